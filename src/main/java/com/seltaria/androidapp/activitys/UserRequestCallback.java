/*
 * Reacts to a request sent from one row of UserListActivity. The tapped view is held so the reply
 * can restyle it. Codes 1 and 2 both turn it into a white "has sent" label on a rounded
 * background: 1 adds a success snackbar, and 2 adds the request_twice warning. Other codes only
 * hide the loading indicator.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 发送申请的回调函数类
 *
 */
class UserRequestCallback extends ResponseCallback2 {
    final UserListActivity activity;
    /**
     * The view that started the request; it is cast to TextView on codes 1 and 2, so it must be
     * one.
     */
    final View view;

    UserRequestCallback(UserListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // 解析返回的消息
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(response, CodeInfo.class);
        // The button switches to "sent" only when the code is 1 or 2.
        if (info != null && (1 == info.getCode() || 2 == info.getCode())) {
            TextView requestTextView = (TextView) view;
            requestTextView.setText(activity.getString(R.string.has_sent));
            // 0xFFFFFFFF is fully opaque white in ARGB.
            requestTextView.setTextColor(0xFFFFFFFF);
            requestTextView.setBackground(view.getContext().getResources().getDrawable(R.drawable.round_corner_rectangle));
        }
        if (info != null && 1 == info.getCode()) {
            AppUtils.showSuccessSnackbarTimed(activity.activity, activity.getString(R.string.request_once), 1d);
        } else if (info != null && 2 == info.getCode()) {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.request_twice), 1d);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable t) {
        activity.refreshView.stopRefresh();
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1d);
    }
}
