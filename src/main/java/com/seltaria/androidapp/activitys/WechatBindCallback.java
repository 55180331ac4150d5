/*
 * Handles the reply to an account-binding request from SettingActivity, carrying the openid and
 * unionid captured at construction. On code 1 it marks the activity as bound, stores both ids in
 * the user_info preferences and switches the bind label, icon and text colour to the bound look.
 * Any other code shows CodeMessage's text, and a body that parses to null shows a loading failure.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class WechatBindCallback extends ResponseCallback2
{
    final SettingActivity activity;
    final String openid;
    final String unionid;

    WechatBindCallback(SettingActivity activity, String openid, String unionid)
    {
        this.activity = activity;
        this.openid = openid;
        this.unionid = unionid;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseBody)
    {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(responseBody, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1)
        {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.bind_successfully), 1d);
            activity.isWxBound = true;
            // Both ids are written through one editor and committed synchronously, so a later read
            // of user_info finds them both.
            activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("openid", openid).putString("unionid", unionid).commit();
            activity.bindWxText.setText(activity.getString(R.string.has_bound));
            activity.wechatIcon.setBackgroundResource(R.mipmap.weixin_login_icon);
            activity.wechatText.setTextColor(activity.getResources().getColor(R.color.color_333));
        }
        else if (codeMsgInfo != null)
        {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1d);
        }
        else
        {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1d);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseBody, Throwable error)
    {
        // A transport failure changes neither isWxBound nor the stored ids.
        AppUtils.showWarningSnackbarTimed(activity.context,activity.getString(R.string.connect_network_fails),1d);
    }
}
