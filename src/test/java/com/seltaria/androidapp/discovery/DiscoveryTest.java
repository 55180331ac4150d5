package com.seltaria.androidapp.discovery;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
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
import com.seltaria.androidapp.activitys.TempleBlessingActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.TempleSearchActivity;

import org.junit.Before;
import org.junit.Test;

public class DiscoveryTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn(USER_PHONE, USER_PASSWORD);
    }

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(app(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(screen, intent);
    }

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

    private static void search(Activity screen, int field, String keyword) {
        EditText edit = screen.findViewById(field);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void discoveryTabListsTheSeededContent() {
        shows(open(MainActivity.class), "Lingyin Temple", "Sandalwood beads");
    }

    @Test
    public void globalSearchFindsATemple() {
        DiscoverSearchResult2Activity screen = open(DiscoverSearchResult2Activity.class);
        search(screen, R.id.et_discover_search, "Jade");
        shows(screen, "Jade Buddha Temple");
    }

    @Test
    public void hotTemplesAreListed() {
        shows(open(MoreTempleActivity.class, "type", "hot"), "Lingyin Temple", "Baima Temple");
    }

    @Test
    public void templeSearchByKeyword() {
        TempleSearchActivity screen = open(TempleSearchActivity.class);
        search(screen, R.id.et_search_content, "Baima");
        shows(screen, "Baima Temple");
    }

    @Test
    public void templeDetailShowsTheTemple() {
        shows(open(TempleDetailInfoActivity.class, "templeid", "1"), "Lingyin Temple");
    }

    @Test
    public void monkSearchByName() {
        MonkSearchActivity screen = open(MonkSearchActivity.class);
        search(screen, R.id.et_search_content, "Jingkong");
        shows(screen, "Master Jingkong");
    }

    @Test
    public void monkDetailShowsTheMonk() {
        shows(open(MonksDetailInfoActivity.class, "masterid", "3", "templeid", "2"), "Master Jingkong");
    }

    @Test
    public void newsListAndDetailWithItsComments() {
        shows(open(DiscoveryActivity.class, new Intent(app(), DiscoveryActivity.class).putExtra("key", 0)), "Temple repairs finished");
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, "newsID", "1");
        pageLoaded(news.findViewById(R.id.temple_news_webView));
        shows(news, "Will there be a vegetarian lunch?");
    }

    @Test
    public void commentPostedShowsInThatNewsItemsComments() {
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, "newsID", "2");
        pageLoaded(news.findViewById(R.id.temple_news_webView));
        news.findViewById(R.id.edit_comment).performClick();
        type(news, R.id.et_add_comment, "Glad the hall is open");
        news.findViewById(R.id.tv_send_comment).performClick();
        shows(news, "Glad the hall is open");
        TempleNewsDetailActivity again = open(TempleNewsDetailActivity.class, "newsID", "2");
        pageLoaded(again.findViewById(R.id.temple_news_webView));
        shows(again, "Glad the hall is open");
    }

    @Test
    public void exerciseDetailShowsTheEvent() {
        shows(open(DiscoverExerciseActivity.class, "id", "1", "type", "activity"), "Lantern festival");
    }

    @Test
    public void templeBlessingsAreListed() {
        shows(open(TempleBlessingActivity.class, "templeid", "1", "temple_name", "Lingyin Temple"), "Health for my parents.");
    }

    @Test
    public void karmaGiftDetail() {
        shows(open(KarmaDetailActivity.class, "giftid", "1", "templeid", "1"), "Sandalwood beads");
    }

    @Test
    public void voicesAreListed() {
        shows(open(DiscoveryActivity.class, new Intent(app(), DiscoveryActivity.class).putExtra("key", 1)), "Master Huiming", "Master Jingkong");
    }

    @Test
    public void followedMonksAndTemples() {
        shows(open(MyAttentionActivity.class), "Master Huiming");
    }

    @Test
    public void collectedNewsShowsInMyCollection() {
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, "newsID", "3");
        pageLoaded(news.findViewById(R.id.temple_news_webView));
        news.findViewById(R.id.add_collect_btn).performClick();
        shows(news, news.getString(R.string.collect_successfully));
        shows(open(MyCollectActivity.class), "Meditation weekend");
    }
}
