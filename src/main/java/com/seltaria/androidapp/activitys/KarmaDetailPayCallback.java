/*
 * Parses the gift's data for the pay screen into activity.giftInfo. It copies the stock count into
 * stockCount and its label, and the postage into giftPostage. When a province is already chosen,
 * it recomputes the postage through updatePostage.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.KarmaDetailInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

/**
 * Refreshes the stock count and the gift's own postage from a code-1 response. Other codes and failures are ignored silently.
 */
class KarmaDetailPayCallback extends ResponseCallback2 {
    private final KarmaDetailPayActivity activity;

    KarmaDetailPayCallback(KarmaDetailPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseInfo) {
        Gson gson = new Gson();
        activity.giftInfo = gson.fromJson(responseInfo, KarmaDetailInfo.class);
        if (activity.giftInfo != null && activity.giftInfo.getCode() == 1) {
            // A missing stock count keeps the previous stockCount and label.
            if (activity.giftInfo.getKucunCount() != null) {
                activity.stockCount = activity.giftInfo.getKucunCount();
                activity.stockNumText.setText(activity.getString(R.string.stock_num, activity.stockCount));
            }
            // The postage arrives as a string and is stored as an int for updatePostage to use.
            activity.giftPostage = AppUtils.parseIntSafe(activity.giftInfo.getPostage());
            // With no province set, only giftPostage is stored, and no postage is recomputed here.
            if (activity.province != null) {
                activity.updatePostage(activity.province);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseInfo, Throwable error) {
    }
}
