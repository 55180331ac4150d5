package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.temple.TempleNewsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class BigTempleNewsCallback extends ResponseCallback2 {
    final BigTempleActivity activity;
    final boolean refresh;
    final boolean loadMore;

    BigTempleNewsCallback(BigTempleActivity bigTempleActivity, boolean refresh, boolean loadMore) {
        this.activity = bigTempleActivity;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int i, String message, String response) {
        Gson gson = new Gson();
        this.activity.hideLoading();
        TempleNewsInfo templeNewsInfo = gson.fromJson(response, TempleNewsInfo.class);
        if (templeNewsInfo != null && templeNewsInfo.getCode() == 1 && templeNewsInfo.getTemple_list() != null && templeNewsInfo.getTemple_list().size() > 0) {
            this.activity.newsList.addAll(templeNewsInfo.getTemple_list());
            this.activity.noNewsText.setVisibility(8);
        } else if (templeNewsInfo != null && templeNewsInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(templeNewsInfo.getCode()), 1.0d);
        } else {
            if (!this.refresh && !this.loadMore) {
            }
            if (this.activity.pageIndex == 2) {
                this.activity.noNewsText.setVisibility(0);
                this.activity.refreshView.setPullLoadEnable(false);
            }
            this.activity.pageIndex--;
        }
        if (this.refresh) {
            this.activity.pageHandler.sendEmptyMessage(0);
        } else if (this.loadMore) {
            BigTempleActivity bigTempleActivity = this.activity;
            bigTempleActivity.newsOffset++;
            this.activity.pageHandler.sendEmptyMessage(1);
        } else {
            this.activity.pageHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onFailure(int i, String message, String response, Throwable error) {
        this.activity.hideLoading();
        this.activity.pageIndex--;
        if (this.refresh) {
            this.activity.pageHandler.sendEmptyMessage(0);
        } else if (this.loadMore) {
            this.activity.newsOffset++;
            this.activity.pageHandler.sendEmptyMessage(1);
        } else {
            this.activity.pageHandler.sendEmptyMessage(2);
        }
    }
}
