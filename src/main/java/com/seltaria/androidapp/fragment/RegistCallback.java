/*
 * Reports the outcome of a request whose reply parses as RegistInfo. Code 1 passes silently. Any
 * other code shows its mapped message. A null parse or a network failure shows the generic
 * connection-failure warning.
 */
package com.seltaria.androidapp.fragment;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.RegistInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RegistCallback extends ResponseCallback2
{
    final DadeshuoFragment fragment;

    RegistCallback(DadeshuoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response)
    {
        RegistInfo registInfo = (new Gson()).fromJson(response, RegistInfo.class);
        if (registInfo != null)
        {
            // Success causes no UI change in this callback.
            if (registInfo.getCode() != 1)
            {
                String msg = CodeMessage.getCodeMessage(registInfo.getCode());
                AppUtils.showWarningSnackbarTimed(fragment.activity, msg, 1.0D);
            }
        } else
        {
            // A null parse result is treated the same as a failed connection.
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.getString(R.string.connect_network_fails), 1.0D);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable)
    {
        // Uses the fragment's getString, which throws IllegalStateException if the fragment is no
        // longer attached.
        AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.getString(R.string.connect_network_fails), 1.0D);
    }
}
