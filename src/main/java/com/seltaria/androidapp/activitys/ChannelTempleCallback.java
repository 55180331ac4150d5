/*
 * Parses the temple's base info for ChannelActivity, stores it in templeInfo and binds it to the
 * view. Codes 10 to 14 mark a temple that is missing or still being authenticated; for these a
 * warning is shown and message 100 is posted to the handler 1200 ms later.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.temple.TempleBaseInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ChannelTempleCallback extends ResponseCallback2 {
    final ChannelActivity activity;

    ChannelTempleCallback(ChannelActivity channelActivity) {
        this.activity = channelActivity;
    }

    @Override
    public void onSuccess(int statusCode, String message, String response) {
        Gson gson = new Gson();
        this.activity.hideLoading();
        this.activity.templeInfo = gson.fromJson(response, TempleBaseInfo.class);
        if (this.activity.templeInfo != null) {
            // The range is inclusive, so 10, 12 and 14 all qualify. bindTempleInfo still runs for
            // these codes before the delayed message arrives.
            if (this.activity.templeInfo.getCode() >= 10 && this.activity.templeInfo.getCode() <= 14) {
                AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.temple_not_or_in_authentication), 1.0d);
                this.activity.handler.sendEmptyMessageDelayed(100, 1200);
            }
            this.activity.bindTempleInfo(this.activity.templeInfo);
        }
    }

    @Override
    public void onFailure(int statusCode, String message, String response, Throwable error) {
        // On failure templeInfo keeps its earlier value and nothing is bound.
        this.activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
