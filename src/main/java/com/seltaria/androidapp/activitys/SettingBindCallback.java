/*
 * Handles the reply to a binding request from SettingActivity for the openid captured at
 * construction. Code 1 shows success and passes the openid to the activity's updateWeixinBinding.
 * Any other code shows the text CodeMessage gives for it, a body that parses to null shows a
 * loading failure, and a transport failure shows a network warning.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SettingBindCallback extends ResponseCallback2
{
    final SettingActivity activity;
    final String openid;

    SettingBindCallback(SettingActivity activity, String openid)
    {
        this.activity = activity;
        this.openid = openid;
    }

   @Override
   public void onSuccess(int statusCode, String url, String responseBody)
   {
        Gson gson = new Gson();
       CodeMsgInfo codeMsgInfo = gson.fromJson(responseBody, CodeMsgInfo.class);
       if (codeMsgInfo != null && codeMsgInfo.getCode() == 1)
       {
           AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.bind_successfully), 1d);
           // updateWeixinBinding is called only on this code-1 path, so a rejected request never
           // reaches it.
           activity.updateWeixinBinding(openid);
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
       AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1d);
    }
}
