/*
 * Handles the reply to submitting a blessing. The input layout is hidden at once, then the JSON is
 * parsed into a code and the outcome is shown as a snackbar. On success, the list is rebuilt from
 * page 1 and an `IntegralChecker` is created for the "wish" action.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleBlessingSubmitCallback extends ResponseCallback2 {
    final TempleBlessingActivity activity;

    TempleBlessingSubmitCallback(TempleBlessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        // Hidden before parsing, so the layout closes whether or not the server accepted the
        // blessing.
        activity.blessingLayout.setVisibility(View.GONE);
        Gson gson = new Gson();
        CodeMsgInfo msgInfo = gson.fromJson(result, CodeMsgInfo.class);
        if (msgInfo != null && msgInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.bless_successfully), 1.0);
            // These are the same steps as the pull refresh: reset to page 1 and clear the adapter
            // before `loadBlessings`, so the list is rebuilt from its first page.
            activity.pageIndex = 1;
            activity.adapter.clearData();
            activity.loadBlessings(false, true);
            activity.setBackgroundAlpha(1.0);
            new IntegralChecker("wish", false);
        } else if (msgInfo != null && msgInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(msgInfo.getCode()), 1.0);
            activity.setBackgroundAlpha(1.0);
        } else if (msgInfo == null) {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.bless_failed), 1.0);
            activity.setBackgroundAlpha(1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String result, Throwable t) {
        // A network failure only shows a warning and leaves the layout, alpha and list as they
        // are.
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
