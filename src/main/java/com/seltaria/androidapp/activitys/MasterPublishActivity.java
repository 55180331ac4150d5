/*
 * Publishing hub that opens the karma, activity, volunteer, blessing and fusion screens, gating
 * most of them on values read from the user_info preferences. initPage binds the click targets,
 * then readPermissions copies the role, the verify status and four permit strings into fields. On
 * each tap, onClick checks those fields and either starts the target activity or shows a warning
 * snackbar. The fields are read only in initPage, so permission changes stored after this screen
 * opens are not seen until it is created again.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterPublish.BlessingListActivity;
import com.seltaria.androidapp.activitys.masterPublish.FusionActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyExerciseOrVolunteerActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyKarmaActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 发布中心
 */
public class MasterPublishActivity extends BaseActivity implements View.OnClickListener {
    private Context context;

    private RelativeLayout titleBackLayout;
    private TextView titleView;
    /**
     * readPermissions defaults each of these to the empty string, so a missing key counts as not
     * granted.
     */
    private String type, role, verifyStatus, timelinePermits, giftPermits, activityPermits, volunteerPermits;// Role工作人员类型

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_master_publish);

        context = this;

        // This only binds the title and feature buttons, so it must run before
        // clicks can arrive.
        findViews();
        // onClick calls equals on these fields, so they must be filled before any tap arrives;
        // this runs once per creation.
        readPermissions();
    }

    private void findViews() {
        titleBackLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleBackLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.tv_karma).setOnClickListener(this);//功德
        findViewById(R.id.tv_activity).setOnClickListener(this);//活动
        findViewById(R.id.tv_blessing).setOnClickListener(this);//随喜
        findViewById(R.id.tv_volunteer).setOnClickListener(this);//义工
        findViewById(R.id.tv_time).setOnClickListener(this);//融云栈

    }

    private void readPermissions() {
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        type = sp.getString("type", "");//获取用户类型
        role = sp.getString("role", "");
        verifyStatus = sp.getString("verify_status", "");
        timelinePermits = sp.getString("timelinePermits", "");
        giftPermits = sp.getString("giftPermits", "");
        activityPermits = sp.getString("activityPermits", "");
        volunteerPermits = sp.getString("volunteerPermits", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;

            case R.id.tv_karma://功德
                // Karma is the only gated entry that checks its permit before verification, and it
                // lets the giftman role in without verification. For example, an unverified
                // giftman with giftPermits 1 gets in, while a verified user with giftPermits 0
                // gets the no-permission warning.
                if (!TextUtils.isEmpty(giftPermits) && giftPermits.equals("1")) {
                    if (isVerified(verifyStatus) || role.equals("giftman")) {
                        startActivity(new Intent(context, MyKarmaActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.please_verify_master), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.no_manage_gift_permission), 1.0);
                }
                break;

            case R.id.tv_activity://活动
                // Activity, volunteer and fusion follow one pattern: verification first, then the
                // matching permit must equal 1. Each failure shows its own warning.
                if (isVerified(verifyStatus)) {
                    if (activityPermits.equals("1")) {
                        Intent activityIntent = new Intent(context, MyExerciseOrVolunteerActivity.class);
                        // This launch and the volunteer one differ only in the type extra.
                        activityIntent.putExtra("type", "activity");
                        startActivity(activityIntent);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.no_manage_activity_permission), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.please_verify_master), 1.0);
                }
                break;

            case R.id.tv_volunteer://义工
                if (isVerified(verifyStatus)) {
                    if (volunteerPermits.equals("1")) {
                        Intent volunteerIntent = new Intent(context, MyExerciseOrVolunteerActivity.class);
                        volunteerIntent.putExtra("type", "volunteer");
                        startActivity(volunteerIntent);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.no_manage_volunteer_permission), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.please_verify_master), 1.0);
                }
                break;

            case R.id.tv_blessing://随喜
                // Blessing is opened without any permission or verification check.
                startActivity(new Intent(context, BlessingListActivity.class));

                break;

            case R.id.tv_time://融云栈
                if (isVerified(verifyStatus)) {
                    if (timelinePermits.equals("1")) {
                        startActivity(new Intent(context, FusionActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.no_manage_time_fusion_permission), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.please_verify_master), 1.0);
                }
                break;
        }
    }

    //是否跳转到相应的Activity
    private boolean isVerified(String verifyStatus) {
        // Returns false for an empty status and for any of the three listed status strings. Every
        // other value, including any status not in that list, counts as verified and returns true.
        if (TextUtils.isEmpty(verifyStatus)) {
            return false;
        } else {
            return !(verifyStatus.equals("未认证") || verifyStatus.equals("认证未通过") || verifyStatus.equals("申请认证"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, keyed by the simple class name.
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
        // Cancels any request started with this activity when it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }

}
