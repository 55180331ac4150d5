/*
 * Handles the reply to one temple news page request for BigTempleActivity. A code of 1 with a
 * non-empty list appends the items to the activity's newsList, any other code shows that code's
 * warning text, and an empty result steps pageIndex back. Whatever the outcome, it then posts 0, 1
 * or 2 to pageHandler, chosen by firstLoad and refreshing, so BigTempleHandler updates the view.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.temple.TempleNewsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class BigTempleNewsCallback extends ResponseCallback2 {
    final BigTempleActivity activity;
    /**
     * firstLoad takes precedence when both flags are true; when neither is set the request was a
     * load-more.
     */
    final boolean firstLoad;
    final boolean refreshing;

    BigTempleNewsCallback(BigTempleActivity bigTempleActivity, boolean firstLoad, boolean refreshing) {
        this.activity = bigTempleActivity;
        this.firstLoad = firstLoad;
        this.refreshing = refreshing;
    }

    @Override
    public void onSuccess(int statusCode, String message, String response) {
        Gson gson = new Gson();
        this.activity.hideLoading();
        TempleNewsInfo templeNewsInfo = gson.fromJson(response, TempleNewsInfo.class);
        // Items are appended, so earlier pages stay in newsList; the adapter shows them only after
        // the handler calls refreshData.
        if (templeNewsInfo != null && templeNewsInfo.getCode() == 1 && templeNewsInfo.getTemple_list() != null && templeNewsInfo.getTemple_list().size() > 0) {
            this.activity.newsList.addAll(templeNewsInfo.getTemple_list());
            this.activity.noNewsText.setVisibility(View.GONE);
        } else if (templeNewsInfo != null && templeNewsInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(templeNewsInfo.getCode()), 1.0d);
        } else {
            if (!this.firstLoad && !this.refreshing) {
            }
            // A pageIndex of 2 is taken to mean the first page came back empty, so the no-news
            // text is shown and pull-up loading is switched off.
            if (this.activity.pageIndex == 2) {
                this.activity.noNewsText.setVisibility(View.VISIBLE);
                this.activity.refreshView.setPullLoadEnable(false);
            }
            // Steps the page counter back one, e.g. 3 becomes 2.
            this.activity.pageIndex--;
        }
        if (this.firstLoad) {
            this.activity.pageHandler.sendEmptyMessage(0);
        } else if (this.refreshing) {
            // newsOffset is bumped before code 1 is posted, because BigTempleHandler applies a
            // refresh only when it reads newsOffset as 1.
            this.activity.newsOffset++;
            this.activity.pageHandler.sendEmptyMessage(1);
        } else {
            this.activity.pageHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onFailure(int statusCode, String message, String response, Throwable error) {
        this.activity.hideLoading();
        // A failed request also steps pageIndex back, but it leaves the no-news text and the
        // pull-load setting unchanged.
        this.activity.pageIndex--;
        if (this.firstLoad) {
            this.activity.pageHandler.sendEmptyMessage(0);
        } else if (this.refreshing) {
            this.activity.newsOffset++;
            this.activity.pageHandler.sendEmptyMessage(1);
        } else {
            this.activity.pageHandler.sendEmptyMessage(2);
        }
    }
}
