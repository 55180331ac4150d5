/*
 * Handles one page of the temple blessing list. On code 1 with a non-empty list, the items are
 * appended to the adapter and `pageIndex` moves on, so an empty page leaves the index where it is.
 * Each reply posts exactly one handler message, chosen from the `refresh` and `loadMore` flags.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.monk.BlessingInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleBlessingListCallback extends ResponseCallback2 {
    final TempleBlessingActivity activity;
    final boolean refresh;
    final boolean loadMore;

    TempleBlessingListCallback(TempleBlessingActivity activity, boolean refresh, boolean loadMore) {
        this.activity = activity;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        activity.hideLoading();
        activity.blessingInfo = gson.fromJson(result, BlessingInfo.class);
        if (activity.blessingInfo != null && activity.blessingInfo.getCode() == 1) {
            if (activity.blessingInfo.getTemple_list() != null && activity.blessingInfo.getTemple_list().size() > 0) {
                activity.adapter.addItems(activity.blessingInfo.getTemple_list());
                activity.pageIndex++;
            }
        } else if (activity.blessingInfo != null && activity.blessingInfo.getCode() != 1) {
            // An error code shows the warning mapped through `CodeMessage`. A null parse shows
            // nothing, but the handler message below is still posted.
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.blessingInfo.getCode()), 1);
        }
        // `refresh` posts 0 (redraw only), `loadMore` posts 1 (redraw and stop pull refresh), and
        // neither posts 2 (redraw and stop load more). If both flags are set, `refresh` wins.
        if (refresh) {
            activity.handler.sendEmptyMessage(0);
        } else if (loadMore) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String result, Throwable t) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        // Message 3 stops both indicators after one second, whichever action was running.
        // `pageIndex` is unchanged, so a retry asks for the same page.
        activity.handler.sendEmptyMessageDelayed(3, 1000);
        activity.hideLoading();
    }
}
