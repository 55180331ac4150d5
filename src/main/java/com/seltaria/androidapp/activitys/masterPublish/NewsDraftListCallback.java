/*
 * Adds pages of server-side news drafts to MyNewsDraftActivity's adapter. A reply with code 1 and
 * a non-empty api_list appends its items and advances page. An empty list shows a no-more-data
 * notice, and any other result shows a loading-failure warning. Both success and network failure
 * then set the empty layout from the adapter's total item count.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.View;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.masterPublish.news.NewsDraftListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class NewsDraftListCallback extends ResponseCallback2 {
    final MyNewsDraftActivity activity;

    NewsDraftListCallback(MyNewsDraftActivity myNewsDraftActivity) {
        this.activity = myNewsDraftActivity;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        NewsDraftListInfo info = new Gson().fromJson(response, NewsDraftListInfo.class);
        if (info == null || info.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.loading_fails), 1.0d);
        } else if (info.getApi_list() != null && info.getApi_list().size() > 0) {
            this.activity.adapter.addItems(info.getApi_list());
            MyNewsDraftActivity myNewsDraftActivity = this.activity;
            // page advances only after items were added, so a failed or empty reply makes the next
            // load-more ask for the same page; for example, page 2 becomes 3 after a non-empty
            // page 2.
            myNewsDraftActivity.page++;
        } else {
            AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.no_more_data), 1.0d);
        }
        if (this.activity.adapter.getDataList().size() <= 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        if (this.activity.adapter.getDataList().size() <= 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
