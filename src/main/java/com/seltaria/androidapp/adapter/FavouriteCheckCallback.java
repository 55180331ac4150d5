/*
 * Parses a server reply into a code-and-message bean and reports the result to the owning
 * CommentListAdapter by sending message 0 or 1 to its handler; a failed request sends no message
 * at all.
 */
package com.seltaria.androidapp.adapter;

import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class FavouriteCheckCallback extends ResponseCallback2 {

    private final CommentListAdapter owner;
    private final TextView textView;

    FavouriteCheckCallback(CommentListAdapter commentListAdapter, TextView textView) {
        this.owner = commentListAdapter;
        this.textView = textView;
    }

    @Override
    public void onSuccess(int statusCode, String message, String response) {
        CodeMsgInfo info = new Gson().fromJson(response, CodeMsgInfo.class);
        if (info != null && info.getCode() == 1) {
            // titleView is assigned before the message is sent, so it is already in place when
            // message 0 is queued.
            owner.titleView = textView;
            owner.handler.sendEmptyMessage(0);
        } else {
            // A reply that parses to null or carries any code other than 1 ends up here.
            owner.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFailure(int statusCode, String message, String response, Throwable error) {

    }
}
