/*
 * Receives pages of the karma list for MyKarmaActivity. A reply with code 1 updates the header. If
 * that reply carries items, they are appended to the adapter and the activity's page counter
 * advances, so the next request asks for the following page. Other codes show the message for that
 * code. Both success and failure set the empty layout from the adapter's item count and stop the
 * pull-to-refresh and load-more animations.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.View;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.karma.KarmaListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class KarmaListCallback extends ResponseCallback2 {
    final MyKarmaActivity activity;

    KarmaListCallback(MyKarmaActivity myKarmaActivity) {
        this.activity = myKarmaActivity;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        KarmaListInfo info = new Gson().fromJson(response, KarmaListInfo.class);
        if (info != null && info.getCode() == 1) {
            this.activity.showHeader(info);
            // An empty or missing list leaves page unchanged, so a repeated load-more asks for the
            // same page again.
            if (!(info.getApi_list() == null || info.getApi_list().size() <= 0)) {
                this.activity.adapter.addItems(info.getApi_list());
                MyKarmaActivity myKarmaActivity = this.activity;
                myKarmaActivity.page++;
            }
        } else if (!(info == null || info.getCode() == 1)) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0d);
        }
        // The decision rests on the adapter's whole list, not on this reply, so a later empty page
        // keeps earlier items visible.
        if (this.activity.adapter.getDataList().size() <= 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        if (this.activity.adapter.getDataList().size() <= 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
