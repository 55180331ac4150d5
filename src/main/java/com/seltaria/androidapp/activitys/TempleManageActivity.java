/*
 * Shows the temple management menu and decides, from cached login data, whether each entry may
 * open. initPage calls readPermissions before initViews, so the permission flags, role and
 * verification status from the "user_info" preferences are in fields before onClick checks them.
 * The team, user and temple-setting entries first need a verified status, then either their own
 * permission flag equal to "1" or the role "abbot". If either check fails, a warning snackbar
 * appears instead of the screen. Big data and master setting open with no checks. Analytics page
 * tracking runs on resume and pause, and HTTP requests are cancelled on destroy.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

public class TempleManageActivity extends BaseActivity implements View.OnClickListener {
    private boolean initialized = true;
    /**
     * Set by readPermissions from preferences; onClick reads them on every tap, so preference
     * changes made while this screen is alive are not seen unless readPermissions runs again.
     */
    private String managePermits, editPermits, userPermits, verifyStatus;

    private String role;
    private String mobile;
    private String intro;
    private String avatar;

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_manage);
        // Must run before initViews attaches listeners, so that a click never reaches onClick with
        // these fields still null.
        readPermissions();
        initViews();
    }

    private void initViews() {

        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_head_view_title);
        findViewById(R.id.team_manage).setOnClickListener(this);
        findViewById(R.id.user_manage).setOnClickListener(this);
        findViewById(R.id.big_data).setOnClickListener(this);
        findViewById(R.id.temple_setting).setOnClickListener(this);
        findViewById(R.id.master_setting).setOnClickListener(this);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_back);
        rl.setOnClickListener(this);
    }

    public void readPermissions() {
        // Missing keys default to "", so a user with nothing stored fails isVerified, and every
        // gated entry shows the verify prompt.
        SharedPreferences preferences = activity.getSharedPreferences("user_info", MODE_PRIVATE);
        managePermits = preferences.getString("managePermits", "");
        editPermits = preferences.getString("editPermits", "");
        role = preferences.getString("role", "");
        userPermits = preferences.getString("userPermits", "");
        verifyStatus = preferences.getString("verify_status", "");
    }

    // Any non-empty status other than the unverified ones counts as verified
    private boolean isVerified(String status) {
        // Example: "" returns false, and any of the three listed strings returns false; any other
        // text, such as a status the server adds later, returns true.
        if (TextUtils.isEmpty(status) || status.equals("未认证") || status.equals("认证未通过") || status.equals
                ("申请认证"))
        {
            return false;
        } else {
            return true;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.big_data:
                startActivity(new Intent(activity, BigDataActivity.class));
                break;

            case R.id.team_manage:
                // Verification is checked first, so an unverified abbot gets the verify prompt
                // rather than the permission warning.
                if (isVerified(verifyStatus)) {
                    if ("1".equals(managePermits) || "abbot".equals(role)) {
                        startActivity(new Intent(activity, TeamManagerActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(activity, getString(R.string.no_temple_permission), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.please_verify_master), 1.0);
                }
                break;

            case R.id.user_manage:
                if (isVerified(verifyStatus)) {
                    // Each gated entry uses its own flag: managePermits for team, userPermits
                    // here, and editPermits for temple setting; "abbot" passes all three.
                    if ("abbot".equals(role) || "1".equals(userPermits)) {
                        startActivity(new Intent(activity, UserManageActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(activity, getString(R.string.no_temple_permission), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.please_verify_master), 1.0);
                }

                break;

            case R.id.temple_setting:

                if (isVerified(verifyStatus)) {
                    if ("1".equals(editPermits) || "abbot".equals(role)) {
                        startActivity(new Intent(activity, TempleSettingActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(activity, getString(R.string.no_temple_permission), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.please_verify_master), 1.0);
                }
                break;

            case R.id.master_setting:
                // Forwards the mobile, intro and avatar fields as extras; this entry skips the
                // verification and permission checks.
                Intent masterSetting = new Intent(activity, MonkSettingActivity.class);
                masterSetting.putExtra("mobile", mobile);
                masterSetting.putExtra("intro", intro);
                masterSetting.putExtra("avatar", avatar);
                startActivity(masterSetting);

                break;
            default:
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the simple class name, and onPageEnd in onPause uses the same name, so
        // the two calls pair up.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests registered under this activity, with the true flag, when the
        // screen is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
