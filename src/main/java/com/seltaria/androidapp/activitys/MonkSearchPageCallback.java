/*
 * Handles one page of region-search results. A non-empty page with code 1 is appended to the
 * shared mlist, and the empty-state view gives way to the refresh list. A message is then posted
 * to MonkSearchHandler to redraw and close the pull indicators, and pageOfProvince advances. An
 * empty or failed reply ends the pull gesture and shows the empty view only when nothing has been
 * loaded yet.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.MonksBaseInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonkSearchPageCallback extends ResponseCallback2 {

    final MonkSearchActivity activity;
    /**
     * These flags only choose which handler message is posted and whether the pull indicators are
     * stopped here; they do not change what is stored.
     */
    final boolean refresh, fromCity;

    MonkSearchPageCallback(MonkSearchActivity activity, boolean refresh, boolean fromCity) {
        this.activity = activity;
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
            // Results are appended, not replaced; the city and refresh listeners clear mlist
            // before starting a new region search.
            activity.mlist.addAll(monksBaseInfo.getMaster_list());
            if (activity.emptyResultLayout.getVisibility() == View.VISIBLE) {
                activity.emptyResultLayout.setVisibility(View.GONE);
            }
            if (activity.refreshView.getVisibility() == View.GONE) {
                activity.refreshView.setVisibility(View.VISIBLE);
            }
            // refresh true posts 0 (redraw only); otherwise fromCity true posts 1 (redraw and stop
            // both indicators) and false posts 2 (redraw and stop refresh).
            if (refresh) {
                activity.handler.sendEmptyMessage(0);
            } else {
                if (fromCity) {
                    activity.handler.sendEmptyMessage(1);
                } else {
                    activity.handler.sendEmptyMessage(2);
                }
            }
            // The counter advances only after a non-empty page, so after pages 1 and 2 arrive,
            // pageOfProvince is 3 and the next load-more asks for page 3.
            activity.pageOfProvince++;
        } else {
            // No handler message is posted on this path, so for non-refresh requests the
            // indicators are stopped directly.
            if (!refresh) {
                activity.refreshView.stopRefresh();
                activity.refreshView.stopLoadMore();
            }
            // If earlier pages exist they stay visible; only a search with no results at all
            // switches to the empty view.
            if (activity.mlist == null || activity.mlist.size() == 0) {
                activity.emptyResultLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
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
