/*
 * Handles the reply to a request sent to a master from the list screen. `view` is the tapped
 * button. Codes 1 and 2 both count as accepted: the button switches to the sent text, white colour
 * and rounded background, and each code gets its own success snackbar. Other codes show the
 * `CodeMessage` warning, and loading is hidden in every case.
 */
package com.seltaria.androidapp.activitys;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleMasterRequestCallback extends ResponseCallback2 {
    final TempleMasterListActivity activity;
    final View view;

    TempleMasterRequestCallback(TempleMasterListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        // The button is marked as sent only when the server accepts the request.
        Gson gson = new Gson();
        CodeInfo codeInfo = gson.fromJson(result, CodeInfo.class);
        if (codeInfo != null && (1 == codeInfo.getCode() || 2 == codeInfo.getCode())) {
            // The cast requires the listener's view to be a `TextView`; any other view throws
            // `ClassCastException` here.
            TextView approveBtn = (TextView) view;
            approveBtn.setText(activity.getString(R.string.has_sent));
            approveBtn.setTextColor(Color.WHITE);
            approveBtn.setBackground(view.getContext().getResources().getDrawable(R.drawable.round_corner_rectangle));
        }
        // A null parse leaves the button unchanged and shows no message; only `hideLoading` runs
        // after it.
        if (codeInfo != null && 1 == codeInfo.getCode()) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.request_once), 1);
        } else if (codeInfo != null && 2 == codeInfo.getCode()) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.request_twice), 1);
        } else if (codeInfo != null && codeInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeInfo.getCode()), 1.0);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String result, Throwable t) {
        // Failure stops the pull refresh and hides loading but leaves the button as it was.
        activity.refreshView.stopRefresh();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
    }
}
