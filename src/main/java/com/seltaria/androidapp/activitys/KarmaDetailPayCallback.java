package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.bean.discovery.KarmaDetailInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

/**
 * Refreshes the stock count from a code-1 response. Other codes and failures are ignored silently.
 */
class KarmaDetailPayCallback extends ResponseCallback2 {
    private final KarmaDetailPayActivity activity;

    KarmaDetailPayCallback(KarmaDetailPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, String path, String responseInfo) {
        Gson gson = new Gson();
        activity.giftInfo = gson.fromJson(responseInfo, KarmaDetailInfo.class);
        if (activity.giftInfo != null && activity.giftInfo.getCode() == 1) {
            if (activity.giftInfo.getKucunCount() != null) {
                activity.stockCount = activity.giftInfo.getKucunCount();
                // The stock value is passed straight to setText.
                activity.stockNumText.setText(activity.stockCount);
            }
        }
    }

    @Override
    public void onFailure(int requestCode, String path, String responseInfo, Throwable error) {
    }
}
