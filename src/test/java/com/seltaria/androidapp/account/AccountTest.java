/*
 * Runs the account flows end to end against BackendServer. These cover the welcome screen's
 * routing by first-run flag and stored session, sign-in by password and by SMS code, and
 * registration with a profile photo. They also cover country-code choice, a cancelled third-party
 * login, password reset and change, sign-out when kicked offline, and session refresh on the main
 * screen. Each test writes SharedPreferences to set the device state and drives views through the
 * AppTestBase helpers. It then checks started intents, on-screen texts, user_info or the backend's
 * stored data, and each test that creates an account uses a phone number no other test uses.
 */
package com.seltaria.androidapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.ChangePassWordActivity;
import com.seltaria.androidapp.activitys.ExitAppActivity;
import com.seltaria.androidapp.activitys.ForeignLoginActivity;
import com.seltaria.androidapp.activitys.ForgetPasswordActivity;
import com.seltaria.androidapp.activitys.LoginActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.RegisterInfoActivity;
import com.seltaria.androidapp.activitys.SettingActivity;
import com.seltaria.androidapp.activitys.StartPageActivity;
import com.seltaria.androidapp.activitys.WelcomeActivity;
import com.seltaria.androidapp.rongyun.activitys.OtherLoginActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class AccountTest extends AppTestBase {

    private static SharedPreferences userInfo() {
        return app().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    private static void notFirstRun() {
        app().getSharedPreferences("install_first", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
    }

    /**
     * The class name of the next started intent, or null when none is started within the wait.
     */
    private static String started() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void welcomeRoutesFirstRunToGuideThenLogin() {
        open(WelcomeActivity.class);
        assertEquals(StartPageActivity.class.getName(), started());
        StartPageActivity guide = open(StartPageActivity.class);
        guide.findViewById(R.id.btn_start_page).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        // The read defaults to true, so the assertion fails unless the guide screen's button
        // actually wrote false.
        assertFalse(app().getSharedPreferences("install_first", Context.MODE_PRIVATE).getBoolean("first_start", true));
    }

    @Test
    public void welcomeRoutesByTheStoredSession() {
        notFirstRun();
        // A userid with no access_token must route to login and clear the stored userid. An
        // unknown token must route there too. After a real sign-in, the welcome screen starts
        // ExitAppActivity, which in turn starts MainActivity.
        userInfo().edit().putString("userid", "1").commit();
        open(WelcomeActivity.class);
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals("", userInfo().getString("userid", ""));

        userInfo().edit().putString("access_token", "expired").commit();
        open(WelcomeActivity.class);
        answerAtOnce(); // the token's check is answered within the welcome screen's two seconds
        assertEquals(LoginActivity.class.getName(), started());

        signIn(USER_PHONE, USER_PASSWORD);
        open(WelcomeActivity.class);
        Intent exit = nextStarted();
        assertEquals(ExitAppActivity.class.getName(), exit.getComponent().getClassName());
        open(ExitAppActivity.class, exit);
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void loginSignsInWithTheRightPasswordOnly() {
        notFirstRun();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_account_number, USER_PHONE);
        type(login, R.id.et_password, "wrong123");
        login.findViewById(R.id.affirm_login_btn).performClick();
        // Failures are read from the visible texts and compared with the app's own string
        // resources. The unknown number is tried on a fresh LoginActivity, so the first attempt's
        // message cannot satisfy the second wait.
        assertTrue(await(() -> texts(login).contains(login.getString(R.string.pwd_error))));

        LoginActivity other = open(LoginActivity.class);
        type(other, R.id.et_account_number, "13999999999");
        type(other, R.id.et_password, USER_PASSWORD);
        other.findViewById(R.id.affirm_login_btn).performClick();
        assertTrue(await(() -> texts(other).contains(other.getString(R.string.account_not_exist))));
        assertEquals("", userInfo().getString("access_token", ""));

        signIn(USER_PHONE, USER_PASSWORD);
        assertEquals("1", userInfo().getString("userid", ""));
        assertEquals("Li Ming", userInfo().getString("realname", ""));
        assertEquals("rong-token-1", userInfo().getString("rongyuntoken", ""));
    }

    @Test
    public void registrationChecksTheSmsCodeThenSignsIn() throws Exception {
        notFirstRun();
        String phone = "13700000031";
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.regist_btn).performClick();
        type(login, R.id.et_phone_number, phone);
        login.findViewById(R.id.click_send_security_code_btn).performClick();
        // The code is sent in the background; waiting until BackendServer holds one for this phone
        // makes the wrong code "1" be checked against an issued code.
        assertTrue(await(() -> BackendServer.captcha(phone) != null));
        type(login, R.id.et_input_password, "secret123");
        type(login, R.id.et_security_code, "1");
        login.findViewById(R.id.affirm_regist_btn).performClick();
        assertTrue(await(() -> texts(login).contains(login.getString(R.string.code_error))));

        type(login, R.id.et_security_code, BackendServer.captcha(phone));
        login.findViewById(R.id.affirm_regist_btn).performClick();
        // A correct code does not sign in directly. It starts RegisterInfoActivity, carrying the
        // mobile, the password and country code 86 for the profile step.
        Intent form = nextStarted();
        assertEquals(RegisterInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(phone, form.getStringExtra("mobile"));
        assertEquals("secret123", form.getStringExtra("password"));
        assertEquals("86", form.getStringExtra("countrycode"));

        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegisterInfoActivity profile = open(RegisterInfoActivity.class, form);
        type(profile, R.id.et_user_nickname, "Tester");
        profile.findViewById(R.id.user_sex_sel_btn).performClick();
        profile.findViewById(R.id.add_photo).performClick();
        Shadows.shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_btn).performClick();
        Intent gallery = nextStarted();
        // The gallery returns only a content Uri. The crop is answered with no data, and the
        // cropped image is expected at appdata/user_icon.jpg on external storage, written here
        // just before.
        Shadows.shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = nextStarted();
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "appdata/user_icon.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        profile.findViewById(R.id.affirm_regist_btn).performClick();
        assertTrue(await(profile::isFinishing));
        // The profile screen's result is handed back to the login screen by hand, with the form
        // intent as the request, because the two activities were built separately. The access
        // token must then appear.
        Shadows.shadowOf(login).receiveResult(form, Shadows.shadowOf(profile).getResultCode(), null);
        assertTrue(await(() -> !userInfo().getString("access_token", "").isEmpty()));
        assertEquals(phone, userInfo().getString("phone", ""));
    }

    @Test
    public void aHongKongNumberGetsARegistrationCode() {
        notFirstRun();
        String phone = "91230035";
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.regist_btn).performClick();
        login.findViewById(R.id.iv_phone).performClick();
        ListView countries = (ListView) Shadows.shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // The row view comes from the adapter directly rather than from the list's children.
        countries.performItemClick(countries.getAdapter().getView(1, null, countries), 1, 1); // Hong Kong: +852
        type(login, R.id.et_phone_number, phone);
        login.findViewById(R.id.click_send_security_code_btn).performClick();
        assertTrue(await(() -> BackendServer.captcha(phone) != null));
    }

    @Test
    public void wechatLoginCancelledLeavesNoSession() {
        notFirstRun();
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.ll_weixin_login).performClick();
        // Besides the cancel message, the button stays clickable and no token is stored, so the
        // user can try again.
        assertTrue(await(() -> texts(login).contains(login.getString(R.string.auth_cancel))));
        assertTrue(login.findViewById(R.id.ll_weixin_login).isClickable());
        assertEquals("", userInfo().getString("access_token", ""));
    }

    @Test
    public void foreignLoginBySmsCode() {
        String phone = "13700000032";
        ForeignLoginActivity screen = open(ForeignLoginActivity.class);
        type(screen, R.id.et_phone_number, phone);
        screen.findViewById(R.id.click_send_security_code_btn).performClick();
        assertTrue(await(() -> BackendServer.captcha(phone) != null));
        type(screen, R.id.et_security_code, BackendServer.captcha(phone));
        screen.findViewById(R.id.affirm_login_btn).performClick();
        assertTrue(await(() -> !userInfo().getString("access_token", "").isEmpty()));
        assertEquals(ExitAppActivity.class.getName(), started());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = "13700000033";
        // The account is made through the backend's HTTP endpoints, so only the reset runs through
        // screens. Signing in with the new password at the end is the proof, since signIn fails on
        // a wrong one.
        newAccount(phone, "oldpass11");
        ForgetPasswordActivity screen = open(ForgetPasswordActivity.class);
        type(screen, R.id.et_account_number, phone);
        screen.findViewById(R.id.click_send_security_code_btn).performClick();
        assertTrue(await(() -> BackendServer.captcha(phone) != null));
        type(screen, R.id.et_security_code, BackendServer.captcha(phone));
        type(screen, R.id.et_input_new_password, "newpass22");
        screen.findViewById(R.id.change_password_btn).performClick();
        assertTrue(await(() -> texts(screen).contains(screen.getString(R.string.modify_successfully))));
        signIn(phone, "newpass22");
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        String phone = "13700000034";
        newAccount(phone, "oldpass11");
        signIn(phone, "oldpass11");
        ChangePassWordActivity screen = open(ChangePassWordActivity.class);
        type(screen, R.id.edit_old_password, "oldpass11");
        type(screen, R.id.edit_new_password, "oldpass11");
        type(screen, R.id.edit_affirm_password, "oldpass11");
        screen.findViewById(R.id.change_password_btn).performClick();
        // A new password equal to the old one must be refused. The second round uses a different
        // one, the screen must finish, and the backend's stored users must hold the new password.
        assertTrue(await(() -> texts(screen).contains(screen.getString(R.string.new_equals_old))));

        type(screen, R.id.edit_new_password, "newpass33");
        type(screen, R.id.edit_affirm_password, "newpass33");
        screen.findViewById(R.id.change_password_btn).performClick();
        assertTrue(await(() -> screen.isFinishing()));
        assertTrue(BackendServer.dump("users").contains("\"password\":\"newpass33\""));
    }

    @Test
    public void kickedOfflineTheNoticeSignsOut() {
        signIn(USER_PHONE, USER_PASSWORD);
        open(SettingActivity.class);
        // A broadcast with this action, sent while SettingActivity is open, is expected to start
        // OtherLoginActivity.
        app().sendBroadcast(new Intent("RongYunStatus"));
        Intent notice = nextStarted();
        assertEquals(OtherLoginActivity.class.getName(), notice.getComponent().getClassName());
        open(OtherLoginActivity.class, notice);
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup box = (ViewGroup) dialog.getChildAt(0);
        // The last child of the dialog's first content box is clicked as its confirm button, which
        // ties this step to the dialog's layout order.
        box.getChildAt(box.getChildCount() - 1).performClick();
        Intent exit;
        // Other started screens are skipped until ExitAppActivity. Its type extra must be "2", and
        // user_info must no longer hold a token.
        do {
            exit = nextStarted();
        } while (exit != null && (exit.getComponent() == null || !ExitAppActivity.class.getName().equals(exit.getComponent().getClassName())));
        assertEquals("2", exit.getStringExtra("type"));
        assertEquals("", userInfo().getString("access_token", ""));
    }

    @Test
    public void aPushLinkKeepsTheSession() {
        signIn(USER_PHONE, USER_PASSWORD);
        open(MainActivity.class, new Intent(app(), MainActivity.class).setData(Uri.parse("rong://" + app().getPackageName() + "/push_message")));
        // With a push link as its data, the main screen must connect the messaging client and keep
        // the session. The two answerAtOnce rounds let any sign-out request finish before the
        // stored userid and token are checked.
        assertTrue(await(() -> RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED));
        answerAtOnce();
        answerAtOnce(); // a logout would be under way by now
        assertEquals("1", userInfo().getString("userid", ""));
        assertFalse(userInfo().getString("access_token", "").isEmpty());
    }

    @Test
    public void mainRefreshesTheSession() {
        signIn(USER_PHONE, USER_PASSWORD);
        // The messaging token is removed and the real name made stale, so both values checked
        // below must have been fetched again by MainActivity.
        userInfo().edit().remove("rongyuntoken").putString("realname", "stale").commit();
        open(MainActivity.class);
        assertTrue(await(() -> "rong-token-1".equals(userInfo().getString("rongyuntoken", ""))
                && "Li Ming".equals(userInfo().getString("realname", ""))));
    }

}
