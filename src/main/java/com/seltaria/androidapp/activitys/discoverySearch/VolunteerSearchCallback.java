/*
 * Parses the volunteer search response with Gson and updates DiscoverySearchMoreVolunteerActivity.
 * It appends results and increments page, shows the mapped message for an error code, or shows the
 * empty state when nothing is listed. Every outcome stops both indicators and the loading dialog,
 * so refresh and load-more share this callback. VolunteerRefreshListener resets the same page and
 * volunteerAdapter before a refresh.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.VolunteerInfo;

class VolunteerSearchCallback extends ResponseCallback2 {
    final DiscoverySearchMoreVolunteerActivity activity;

    VolunteerSearchCallback(DiscoverySearchMoreVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        VolunteerInfo bean = gson.fromJson(response, VolunteerInfo.class);
        // Only code 1 with a non-empty list is taken as a page. For example, page 1 with six
        // volunteers returned becomes page 2.
        if (bean != null && bean.getCode() == 1 && bean.getApi_list() != null
                && bean.getApi_list().size() > 0) {
            this.activity.volunteerAdapter.addItems(bean.getApi_list());
            if (this.activity.emptyLayout.getVisibility() == View.VISIBLE) {
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.refreshView.setVisibility(View.VISIBLE);
            }
            this.activity.page++;
        } else if (bean != null && bean.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(bean.getCode()), 1.0d);
        } else if (this.activity.volunteerAdapter.isEmpty()) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.refreshView.setVisibility(View.GONE);
        }
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        this.activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        this.activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.loading_fails), 1.0d);
        // A failure keeps any loaded rows and shows the empty layout only for an empty adapter.
        if (this.activity.volunteerAdapter.isEmpty()) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.refreshView.setVisibility(View.GONE);
        }
    }
}
