/*
 * Handles one page of channel news for ChannelActivity, using nextPage and pageOffset as its
 * counters and the activity's handler as the target. A code of 1 with a non-empty list is appended
 * to newsList, and any other code shows its warning. An empty list steps nextPage back and, on the
 * first page, shows the no-news text and turns off pull-up loading. The message posted afterwards
 * is 0 for a first load, 1 for a refresh and 2 for a load-more.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.temple.TempleNewsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ChannelNewsCallback extends ResponseCallback2 {
    final ChannelActivity activity;
    /**
     * firstLoad wins over refreshing. ChannelRefreshListener passes (false, true) for a pull-down
     * and (false, false) for a pull-up.
     */
    final boolean firstLoad;
    final boolean refreshing;

    ChannelNewsCallback(ChannelActivity channelActivity, boolean firstLoad, boolean refreshing) {
        this.activity = channelActivity;
        this.firstLoad = firstLoad;
        this.refreshing = refreshing;
    }

    @Override
    public void onSuccess(int statusCode, String message, String response) {
        TempleNewsInfo templeNewsInfo = new Gson().fromJson(response, TempleNewsInfo.class);
        if (templeNewsInfo != null && templeNewsInfo.getCode() == 1 && templeNewsInfo.getTemple_list() != null && templeNewsInfo.getTemple_list().size() > 0) {
            this.activity.newsList.addAll(templeNewsInfo.getTemple_list());
            this.activity.noNewsText.setVisibility(View.GONE);
        } else if (templeNewsInfo != null && templeNewsInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(templeNewsInfo.getCode()), 1.0d);
        } else {
            if (!this.firstLoad && !this.refreshing) {
            }
            // A nextPage of 2 is taken to mean the first page came back empty.
            if (this.activity.nextPage == 2) {
                this.activity.noNewsText.setVisibility(View.VISIBLE);
                this.activity.refreshView.setPullLoadEnable(false);
            }
            // Steps nextPage back one, e.g. 2 becomes 1.
            this.activity.nextPage--;
        }
        if (this.firstLoad) {
            this.activity.handler.sendEmptyMessage(0);
        } else if (this.refreshing) {
            // ChannelRefreshListener resets pageOffset to 0 before a refresh, so the reply to that
            // refresh posts code 1 with pageOffset at 1.
            this.activity.pageOffset++;
            this.activity.handler.sendEmptyMessage(1);
        } else {
            this.activity.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onFailure(int statusCode, String message, String response, Throwable error) {
        // Unlike the success path, a failure shows a network warning and hides the loading message
        // itself, then does the same rollback and message dispatch.
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
        this.activity.hideLoading();
        this.activity.nextPage--;
        if (this.firstLoad) {
            this.activity.handler.sendEmptyMessage(0);
        } else if (this.refreshing) {
            this.activity.pageOffset++;
            this.activity.handler.sendEmptyMessage(1);
        } else {
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
