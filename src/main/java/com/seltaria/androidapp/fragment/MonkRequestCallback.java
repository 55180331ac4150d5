/*
 * Applies the followed-masters response to MyMonkFragment. It parses the JSON into the fragment's
 * monkInfo field, caches it for offline use, appends items, advances page and toggles the empty
 * layout. One instance is made per request in requestData, with the second argument true for a
 * refresh and the third carrying requestData's isDebug. Both outcomes end the refresh and
 * load-more states.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.MonkInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonkRequestCallback extends ResponseCallback2 {
    final MyMonkFragment fragment;
    final boolean isRefresh;
    final boolean isLoadMore;

    MonkRequestCallback(MyMonkFragment fragment, boolean isRefresh, boolean isDebug) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        // The third constructor argument is stored as isLoadMore; MyMonkFragment passes isRefresh
        // second and isDebug third.
        this.isLoadMore = isDebug;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String result) {
        Gson gson = new Gson();
        fragment.monkInfo = gson.fromJson(result, MonkInfo.class);
        // A code-1 reply is cached under the file and key that MyMonkFragment.loadData reads
        // offline. A refresh (false, true) sets isRefresh and is cached; load more (false, false)
        // sets neither flag and is not cached.
        if ((isRefresh || isLoadMore) && fragment.monkInfo != null && fragment.monkInfo.getCode() == 1) {
            SharedPreferences shardPreferences = fragment.context.getSharedPreferences("down_load_my_follow_monk_data_info_ac", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.putString("down_load_my_follow_monk_data_info", result);
            editor.commit();
        }
        if (fragment.monkInfo != null && fragment.monkInfo.getCode() == 1 && fragment.monkInfo.getUser_list() != null && fragment.monkInfo.getUser_list().size() > 0) {
            fragment.adapter.addItems(fragment.monkInfo.getUser_list());
            if (fragment.emptyLayout.getVisibility() == View.VISIBLE) {
                fragment.emptyLayout.setVisibility(View.GONE);
                fragment.refreshView.setVisibility(View.VISIBLE);
            }
            // page advances only when items arrived. For example, page 1 returning 10 items makes
            // the next load more ask for page 2, while an empty reply leaves page as it is, so the
            // same page is asked for again.
            fragment.page++;
        } else {
            // An empty or non-code-1 reply shows the empty layout only when nothing is listed yet,
            // so an empty last page during load more keeps the earlier items on screen.
            if (fragment.adapter.isEmpty()) {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.refreshView.setVisibility(View.GONE);
            }
        }

        fragment.refreshView.stopRefresh(); //结束刷新状态
        fragment.refreshView.stopLoadMore();
        fragment.showDefaultToast(1.0);
    }

    @Override
    public void onFailure(int statusCode, String msg, String errMsg, Throwable e) {
        // On failure, page and the adapter are left as they were; after a refresh, the listener
        // has already cleared the adapter.
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network_fails), 1.0);
        fragment.refreshView.stopRefresh(); //结束刷新状态
        fragment.refreshView.stopLoadMore();

    }
}
