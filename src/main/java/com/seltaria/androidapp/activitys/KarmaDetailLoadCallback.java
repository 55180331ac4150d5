/*
 * Parses the karma detail response into activity.detailInfo and signals the result through
 * detailHandler. Code 1 posts message 0 to fill the page. Code 3 warns that the goods do not exist
 * and posts message 2 after 1200 ms to close the screen. Other codes show the CodeMessage text,
 * and the loading indicator is hidden in every case.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.KarmaDetailInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class KarmaDetailLoadCallback extends ResponseCallback2 {
    private final KarmaDetailActivity activity;

    KarmaDetailLoadCallback(KarmaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseInfo) {
        Gson gson = new Gson();
        // detailInfo is stored before message 0 is posted, so showDetailInfo runs with this
        // response in place.
        activity.detailInfo = gson.fromJson(responseInfo, KarmaDetailInfo.class);
        if (activity.detailInfo != null && activity.detailInfo.getCode() == 1) {
            activity.detailHandler.sendEmptyMessage(0);
        } else if (activity.detailInfo != null && activity.detailInfo.getCode() == 3) {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.goods_not_exist), 1.0);
            activity.detailHandler.sendEmptyMessageDelayed(2, 1200);
        } else if (activity.detailInfo != null && activity.detailInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.detailInfo.getCode()), 1.0);
        }
        activity.hideLoading();
    }

    /**
     * A network failure only hides the indicator and shows no message.
     */
    @Override
    public void onFailure(int statusCode, String url, String responseInfo, Throwable error) {
        activity.hideLoading();
    }
}
