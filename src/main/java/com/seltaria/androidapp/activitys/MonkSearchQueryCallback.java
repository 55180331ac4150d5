/*
 * Handles one page of keyword-search results. It follows the same steps as MonkSearchPageCallback,
 * but it also saves the query to search history on a non-empty result and advances page rather
 * than pageOfProvince. Results are appended to mlist and the empty view gives way to the refresh
 * list. MonkSearchHandler gets a redraw message. An empty or failed reply shows the empty view
 * only when nothing is loaded yet.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.MonksBaseInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonkSearchQueryCallback extends ResponseCallback2 {

    final MonkSearchActivity activity;
    /**
     * The keyword this request was made for, kept so it can be saved once results arrive.
     */
    final String query;
    final boolean refresh, fromCity;

    MonkSearchQueryCallback(MonkSearchActivity activity, String query, boolean refresh, boolean fromCity) {
        this.activity = activity;
        this.query = query;
        this.refresh = refresh;
        this.fromCity = fromCity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        activity.hideLoading();
        MonksBaseInfo monksBaseInfo = gson.fromJson(result, MonksBaseInfo.class);
        if (monksBaseInfo != null && monksBaseInfo.getCode() == 1
                && monksBaseInfo.getMaster_list() != null && monksBaseInfo.getMaster_list().size() > 0) {
            // History is written only when the query found masters; empty and failed searches are
            // not recorded.
            activity.saveSearchHistory(query);
            activity.mlist.addAll(monksBaseInfo.getMaster_list());
            if (activity.emptyResultLayout.getVisibility() == View.VISIBLE) {
                activity.emptyResultLayout.setVisibility(View.GONE);
            }
            if (activity.refreshView.getVisibility() == View.GONE) {
                activity.refreshView.setVisibility(View.VISIBLE);
            }
            // refresh true posts 0, otherwise fromCity true posts 1 and false posts 2.
            // MonkSearchHandler redraws for all three, stops both indicators for 1 and only the
            // refresh header for 2.
            if (refresh) {
                activity.handler.sendEmptyMessage(0);
            } else {
                if (fromCity) {
                    activity.handler.sendEmptyMessage(1);
                } else {
                    activity.handler.sendEmptyMessage(2);
                }
            }
            // The refresh listener resets page to 1 before rerunning the keyword search, so after
            // one successful page it is 2 and the next load-more continues from there.
            activity.page++;
        } else {
            // No handler message is posted on this path, so for non-refresh requests the
            // indicators are stopped directly.
            if (!refresh) {
                activity.refreshView.stopRefresh();
                activity.refreshView.stopLoadMore();
            }
            // Earlier pages stay visible; the empty view replaces the list only when no masters
            // have been loaded at all.
            if (activity.mlist == null || activity.mlist.size() == 0) {
                activity.emptyResultLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        if (!refresh) {
            activity.refreshView.stopRefresh();
            activity.refreshView.stopLoadMore();
        }
        // On failure the empty view is shown, but refreshView's visibility is not changed.
        if (activity.mlist == null || activity.mlist.size() == 0) {
            activity.emptyResultLayout.setVisibility(View.VISIBLE);
        }
    }
}
