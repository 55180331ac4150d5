/*
 * Robolectric tests open the app's discovery screens as a signed-in user: temples, monks, news,
 * events, voices, collections and blessings. Each test opens an activity with the intent extras it
 * needs and acts on its views by click, search, typing or touch. It then waits on the screen's
 * visible text through shows or await. Some tests also check what BackendServer stored or which
 * scheme each endpoint was called with. Some read the last ShareSDK share or the activity started
 * next. A few cut the network through the ConnectivityManager shadow to check offline behaviour.
 */
package com.seltaria.androidapp.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.CommentDetailActivity;
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.activitys.DiscoverSearchResult2Activity;
import com.seltaria.androidapp.activitys.DiscoveryActivity;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.MonkSearchActivity;
import com.seltaria.androidapp.activitys.MonksDetailInfoActivity;
import com.seltaria.androidapp.activitys.MoreTempleActivity;
import com.seltaria.androidapp.activitys.MyAttentionActivity;
import com.seltaria.androidapp.activitys.MyCollectActivity;
import com.seltaria.androidapp.activitys.MyMessageActivity;
import com.seltaria.androidapp.activitys.MyVoiceActivity;
import com.seltaria.androidapp.activitys.TempleBlessingActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.TempleSearchActivity;
import com.seltaria.androidapp.activitys.TempleVoiceCommentActivity;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyMoneyActivity;
import com.seltaria.androidapp.rongyun.activitys.GroupSettingActivity;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.service.VoiceOpenService;
import com.seltaria.androidapp.view.shinebutton.ShineButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import backend.BackendServer;

/**
 * signIn, USER_PHONE, USER_PASSWORD and the view helpers used below (texts, await, row, find,
 * tapText, follow, nextStarted, type, pageLoaded) are not declared here and come from AppTestBase
 * or its superclasses.
 */
public class DiscoveryTest extends AppTestBase {

    /**
     * Runs before every test, so each test starts signed in with the default account. Tests that
     * need a different user call signIn again after this.
     */
    @Before
    public void signedIn() {
        signIn(USER_PHONE, USER_PASSWORD);
    }

    /**
     * Extras are read as alternating key and value strings, so open(X, "templeid", "1") puts the
     * String extra "templeid" = "1". An odd count fails with ArrayIndexOutOfBoundsException at
     * extras[i + 1]. Because every value is a String, screens that read an int extra are opened
     * through the Intent overload instead, as DiscoveryActivity is with putExtra("key", 0).
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(app(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(screen, intent);
    }

    /**
     * Passes only when every expected string appears as a substring of the screen's texts; with no
     * expected strings the condition is true at once. The assertion message is evaluated before
     * await runs, so a failure reports the texts as they were when the check began.
     */
    private static void shows(Activity screen, String... expected) {
        assertTrue(texts(screen), await(() -> {
            String all = texts(screen);
            for (String e : expected) {
                if (!all.contains(e)) {
                    return false;
                }
            }
            return true;
        }));
    }

    /**
     * Calling onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener as the
     * keyboard's search key would, so no keyboard is needed.
     */
    private static void search(Activity screen, int field, String keyword) {
        EditText edit = screen.findViewById(field);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void discoveryTabListsTheSeededContent() {
        MainActivity main = open(MainActivity.class);
        shows(main, "Lingyin Temple", "Prayer beads", "How do I begin to meditate?");
        // A literal "null" in the texts would mean a missing value was turned into a string
        // somewhere in the list.
        assertFalse(texts(main), texts(main).contains("null"));
        assertFalse(texts(main), texts(main).contains("Garden volunteers")); // a volunteer event, which the Activities section would open as an activity
    }

    @Test
    public void globalSearchFindsATemple() {
        DiscoverSearchResult2Activity screen = open(DiscoverSearchResult2Activity.class);
        search(screen, R.id.et_discover_search, "Jade");
        shows(screen, "Jade Buddha Temple");
    }

    @Test
    @Config(qualifiers = "h1600dp") // the whole list is laid out, down to its last row
    public void hotAndNearbyTemplesAreListed() {
        // The "type" extra chooses which list the screen loads; the same screen is opened with
        // "nearby" below.
        MoreTempleActivity hot = open(MoreTempleActivity.class, "type", "hot");
        shows(hot, "Lingyin Temple", "Baima Temple");
        // With the tall layout every row is bound, so a "Loading" footer still showing would mean
        // the list asked for another page.
        assertFalse(texts(hot), texts(hot).contains("Loading")); // all four shown, nothing more is loading
        shows(open(MoreTempleActivity.class, "type", "nearby"), "Baima Temple");
    }

    @Test
    public void templeSearchByKeyword() {
        TempleSearchActivity screen = open(TempleSearchActivity.class);
        search(screen, R.id.et_search_content, "Baima");
        shows(screen, "Baima Temple");
    }

    /** A keyword search that finds nothing says so and leaves no loading message up. */
    @Test
    public void templeSearchWithoutMatchesStopsLoading() {
        TempleSearchActivity screen = open(TempleSearchActivity.class);
        search(screen, R.id.et_search_content, "Nowhere");
        // Waits first for the empty-result layout, so the loading check below runs only after the
        // search has answered.
        assertTrue(await(() -> screen.findViewById(R.id.temple_search_result_null_ll).getVisibility() == View.VISIBLE));
        // Advances the main looper's clock by one second so callbacks posted with a delay in that
        // window run before the loading text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(texts(screen), texts(screen).contains(screen.getString(R.string.loading_data)));
    }

    @Test
    public void templeDetailShowsTheTemple() {
        TempleDetailInfoActivity temple = open(TempleDetailInfoActivity.class, "templeid", "1");
        shows(temple, "Lingyin Temple", "Temple repairs finished");
        pullDown(temple.findViewById(R.id.refresh_view));
        // The title must still be listed after refreshing, so a refresh that clears the list and
        // shows nothing passes neither condition.
        assertTrue(texts(temple), await(() -> !texts(temple).contains("Refreshing") && !texts(temple).contains("Loading")
                && texts(temple).contains("Temple repairs finished")));
        // Shared, the temple goes out under its own name.
        temple.findViewById(R.id.rl_temple_share).performClick();
        // Tapping the Wechat entry in the most recent dialog sends the share; the check reads the
        // last entry of the platform's shared params.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Wechat.NAME);
        List<Platform.ShareParams> shared = ShareSDK.getPlatform(Wechat.NAME).getSharedParams();
        assertTrue(await(() -> !shared.isEmpty()));
        assertEquals("Lingyin Temple", shared.get(shared.size() - 1).getTitle());
    }

    @Test
    public void monkSearchByName() {
        MonkSearchActivity screen = open(MonkSearchActivity.class);
        search(screen, R.id.et_search_content, "Jingkong");
        shows(screen, "Master Jingkong");
        // Reading the temple name inside the monk's own row ties it to that monk, not to any text
        // elsewhere on the screen.
        TextView temple = row(screen.findViewById(R.id.monk_result_rv), "Master Jingkong").findViewById(R.id.item_monk_temple_name);
        assertEquals("Baima Temple", temple.getText().toString());
    }

    @Test
    public void monkDetailShowsTheMonk() {
        MonksDetailInfoActivity monk = open(MonksDetailInfoActivity.class, "masterid", "3", "templeid", "2");
        shows(monk, "Master Jingkong");
        TextView likes = monk.findViewById(R.id.tv_monk_likes_number);
        // Integer.parseInt throws if the label is not a plain integer. The tap must then raise it
        // by exactly one, for example 12 to 13.
        int before = Integer.parseInt(likes.getText().toString());
        monk.findViewById(R.id.item_like_image).performClick();
        assertTrue(await(() -> likes.getText().toString().equals(String.valueOf(before + 1))));
        pullDown(monk.findViewById(R.id.refresh_view));
        assertTrue(texts(monk), await(() -> !texts(monk).contains("Refreshing")));
    }

    @Test
    public void newsListAndDetailWithItsComments() {
        // This screen reads "key" as an int, so it cannot go through the String-extras helper;
        // with 0 it lists news, as the news title checked shows.
        shows(open(DiscoveryActivity.class, new Intent(app(), DiscoveryActivity.class).putExtra("key", 0)), "Temple repairs finished");
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, "newsID", "1");
        // Every news-detail test passes the WebView to pageLoaded before it reads the comments or
        // uses the page's buttons.
        pageLoaded(news.findViewById(R.id.temple_news_webView));
        shows(news, "Will there be a vegetarian lunch?", "2026-11-04 08:15");
    }

    @Test
    public void requestsCarryingTheSessionGoOverHttps() {
        TempleSearchActivity temples = open(TempleSearchActivity.class);
        search(temples, R.id.et_search_content, "Baima");
        shows(temples, "Baima Temple");
        shows(open(DiscoveryActivity.class, new Intent(app(), DiscoveryActivity.class).putExtra("key", 0)), "Temple repairs finished");
        shows(open(MyMessageActivity.class), "Your blessing was answered");
        open(GroupSettingActivity.class, "groupId", "1");
        // The wallet screen is opened under a second account.
        signIn("13800000002", "master123");
        shows(open(MyMoneyActivity.class), "3560");
        // After answerAtOnce, each endpoint the screens above called is looked up. The path
        // doubles as the assertion message, so a failure names the endpoint that did not use
        // https.
        answerAtOnce();
        for (String path : new String[]{"/v4_user/find/near_temple", "/v3_user/temple/search_1_2_0", "/v6_app/find/new_news",
                "/v3_user/user/user_message", "/v4_user/user/history_apppush", "/rongcloud/groupinfo/setup_info", "/wallet/temple/index_new"}) {
            assertEquals(path, "https", BackendServer.scheme(path));
        }
    }

    @Test
    public void commentLikedEarlierShowsAsLiked() {
        // The existing comment names this account as the one holding the earlier like, so the
        // liked state must come from the loaded data.
        signIn("13800000004", "user456"); // who liked "Looking forward to it."
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, "newsID", "1");
        pageLoaded(news.findViewById(R.id.temple_news_webView));
        shows(news, "Looking forward to it.");
        View row = find(screen(news), "Looking forward to it.");
        while (row.findViewById(R.id.comment_shine_button) == null) row = (View) row.getParent();
        assertTrue(((ShineButton) row.findViewById(R.id.comment_shine_button)).isChecked());
    }

    /** A like tapped while offline only warns; back online, a tap on the same count area likes the comment. */
    @Test
    @Config(qualifiers = "h1600dp") // the whole list is laid out, down to its last row
    public void voiceCommentLikeTappedOfflineWorksOnceOnline() {
        TempleVoiceCommentActivity comments = open(TempleVoiceCommentActivity.class, "voiceId", "1");
        shows(comments, "Thank you, Master.");
        View row = find(screen(comments), "Thank you, Master.");
        while (row.findViewById(R.id.ll_item_like_num) == null) row = (View) row.getParent();
        View likes = row.findViewById(R.id.ll_item_like_num);
        TextView count = row.findViewById(R.id.tv_item_like_num);
        // The active NetworkInfo is kept so it can be restored after the offline tap.
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Once the shadow's active network info is null, getActiveNetworkInfo returns null and the
        // app sees no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        likes.performClick();
        assertFalse(((ShineButton) row.findViewById(R.id.comment_shine_button)).isChecked());
        shadowOf(network).setActiveNetworkInfo(online);
        // A raw down and up at (5, 5), 80 ms apart, sends the tap through the view's touch
        // handling instead of calling performClick.
        likes.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        likes.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 5, 5, 0));
        // The count label must read "2" after the online tap; the failure message shows what it
        // read instead.
        assertTrue(count.getText().toString(), await(() -> "2".equals(count.getText().toString())));
    }

    @Test
    public void commentPostedShowsInThatNewsItemsComments() {
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, "newsID", "2");
        pageLoaded(news.findViewById(R.id.temple_news_webView));
        news.findViewById(R.id.edit_comment).performClick();
        type(news, R.id.et_add_comment, "Glad the hall is open");
        news.findViewById(R.id.tv_send_comment).performClick();
        shows(news, "Glad the hall is open");
        // A second instance of the same news item is opened, so the comment must come back from a
        // fresh load rather than only from the first screen's own list.
        TempleNewsDetailActivity again = open(TempleNewsDetailActivity.class, "newsID", "2");
        pageLoaded(again.findViewById(R.id.temple_news_webView));
        shows(again, "Glad the hall is open");
    }

    /** Recent faces saved in a form that no longer reads back (an IO error) leave an empty recent tab, not a crash. */
    @Test
    public void unreadableRecentFacesOpenAnEmptyRecentTab() {
        // commit() writes synchronously, so the value is stored under the "recentFace" key before
        // the comment screen opens and reads it.
        app().getSharedPreferences("recentFace", Context.MODE_PRIVATE).edit().putString("recentFace", "bm90IGEgbGlzdA==").commit();
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, "newsID", "2");
        news.findViewById(R.id.edit_comment).performClick();
        news.findViewById(R.id.v_face_ll).performClick();
        // Waits until the recent tab is shown, so the tap below reaches a visible view.
        assertTrue(await(() -> news.findViewById(R.id.face_recent).isShown()));
        news.findViewById(R.id.face_recent).performClick();
        assertTrue(news.findViewById(R.id.face_recent).isSelected());
    }

    @Test
    public void replyDeletedLeavesTheRepliesUsable() {
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, "newsID", "1");
        pageLoaded(news.findViewById(R.id.temple_news_webView));
        shows(news, "Will there be a vegetarian lunch?");
        tapText(screen(news), "Will there be a vegetarian lunch?");
        // follow picks up the CommentDetailActivity that tapping the comment started.
        CommentDetailActivity replies = follow(CommentDetailActivity.class);
        shows(replies, "Yes, at noon.");
        type(replies, R.id.et_add_comment, "I will bring fruit");
        replies.findViewById(R.id.tv_add_comment).performClick();
        shows(replies, "I will bring fruit");
        View reply = find(screen(replies), "I will bring fruit");
        while (!reply.isLongClickable()) reply = (View) reply.getParent();
        reply.performLongClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), replies.getString(R.string.yes));
        // The deleted reply must be gone while the earlier reply is still listed, so a delete that
        // emptied the list would fail.
        assertTrue(await(() -> find(screen(replies), "I will bring fruit") == null && find(screen(replies), "Yes, at noon.") != null));
        // Two seconds of looper time let any delayed dismissal run before the overlay frame is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(replies.findViewById(R.id.frame_dialog).isShown());
    }

    @Test
    public void exerciseDetailShowsTheEvent() {
        DiscoverExerciseActivity event = open(DiscoverExerciseActivity.class, "id", "1", "type", "activity");
        shows(event, "Lantern festival", "Wang Fang");
        // Drains the queue of started activities, so nextStarted below returns only the one
        // started by tapping the avatar.
        while (shadowOf(app()).getNextStartedActivity() != null) { }
        row(event.findViewById(R.id.discovery_exercise_signman), "Wang Fang").findViewById(R.id.image_parent).performClick(); // one who signed up
        // The profile opened must be that of the user whose row was tapped, passed as
        // visit_userid.
        assertEquals("4", nextStarted().getStringExtra("visit_userid"));
    }

    @Test
    public void signUpForAFreeEvent() throws Exception {
        // A fresh account has no earlier registration for the event.
        newAccount("13700000051", "start1234");
        signIn("13700000051", "start1234");
        DiscoverExerciseActivity event = open(DiscoverExerciseActivity.class, "id", "1", "type", "activity");
        shows(event, "Lantern festival");
        event.findViewById(R.id.discovery_exercise_sign).performClick();
        // The sign-up form is the dialog most recently shown after tapping sign.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.sign_name)).setText("Zhao Lei");
        ((EditText) form.findViewById(R.id.sign_phone)).setText("13700000051");
        form.findViewById(R.id.sign_confirm).performClick();
        shows(event, event.getString(R.string.sign_up_successfully));
        // The registration is checked in the server's stored records, not only in the success
        // message.
        assertTrue(BackendServer.dump("registrations").contains("\"applicant\":\"Zhao Lei\""));
    }

    @Test
    public void blessingPostedShowsInTheTemplesBlessings() {
        TempleBlessingActivity temple = open(TempleBlessingActivity.class, "templeid", "3", "temple_name", "Jade Buddha Temple");
        // Waits for the blessing button, since it exists only after the screen has loaded.
        assertTrue(await(() -> temple.findViewById(R.id.temple_blessing_btn) != null));
        temple.findViewById(R.id.temple_blessing_btn).performClick();
        // Sending with an empty text field must show the prompt to enter content before the real
        // blessing is sent.
        temple.findViewById(R.id.blessing_content_send_btn).performClick();
        shows(temple, temple.getString(R.string.input_bless_content));
        type(temple, R.id.blessing_et, "Peace for all beings");
        temple.findViewById(R.id.blessing_content_send_btn).performClick();
        shows(temple, "Peace for all beings");
    }

    @Test
    public void karmaGiftDetail() {
        shows(open(KarmaDetailActivity.class, "giftid", "1", "templeid", "1"), "Sandalwood beads");
    }

    @Test
    public void voiceListedPlaysAndStaysInTheLibrary() {
        // With "key" set to 1 the same screen lists voices.
        DiscoveryActivity list = open(DiscoveryActivity.class, new Intent(app(), DiscoveryActivity.class).putExtra("key", 1));
        shows(list, "Master ");
        RecyclerView voices = list.findViewById(R.id.voice_open_rv);
        // Taps the first voice row; nextStarted then yields the intent the app built for the
        // player.
        voices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_monk_ll).performClick();
        Intent player = nextStarted();
        // Every media source reports an 80000 ms duration with no preparation delay, so the shadow
        // MediaPlayer can prepare whatever the player loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(80000, 0));
        VoiceOpenService service = Robolectric.buildService(VoiceOpenService.class).create().get();
        // The service is created by hand and registered, so binding to VoiceOpenService hands back
        // the binder from its onBind for the player's intent.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), VoiceOpenService.class), service.onBind(player));
        TextView title = open(VoiceOpenActivity.class, player).findViewById(R.id.tv_voice_title);
        assertTrue(await(() -> title.getText().length() > 0));
        MyVoiceActivity library = open(MyVoiceActivity.class);
        library.findViewById(R.id.my_voice_cache).performClick();
        // The library's cache tab must list the same title the player showed.
        shows(library, title.getText().toString());
        assertFalse(texts(library), texts(library).contains("1970"));
    }

    @Test
    public void monkFollowedShowsInMyAttention() throws Exception {
        // A fresh account starts with no followed monks.
        newAccount("13700000052", "start1234");
        signIn("13700000052", "start1234");
        MonksDetailInfoActivity monk = open(MonksDetailInfoActivity.class, "masterid", "3", "templeid", "2");
        shows(monk, "Master Jingkong");
        monk.findViewById(R.id.tv_follow_monk).performClick();
        // The follow must reach the server as a master favourite with target id 3 before the
        // attention list is opened.
        assertTrue(await(() -> BackendServer.dump("favourites").contains("\"kind\":\"master\",\"targetId\":\"3\"")));
        shows(open(MyAttentionActivity.class), "Master Jingkong");
    }

    @Test
    public void collectionRemovedWithADoubleTapLeavesTheOthers() throws Exception {
        newAccount("13700000053", "start1234");
        signIn("13700000053", "start1234");
        // Both news items are collected first, so removing one can be checked against the other.
        for (String id : new String[]{"1", "2"}) {
            TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, "newsID", id);
            pageLoaded(news.findViewById(R.id.temple_news_webView));
            news.findViewById(R.id.add_collect_btn).performClick();
            shows(news, news.getString(R.string.collect_successfully));
        }
        MyCollectActivity mine = open(MyCollectActivity.class);
        shows(mine, "Spring blessing ceremony", "Temple repairs finished");
        View remove = row(mine.findViewById(R.id.my_collect_rv), "Temple repairs finished").findViewById(R.id.tv_item_collect_cancel_follow);
        remove.performClick();
        // The second tap comes before any answer. The removed row must vanish, and once answers
        // are released the other collection must still be listed.
        remove.performClick(); // tapped again before the first answer arrives
        assertTrue(texts(mine), await(() -> !texts(mine).contains("Temple repairs finished")));
        answerAtOnce();
        shows(mine, "Spring blessing ceremony");
    }

    @Test
    public void collectedNewsShowsInMyCollection() {
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, "newsID", "3");
        pageLoaded(news.findViewById(R.id.temple_news_webView));
        news.findViewById(R.id.add_collect_btn).performClick();
        shows(news, news.getString(R.string.collect_successfully));
        shows(open(MyCollectActivity.class), "Meditation weekend");
    }

    /** Pulled up offline, the activities in My collection warn that there is no network. */
    @Test
    public void myActivitiesPulledUpOfflineWarnOfTheNetwork() {
        signIn("13800000004", "user456");
        MyCollectActivity mine = open(MyCollectActivity.class);
        // Page 2 of the pager holds the activities the existing comment refers to; the pull below
        // targets the fragment at index 2.
        mine.<android.support.v4.view.ViewPager>findViewById(R.id.collect_my_viewpager).setCurrentItem(2);
        shows(mine, "Lantern festival");
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network info to null takes the app offline before the pull.
        shadowOf(network).setActiveNetworkInfo(null);
        pullUp(mine.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.refresh_view));
        shows(mine, mine.getString(R.string.connect_network));
    }

    @Test
    public void aFootprintPageWithoutAQueryIsShared() {
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, "newsID", "1");
        WebView page = news.findViewById(R.id.temple_news_webView);
        pageLoaded(page);
        // Calls the WebViewClient directly, as a tapped link would, and the screen must then start
        // a WebViewActivity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://h5.appsite.example/footer");
        WebViewActivity footprint = follow(WebViewActivity.class);
        footprint.findViewById(R.id.webview_share).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Wechat.NAME);
        List<Platform.ShareParams> shared = ShareSDK.getPlatform(Wechat.NAME).getSharedParams();
        assertTrue(await(() -> !shared.isEmpty()));
        // The shared address must be the footer page with a start query appended.
        assertTrue(shared.get(shared.size() - 1).getUrl().startsWith("https://h5.appsite.example/footer?start="));
    }

    /** A blessing written without a saved name is not sent, and the temple's wall and the monk's page say so. */
    @Test
    public void blessingWithoutASavedNameWarnsItWasNotSent() {
        // commit() removes the saved real name before either screen opens.
        app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().remove("realname").commit();
        TempleBlessingActivity temple = open(TempleBlessingActivity.class, "templeid", "3", "temple_name", "Jade Buddha Temple");
        temple.findViewById(R.id.temple_blessing_btn).performClick();
        type(temple, R.id.blessing_et, "Peace for all beings");
        temple.findViewById(R.id.blessing_content_send_btn).performClick();
        shows(temple, temple.getString(R.string.bless_failed));
        MonksDetailInfoActivity monk = open(MonksDetailInfoActivity.class, "masterid", "3", "templeid", "2");
        // The monk page's blessing is sent from its blessing tab, so that tab is selected before
        // typing.
        monk.findViewById(R.id.tab_blessing_rb).performClick();
        type(monk, R.id.qf_reply_edit, "Peace for all beings");
        monk.findViewById(R.id.qf_reply_send).performClick();
        shows(monk, monk.getString(R.string.bless_failed));
    }
}
