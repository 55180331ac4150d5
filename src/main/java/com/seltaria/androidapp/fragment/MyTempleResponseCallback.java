/*
 * Applies a favourite-temple reply to MyTempleFragment. It parses the body into templeInfo and
 * caches it when a flag is set and the code is 1. A non-empty user list is appended and advances
 * page, a non-1 code shows its message, and a fragment left with no rows shows the empty layout.
 * Both the success and failure paths stop refresh and load-more.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.mine.TempleBaseInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

 class MyTempleResponseCallback extends ResponseCallback2 {
    final MyTempleFragment templeFragment;
    final boolean cacheOnSuccess;
    final boolean cacheOnRefresh;

    MyTempleResponseCallback(MyTempleFragment fragment, boolean cacheOnSuccess, boolean cacheOnRefresh) {
        this.templeFragment = fragment;
        this.cacheOnSuccess = cacheOnSuccess;
        this.cacheOnRefresh = cacheOnRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String contentType, String responseBody) {
        Gson gson = new Gson();
        templeFragment.templeInfo = gson.fromJson(responseBody, TempleBaseInfo.class);
        // For example, a refresh passes cacheOnSuccess true, so a good page 1 reply is saved. A
        // load-more passes both flags false, so the offline copy read by loadData stays the first
        // page.
        if ((this.cacheOnSuccess || this.cacheOnRefresh) && templeFragment.templeInfo != null && templeFragment.templeInfo.getCode() == 1) {
            templeFragment.context.getSharedPreferences("down_load_my_follow_temple_data_info_ac", Context.MODE_PRIVATE).edit().putString("down_load_my_follow_temple_data_info", responseBody).commit();
        }
        if (templeFragment.templeInfo != null && templeFragment.templeInfo.getCode() == 1 && templeFragment.templeInfo.getUser_list() != null && templeFragment.templeInfo.getUser_list().size() > 0) {
            templeFragment.templeAdapter.addItems(templeFragment.templeInfo.getUser_list());
            if (templeFragment.emptyLayout.getVisibility() == View.VISIBLE) {
                templeFragment.emptyLayout.setVisibility(View.GONE);
                templeFragment.refreshView.setVisibility(View.VISIBLE);
            }
            // page only advances on a non-empty list: after page 2 returns rows it becomes 3, and
            // an empty reply leaves it unchanged.
            templeFragment.page++;
        } else if (!(templeFragment.templeInfo == null || templeFragment.templeInfo.getCode() == 1)) {
            AppUtils.showWarningSnackbarTimed(templeFragment.context, CodeMessage.getCodeMessage(templeFragment.templeInfo.getCode()), 1.0);
        } else if (templeFragment.templeAdapter.isEmpty()) {
            templeFragment.emptyLayout.setVisibility(View.VISIBLE);
            templeFragment.refreshView.setVisibility(View.GONE);
        }
        // Both indicators are stopped because this callback does not know whether a refresh or a
        // load-more started the request.
        templeFragment.refreshView.stopRefresh();
        templeFragment.refreshView.stopLoadMore();
        templeFragment.showDefaultToast(1.0);
    }

    @Override
    public void onFailure(int errorCode, String contentType, String responseBody, Throwable t) {
        AppUtils.showWarningSnackbarTimed(templeFragment.context, templeFragment.context.getString(R.string.connect_network_fails), 1.0);
        templeFragment.refreshView.stopRefresh();
        templeFragment.refreshView.stopLoadMore();
    }
}
