/*
 * Relays the outcome of a monk like request: success posts empty message 0 to the activity's
 * detailHandler, and failure shows a network warning and changes nothing else.
 */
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
    public void onSuccess(int statusCode, String url, String result) {
        // Goes through the handler, so the UI change runs in the handler's message handling rather
        // than here.
        activity.detailHandler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        // The like UI is left as it was when the request fails.
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
