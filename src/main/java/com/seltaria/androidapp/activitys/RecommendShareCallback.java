/*
 * Handles the reply that supplies the share text in RecomFriendsActivity. On code 1 with a
 * non-null sample, the text is stored in the activity's shareText. When type is "link" it is then
 * copied to the clipboard with a confirmation; otherwise the activity's shareBySms sends it. The
 * button that started the request is re-enabled after success, rejection or failure, so it can be
 * pressed again.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ClipboardUtil;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RecommendShareCallback extends ResponseCallback2
{
    final RecomFriendsActivity activity;
    /**
     * Only the exact, case-sensitive value "link" selects the clipboard path; every other value
     * goes to SMS.
     */
    final String type;
    final View button;

    RecommendShareCallback(RecomFriendsActivity activity, String type, View button)
    {
        this.activity = activity;
        this.type = type;
        this.button = button;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseBody)
    {
        Gson gson = new Gson();
        MsgInfo msgInfo = gson.fromJson(responseBody, MsgInfo.class);
        // A code-1 reply without a sample is handled like a rejection and shows the
        // network-failure warning.
        if (msgInfo != null && msgInfo.getCode() == 1 && msgInfo.getSample() != null)//成功获取
        {
            activity.shareText = msgInfo.getSample();
            if (type.equals("link"))
            {
                ClipboardUtil.copyToClipboard(activity.activity, activity.shareText);
                AppUtils.showSuccessSnackbarTimed(activity.activity,activity.activity.getString(R.string.share_link),1d);
            }
            else
            {
                activity.shareBySms(activity.shareText);
            }
        }
        else
        {
            AppUtils.showWarningSnackbarTimed(activity.activity,activity.activity.getString(R.string.connect_network_fails),1d);
        }
        button.setEnabled(true);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseBody, Throwable error)
    {
        AppUtils.showWarningSnackbarTimed(activity.activity,activity.activity.getString(R.string.connect_network_fails),1d);
        button.setEnabled(true);
    }
}
