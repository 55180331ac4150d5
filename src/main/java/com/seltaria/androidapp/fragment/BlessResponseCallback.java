/*
 * Handles the server reply for a page of bless entries. It parses the JSON into the fragment's
 * blessInfo and caches the raw reply in shared preferences when a cache flag is set and the code
 * is 1. A non-empty user list is appended to the adapter and advances page, and then either the
 * list or the empty layout is made visible. Success and failure both stop refresh and load-more,
 * because one callback serves both gestures.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.mine.PersonalBlessInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class BlessResponseCallback extends ResponseCallback2 {
    final MyBlessFragment blessFragment;
    final boolean cacheOnRefresh;
    /**
     * The two flags are only ever read together with OR, so either one being true is enough to
     * write the cache.
     */
    final boolean cacheOnSuccess;

    BlessResponseCallback(MyBlessFragment fragment, boolean cacheOnSuccess, boolean cacheOnRefresh) {
        this.blessFragment = fragment;
        this.cacheOnSuccess = cacheOnSuccess;
        this.cacheOnRefresh = cacheOnRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String contentType, String response) {
        Gson gson = new Gson();
        blessFragment.blessInfo = gson.fromJson(response, PersonalBlessInfo.class);
        // Only replies with code 1 are stored, so an error reply never overwrites the previously
        // saved reply.
        if ((this.cacheOnSuccess || this.cacheOnRefresh) && blessFragment.blessInfo != null && blessFragment.blessInfo.getCode() == 1) {
            blessFragment.activity.getSharedPreferences("down_load_my_bless_data_info_ac", Context.MODE_PRIVATE).edit().putString("down_load_my_bless_data_info", response).commit();
        }
        if (blessFragment.blessInfo != null && blessFragment.blessInfo.getCode() == 1 && blessFragment.blessInfo.getUser_list() != null && blessFragment.blessInfo.getUser_list().size() > 0) {
            blessFragment.adapter.addItems(blessFragment.blessInfo.getUser_list());
            if (blessFragment.emptyLayout.getVisibility() == View.VISIBLE) {
                blessFragment.emptyLayout.setVisibility(View.GONE);
                blessFragment.refreshView.setVisibility(View.VISIBLE);
            }
            // page only advances on a non-empty list. For example, after page 1 returns rows, page
            // becomes 2 and the next load-more asks for page 2; an empty page leaves it where it
            // was.
            blessFragment.page++;
        } else if (!(blessFragment.blessInfo == null || blessFragment.blessInfo.getCode() == 1)) {
            AppUtils.showWarningSnackbarTimed(blessFragment.activity, CodeMessage.getCodeMessage(blessFragment.blessInfo.getCode()), 1.0);
        }
        // Checked after every success, whatever branch ran, so a refresh that cleared the adapter
        // and got no rows ends on the empty layout.
        if (blessFragment.adapter.isEmpty()) {
            blessFragment.emptyLayout.setVisibility(View.VISIBLE);
            blessFragment.refreshView.setVisibility(View.GONE);
        }
        blessFragment.refreshView.stopRefresh();
        blessFragment.refreshView.stopLoadMore();
        blessFragment.showDefaultToast(1.0);
    }

    @Override
    public void onFailure(int errorCode, String contentType, String content, Throwable t) {
        AppUtils.showWarningSnackbarTimed(blessFragment.activity, blessFragment.activity.getString(R.string.connect_network_fails), 1.0);
        blessFragment.refreshView.stopRefresh();
        blessFragment.refreshView.stopLoadMore();
    }
}
