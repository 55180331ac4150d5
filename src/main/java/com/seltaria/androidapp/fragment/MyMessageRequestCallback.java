/*
 * Handles the push message history response. It parses the JSON into the fragment's messageInfo,
 * caches it when either flag is set, appends any items and advances page, then ends both refresh
 * states and calls showDefaultToast. There is no empty-state handling, so an empty reply leaves
 * the list as it was.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.PushMessageInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MyMessageRequestCallback extends ResponseCallback2 {
    final MyMessageFragment fragment;
    final boolean isRefresh;
    final boolean isLoadMore;

    MyMessageRequestCallback(MyMessageFragment fragment, boolean isRefresh, boolean isDebug) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        // The third argument is stored as isLoadMore; requestData passes its own isDebug second
        // and isRefresh third.
        this.isLoadMore = isDebug;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String result) {
        Gson gson = new Gson();
        fragment.messageInfo = gson.fromJson(result, PushMessageInfo.class);
        // The first load (true, false) and a refresh (false, true) each set one flag and get
        // cached; load more (false, false) does not.
        if ((isRefresh || isLoadMore) && fragment.messageInfo != null && fragment.messageInfo.getCode() == 1) {
            SharedPreferences shardPreferences = fragment.activity.getSharedPreferences("down_load_my_message_data_info_ac", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.putString("down_load_my_message_data", result);
            editor.commit();
        }
        if (fragment.messageInfo != null && fragment.messageInfo.getCode() == 1 && fragment.messageInfo.getUser_list() != null && fragment.messageInfo.getUser_list().size() > 0) {
            fragment.adapter.addItems(fragment.messageInfo.getUser_list());
            // For example, page 2 returning 10 items moves page to 3; an empty or non-code-1 reply
            // keeps it where it is.
            fragment.page++;
        }
        fragment.refreshView.stopRefresh(); //结束刷新状态
        fragment.refreshView.stopLoadMore();
        fragment.showDefaultToast(1.0);

    }

    @Override
    public void onFailure(int statusCode, String msg, String errMsg, Throwable e) {
        // On failure, page and the list stay unchanged.
        AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network_fails), 1.0);
        fragment.refreshView.stopRefresh(); //结束刷新状态
        fragment.refreshView.stopLoadMore();

    }
}
