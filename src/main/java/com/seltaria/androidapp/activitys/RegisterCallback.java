/*
 * Shows the outcome of a registration request from RegisterInfoActivity, based on the code in the
 * RegistInfo reply. Code 1 shows success and posts message 0 to registerHandler after 1200 ms;
 * RegisterHandler then sets result 100 and finishes the activity. Codes 2 and 5 show specific
 * warnings, and any other code shows a timeout message.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.RegistInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RegisterCallback extends ResponseCallback2
{
    final RegisterInfoActivity activity;

    RegisterCallback(RegisterInfoActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(int statusCode, String url, String responseBody)
    {
        Gson gson = new Gson();
        RegistInfo info = gson.fromJson(responseBody, RegistInfo.class);
        // If the body parses to null, nothing is shown and the activity stays open.
        if (info != null)
        {
            switch (info.getCode())
            {
                case 1:
                    AppUtils.showSuccessSnackbarTimed(activity.context,
                            activity.getString(R.string.register_successfully_get_credit), 1.1d);
                    // Message value 0 is the only case RegisterHandler acts on.
                    activity.registerHandler.sendEmptyMessageDelayed(0,1200);
                    break;
                case 2:
                    AppUtils.showWarningSnackbarTimed(activity.context,
                            activity.getString(R.string.account_has_registered), 1d);
                    break;
                case 5:
                    AppUtils.showWarningSnackbarTimed(activity.context,
                            activity.getString(R.string.code_error), 1d);
                    break;
                // Every code not listed above, including 0 and negative values, ends up here.
                default:
                    AppUtils.showWarningSnackbarTimed(activity.context,
                            activity.getString(R.string.link_timeout), 1d);
                    break;
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseBody, Throwable error)
   {
       AppUtils.showWarningSnackbarTimed(activity.context,activity.getString(R.string.connect_network_fails),1d);
    }
}
