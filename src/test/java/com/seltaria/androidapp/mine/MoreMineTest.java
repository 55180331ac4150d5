/*
 * Covers paths reached from outside the Me tab's own rows: a push message opening temple news, the
 * points toast on returning and the points page, sharing to WeChat, and copying an invitation.
 * Each test signs in first. It then drives a service, an activity lifecycle or a dialog, and
 * checks the shadowed notification, toast, WebView URL, share parameters or clipboard.
 */
package com.seltaria.androidapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.AboutAppActivity;
import com.seltaria.androidapp.activitys.DadeshuoActivity;
import com.seltaria.androidapp.activitys.IntegralActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.RecomFriendsActivity;
import com.seltaria.androidapp.activitys.SettingActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.service.MyPushIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@Config(qualifiers = "h1600dp")
public class MoreMineTest extends AppTestBase {

    /**
     * The saved user id, or empty when absent; the points page URL ends with it.
     */
    private static String userId() {
        return app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userid", "");
    }

    /**
     * Walks from the Me tab to settings and then to about, returning the about screen.
     */
    static AboutAppActivity about() {
        signIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_tab_mine).performClick();
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null));
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.me_setting).performClick();
        follow(SettingActivity.class).findViewById(R.id.setting_about).performClick();
        return follow(AboutAppActivity.class);
    }

    @Test
    public void newsPushOpensTheNewsDetail() {
        signIn(USER_PHONE, USER_PASSWORD);
        MyPushIntentService push = Robolectric.setupService(MyPushIntentService.class);
        // The payload's extra carries type 2 and id 2. The notification is then read under id 2,
        // and its tap intent must carry newsID 2.
        push.onMessage(push, new Intent().putExtra("body",
                "{\"body\":{\"title\":\"Temple news\",\"text\":\"Repairs\"},\"extra\":{\"type\":\"2\",\"id\":\"2\"}}"));
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("2", tapped.getStringExtra("newsID"));
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, tapped);
        WebView page = (WebView) news.findViewById(R.id.temple_news_webView);
        // The detail page builds its URL from ApiConfig.baseUrl and the news id; await waits until
        // the WebView has loaded it.
        assertTrue(await(() -> (ApiConfig.baseUrl + "news/id/1/2/1").equals(shadowOf(page).getLastLoadedUrl())));
    }

    @Test
    public void pointsShowOnReturningAndTheirPageOpensForTheUser() {
        signIn(USER_PHONE, USER_PASSWORD);
        // Taking MainActivity through pause, stop, restart and resume stands for returning to the
        // app, which is when the points toast must show.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().restart().start().resume();
        String points = app().getString(R.string.login_integral, "5");
        // The toast text is the login_integral string formatted with 5.
        assertTrue(await(() -> ShadowToast.showedToast(points)));
        AboutAppActivity about = about();
        about.findViewById(R.id.integral_parent).performClick();
        IntegralActivity page = follow(IntegralActivity.class);
        // The points page's WebView uses the same id, integral_parent, as the about screen's row.
        WebView web = (WebView) page.findViewById(R.id.integral_parent);
        // The page URL is INTEGRAL_URL with the signed-in user's id appended.
        assertEquals(ApiConfig.INTEGRAL_URL + userId(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sharingToWechatRecordsTheLinkAndAddsPoints() {
        signIn(USER_PHONE, USER_PASSWORD);
        DadeshuoActivity ask = open(DadeshuoActivity.class);
        ask.findViewById(R.id.rl_dadeshuo_info_share).performClick();
        // The share dialog lists platforms by name; tapping Wechat.NAME sends the share there.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Wechat.NAME);
        String points = app().getString(R.string.add_integral, "5");
        // A successful share shows the add_integral toast formatted with 5.
        assertTrue(await(() -> points.equals(ShadowToast.getTextOfLatestToast())));
        List<Platform.ShareParams> shared = ShareSDK.getPlatform(Wechat.NAME).getSharedParams();
        // The last recorded ShareParams are taken as this share's.
        Platform.ShareParams last = shared.get(shared.size() - 1);
        // The shared link is SHARE_URL_PREFIX followed by "dadeshuo", and its text is the
        // dadeshuo_share_second string.
        assertEquals(ApiConfig.SHARE_URL_PREFIX + "dadeshuo", last.getUrl());
        assertEquals(app().getString(R.string.dadeshuo_share_second), last.getText());
        assertEquals(4, last.getShareType());
    }

    @Test
    public void recommendingCopiesTheInvitationAndSaysTheLinkIsCopied() {
        signIn(USER_PHONE, USER_PASSWORD);
        RecomFriendsActivity recommend = open(RecomFriendsActivity.class);
        tapText(screen(recommend), recommend.getString(R.string.copy_link_url));
        String copied = recommend.getString(R.string.share_link);
        // After the copy-link tap, the share_link text must show on the screen.
        assertTrue(texts(recommend), await(() -> find(screen(recommend), copied) != null));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must begin with the invitation prefix.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Join me: "));
    }
}
