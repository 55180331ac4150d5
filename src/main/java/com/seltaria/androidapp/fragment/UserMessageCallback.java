/*
 * Handles the reply to one message-page request from UserMessageFragment. The body is parsed with
 * Gson into the fragment's messageInfo. When caching was asked for and code is 1, the raw body is
 * saved to SharedPreferences for offline display. A non-empty user list is appended to the adapter
 * and the page counter advances. Other codes show their mapped message. Both success and failure
 * end any refresh or load-more gesture in progress.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.mine.UserMessageInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UserMessageCallback extends ResponseCallback2 {
    final UserMessageFragment messageFragment;
    final boolean cacheOnRefresh;
    final boolean cacheOnSuccess;

    UserMessageCallback(UserMessageFragment fragment, boolean cacheOnSuccess, boolean cacheOnRefresh) {
        this.messageFragment = fragment;
        this.cacheOnSuccess = cacheOnSuccess;
        this.cacheOnRefresh = cacheOnRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String contentType, String responseBody) {
        Gson gson = new Gson();
        messageFragment.messageInfo = gson.fromJson(responseBody, UserMessageInfo.class);
        // Either flag enables caching. The fragment passes (true, false) on the first load and the
        // refresh listener passes (false, true) on pull refresh, while load-more passes (false,
        // false), so a later page never overwrites the cache.
        if ((this.cacheOnSuccess || this.cacheOnRefresh) && messageFragment.messageInfo != null && messageFragment.messageInfo.getCode() == 1) {
            messageFragment.activity.getSharedPreferences("down_load_my_message_data_info_ac", Context.MODE_PRIVATE).edit().putString("down_load_my_message_data", responseBody).commit();
        }
        if (messageFragment.messageInfo != null && messageFragment.messageInfo.getCode() == 1 && messageFragment.messageInfo.getUser_list() != null && messageFragment.messageInfo.getUser_list().size() > 0) {
            messageFragment.messageAdapter.addItems(messageFragment.messageInfo.getUser_list());
            // page advances only when rows arrived, so after an empty page the next load-more asks
            // for the same page again.
            messageFragment.page++;
        } else if (!(messageFragment.messageInfo == null || messageFragment.messageInfo.getCode() == 1)) {
            AppUtils.showWarningSnackbarTimed(messageFragment.activity, CodeMessage.getCodeMessage(messageFragment.messageInfo.getCode()), 1.0);
        }
        messageFragment.refreshView.stopRefresh();
        messageFragment.refreshView.stopLoadMore();
        messageFragment.showDefaultToast(1.0);
    }

    @Override
    public void onFailure(int errorCode, String contentType, String responseBody, Throwable t) {
        AppUtils.showWarningSnackbarTimed(messageFragment.activity, messageFragment.activity.getString(R.string.connect_network_fails), 1.0);
        messageFragment.refreshView.stopRefresh();
        messageFragment.refreshView.stopLoadMore();
    }
}
