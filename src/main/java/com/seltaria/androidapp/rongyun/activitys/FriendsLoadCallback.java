/*
 * Fills the friend picker from the server's friend-list reply. Only a code-1 reply with a
 * non-empty list replaces friendList, renders the selectable rows and shows the letter side bar.
 * The empty-state view is then chosen from the adapter's row count, whatever the reply was.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class FriendsLoadCallback extends ResponseCallback2 {
    final SelectFriendsActivity activity;

    FriendsLoadCallback(SelectFriendsActivity selectFriendsActivity) {
        this.activity = selectFriendsActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        FriendsInfo friendsInfo = new Gson().fromJson(responseString, FriendsInfo.class);
        if (friendsInfo != null && friendsInfo.getCode() == 1 && friendsInfo.getApi_list() != null && friendsInfo.getApi_list().size() > 0) {
            this.activity.friendList = friendsInfo.getApi_list();
            this.activity.showSelectableFriends();
            this.activity.onLoadingTimeout(1.0d);
            this.activity.sideBar.setVisibility(View.VISIBLE);
        }
        // This check also runs after a failed or empty reply, so the empty view appears whenever
        // the adapter still has zero rows.
        if (this.activity.friendAdapter.getCount() == 0) {
            this.activity.noFriendView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(this.activity.activity, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
