/*
 * Drives the volunteer sign-up screen through numbered messages on the activity's signUpHandler.
 * Message 0 builds the form, and 4 turns a sign-up response into one of the outcome messages 1, 2,
 * 5 or 6. Each outcome shows a snackbar and schedules message 3, which finishes the activity 1200
 * ms later.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;

class VolunteerSignUpHandler extends Handler {

    private final DiscoveryVolunteerInfoActivity activity;

    VolunteerSignUpHandler(DiscoveryVolunteerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.buildForm();
                return;
            case 1: //报名成功
                AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.sign_up_successfully), 1.0D);

                // Result code 10 is returned to the caller only on success. The IntegralChecker is
                // constructed with "join_volunteer" only on this path.
                this.activity.setResult(10);
                new IntegralChecker("join_volunteer", false);
                // Each outcome waits 1200 ms before finishing, so its snackbar is on screen before
                // the activity closes.
                this.activity.signUpHandler.sendEmptyMessageDelayed(3, 1200L);
                return;
            case 2:
                AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.sign_up_failed), 1.0D);
                this.activity.signUpHandler.sendEmptyMessageDelayed(3, 1200L);
                return;
            case 3:
                this.activity.finish();
                return;
            case 5:
                AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.sign_up_filled), 1.0D);
                this.activity.signUpHandler.sendEmptyMessageDelayed(3, 1200L);
                return;
            case 6:
                AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.has_sign_up), 1.0D);
                this.activity.signUpHandler.sendEmptyMessageDelayed(3, 1200L);
                return;
            case 4: //解析报名结果
                String responseString = (String) msg.obj;
                if (!TextUtils.isEmpty(responseString)) {
                    Gson gson = new Gson();
                    CodeMsgInfo codeMsgInfo = gson.fromJson(responseString, CodeMsgInfo.class);
                    // Code 1 maps to message 1, 2 to 6 (has_sign_up), 18 to 5 (sign_up_filled),
                    // and anything else, including a null parse, to 2. For example, a code of 18
                    // shows sign_up_filled and finishes 1200 ms later.
                    if ((codeMsgInfo == null) || (codeMsgInfo.getCode() != 1))
                        if ((codeMsgInfo != null) && (codeMsgInfo.getCode() == 2)) {
                            this.activity.signUpHandler.sendEmptyMessage(6);
                        } else if ((codeMsgInfo != null) && (codeMsgInfo.getCode() == 18)) {
                            this.activity.signUpHandler.sendEmptyMessage(5);
                        } else {
                            this.activity.signUpHandler.sendEmptyMessage(2);
                        }
                    else
                        this.activity.signUpHandler.sendEmptyMessage(1);
                } else {
                    // A null or empty response string counts as failure and sends message 2.
                    this.activity.signUpHandler.sendEmptyMessage(2);
                }
                return;
        }
    }
}
