/*
 * Parses a blessing-list response into the activity's shared fields, appends any returned temples
 * to its blessingList and advances its page counter. It then posts a message to the activity's
 * handler whose code tells which kind of load finished. The activity owns all of this state: the
 * callback writes its blessingInfo, blessingList and page fields and reads nothing of its own
 * except the two mode flags. On a network failure it sets the empty-layout visibility itself and
 * stops the refresh view.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.Blessing.BlessingInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class BlessingListCallback extends ResponseCallback2 {
    final BlessingListActivity activity;
    /**
     * If both flags are true, isRefresh wins when the message code is chosen in onSuccess.
     */
    final boolean isRefresh;
    final boolean isLoadMore;

    BlessingListCallback(BlessingListActivity activity, boolean isRefresh, boolean isLoadMore) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        activity.blessingInfo = gson.fromJson(response, BlessingInfo.class);
        // The page only advances when a non-empty list arrives, so a code of 1 with an empty or
        // null list adds nothing and leaves page unchanged.
        if (activity.blessingInfo != null && activity.blessingInfo.getCode() == 1 && activity.blessingInfo.getTemple_list() != null && activity.blessingInfo.getTemple_list().size() > 0) {
            activity.blessingList.addAll(activity.blessingInfo.getTemple_list());
            activity.page++;
        } else if (activity.blessingInfo != null && activity.blessingInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.blessingInfo.getCode()), 1.0);
        }
        // The code is 0 for a refresh, 1 for a load-more, and 2 when neither flag is set.
        if (isRefresh) {
            activity.handler.sendEmptyMessage(0);
        } else if (isLoadMore) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        // Items already shown stay visible after a failed load, and the empty layout appears only
        // when the list holds nothing.
        if (activity.blessingList.size() > 0) {
            activity.emptyLayout.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
        activity.refreshView.stopRefresh();
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
    }
}
