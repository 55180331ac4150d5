/*
 * Handles the reply to an app-update check on the about screen. The JSON body is parsed into
 * UpdateApkInfo. A code of 1 records the version and force-update flags on the activity, then
 * shows the in-app update dialog or runs the Beta upgrade check, depending on is_open. Any other
 * code, an unparsable body or a network failure shows the same "current is latest" warning.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.UpdateApkInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.tencent.bugly.beta.Beta;

class AboutAppUpdateCallback extends ResponseCallback2 {

    final AboutAppActivity activity;

    AboutAppUpdateCallback(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int resultCode, String requestCode, String result) {
        Gson gson = new Gson();
        // hideLoading runs before parsing, so the spinner is gone before any dialog or snackbar
        // appears.
        activity.hideLoading();
        UpdateApkInfo updateApkInfo = gson.fromJson(result, UpdateApkInfo.class);
        if (updateApkInfo != null && updateApkInfo.getCode() == 1) {
            // hasNewVersion receives the code itself, so it is always 1 when this branch runs.
            activity.hasNewVersion = updateApkInfo.getCode();
            activity.forceUpdateMode = updateApkInfo.getForced_updating();
            if (updateApkInfo.getIs_open() == 1) {
                activity.showUpdateDialog();
            } else if (updateApkInfo.getIs_open() == 0) {
                Beta.checkUpgrade();
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.current_is_latest), 2.0);
        }
    }

    @Override
    public void onFailure(int resultCode, String requestCode, String error, Throwable e) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.current_is_latest), 2.0);
    }
}
