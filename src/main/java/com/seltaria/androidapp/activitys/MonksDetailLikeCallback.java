package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * Any successful reply counts as a completed like; the body is not read, and message 0 updates the
 * like UI.
 */
class MonksDetailLikeCallback extends ResponseCallback2 {

    final MonksDetailInfoActivity activity;

    MonksDetailLikeCallback(MonksDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int resultCode, String requestCode, String result) {
        activity.handler12.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(int resultCode, String requestCode, String error, Throwable e) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
