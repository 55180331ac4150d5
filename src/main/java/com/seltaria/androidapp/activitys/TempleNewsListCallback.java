/*
 * Handles one page of the temple detail news list. A code-1 reply with a non-empty `temple_list`
 * is appended to `newsList`. Anything else lowers `newsPage` by one, and if `newsPage` was 2 the
 * empty-news view is shown and load more is turned off. Each reply and each failure posts one
 * handler message chosen from the flags.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.temple.TempleNewsInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleNewsListCallback extends ResponseCallback2 {
    final TempleDetailInfoActivity activity;
    final boolean refresh;
    final boolean loadMore;

    TempleNewsListCallback(TempleDetailInfoActivity activity, boolean refresh, boolean loadMore) {
        this.activity = activity;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        TempleNewsInfo newsInfo = gson.fromJson(result, TempleNewsInfo.class);
        if (newsInfo != null && newsInfo.getCode() == 1 && newsInfo.getTemple_list() != null && newsInfo.getTemple_list().size() > 0) {
            activity.newsList.addAll(newsInfo.getTemple_list());
            activity.noNewsView.setVisibility(View.GONE);
        } else {
            if (refresh) {

            } else if (loadMore) {

            }
            // The check runs before the decrement. For example, `newsPage` 2 falls back to 1, with
            // the empty view shown and pull loading disabled.
            if (activity.newsPage == 2) {
                activity.noNewsView.setVisibility(View.VISIBLE);
                activity.refreshView.setPullLoadEnable(false);
            }
            // Stepping back keeps the next request on the page that produced nothing.
            activity.newsPage--;
        }
        // `refresh` posts 0; `loadMore` posts 1 after raising `pageOffset`; neither posts 2, which
        // stops load more.
        if (refresh) {
            activity.detailHandler.sendEmptyMessage(0);
        } else if (loadMore) {
            // Load more advances pageOffset even when nothing arrived, so the handler's pageOffset
            // == 2 check can be reached.
            activity.pageOffset++;
            activity.detailHandler.sendEmptyMessage(1);
        } else {
            activity.detailHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String result, Throwable t) {
        // Loading is hidden here directly, because code 1 alone would hide it only once
        // `pageOffset` reaches 2.
        activity.hideLoading();
        // A failure rolls the page back and sends the same handler message as a reply would, so
        // the refresh indicator is stopped.
        activity.newsPage--;
        if (refresh) {
            activity.detailHandler.sendEmptyMessage(0);
        } else if (loadMore) {
            activity.pageOffset++;
            activity.detailHandler.sendEmptyMessage(1);
        } else {
            activity.detailHandler.sendEmptyMessage(2);
        }
    }
}
