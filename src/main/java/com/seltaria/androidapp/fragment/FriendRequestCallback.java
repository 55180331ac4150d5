/*
 * Handles the server's reply to a friend request sent from a list row. On code 1 or 2 it restyles
 * the tapped view as sent and shows the matching success message.
 */
package com.seltaria.androidapp.fragment;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class FriendRequestCallback extends ResponseCallback2
{
    final UserManageFragment fragment;
    final View view;

    FriendRequestCallback(UserManageFragment fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response)
    {
        // The button is restyled only when the server accepts the request (code 1 or 2).
        CodeInfo codeInfo = (new Gson()).fromJson(response, CodeInfo.class);
        if (1 == codeInfo.getCode() || 2 == codeInfo.getCode())
        {
            // The cast throws ClassCastException if the view passed in is not a TextView.
            TextView textView = (TextView)view;
            textView.setText(fragment.activity.getString(R.string.has_sent));
            // -1 is 0xFFFFFFFF, which is opaque white as an ARGB color int.
            textView.setTextColor(-1);
            textView.setBackground(view.getContext().getResources().getDrawable(R.drawable.round_corner_rectangle));
        }
        // Codes 1 and 2 pick different success texts. Any other code gets no snackbar and leaves
        // the view as it was.
        if (1 == codeInfo.getCode())
            AppUtils.showSuccessSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.request_once), 1.0D);
        else
        if (2 == codeInfo.getCode())
            AppUtils.showSuccessSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.request_twice), 1.0D);
        // Runs after every parsed reply, whatever its code.
        fragment.showDefaultToast(1.0D);
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable)
    {
        // On failure the view keeps its old text and style.
        fragment.refreshView.stopRefresh();
        AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network_fails), 1.0D);
    }
}
