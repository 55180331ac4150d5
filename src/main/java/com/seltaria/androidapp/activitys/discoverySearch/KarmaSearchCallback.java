/*
 * Applies the JSON answer of a karma search to DiscoverySearchMoreKarmaActivity. It appends parsed
 * items to the adapter, advances the page and switches between the list and the empty layout;
 * failures show a warning.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.GlobalKarmarInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class KarmaSearchCallback extends ResponseCallback2 {
    final DiscoverySearchMoreKarmaActivity activity;

    KarmaSearchCallback(DiscoverySearchMoreKarmaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        GlobalKarmarInfo getInfo = gson.fromJson(response, GlobalKarmarInfo.class);
        // Items are appended only when the answer parses, has code 1 and has a non-empty list. A
        // different code shows its message through CodeMessage. An empty or missing list falls
        // through to the empty-state check.
        if ((getInfo != null) && getInfo.getCode() == 1 && getInfo.getApi_list() != null && getInfo.getApi_list().size() > 0) {
            activity.adapter.addItems(getInfo.getApi_list());
            if (activity.emptyLayout.getVisibility() == View.VISIBLE) {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }
            // Advanced only after items were added: a reply with 10 items for page 1 sets page to
            // 2, while an empty reply leaves it at 1.
            activity.page++;
        } else if (getInfo != null && getInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(getInfo.getCode()), 1.0);
        } else {
            // The empty state replaces the list only when the adapter holds nothing, so an empty
            // last page during load-more leaves earlier results on screen.
            if (activity.adapter.isEmpty()) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
        }
        // Both indicators are stopped, because this callback cannot tell whether a refresh or a
        // load-more started the request.
        activity.hideLoading();
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        // Same rule as in onSuccess: items already shown stay visible after a failed request.
        if (activity.adapter.isEmpty()) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.GONE);
        }
    }
}
