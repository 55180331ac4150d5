/*
 * Reads the server's friend-check reply for a private chat and stores the answer in the activity's
 * isFriend field. A negative or empty answer also warns the user with a toast.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.google.gson.Gson;

class SingleChatFriendCheckCallback extends ResponseCallback2 {

    final SingleChatActivity activity;

    SingleChatFriendCheckCallback(SingleChatActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // Only code 1 counts as a friend. Any other code, or an empty body, marks the chat as not
        // a friend and shows a toast; a body that is not JSON goes to onFailure instead.
        CodeMsgInfo msgInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        if (msgInfo != null && msgInfo.getCode() == 1) {
            // Set on each successful reply, so a later check can turn it back to false.
            activity.isFriend = true;
        } else {
            activity.isFriend = false;
            activity.showToast(activity.getString(R.string.ta_isnt_your_friend));
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {

    }
}
