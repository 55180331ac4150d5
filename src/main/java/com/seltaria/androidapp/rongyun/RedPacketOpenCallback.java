/*
 * Handles the red packet detail request, hiding the loading indicator on both success and failure.
 * When the parsed RedPacketDetail has code 1 and a detail object, OpenRedPacketActivity is
 * started. It receives that detail, its receive data, whether the chat is a group and whether the
 * current user sent the packet.
 */
package com.seltaria.androidapp.rongyun;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.activitys.OpenRedPacketActivity;
import com.seltaria.androidapp.rongyun.bean.RedPacketDetail;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imlib.model.Conversation;

class RedPacketOpenCallback extends ResponseCallback2{
    final RongImManager owner;
    final Context context;
    final Conversation.ConversationType conversationType;
    final  boolean sentByMe;
    RedPacketOpenCallback(RongImManager owner, final Context context, final Conversation.ConversationType conversationType, final boolean sentByMe) {
        this.owner = owner;
        this.context = context;
        this.conversationType = conversationType;
        this.sentByMe = sentByMe;
    }
    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        // The indicator is hidden before parsing, so it goes away even when the body parses to
        // null or carries another code.
        AppUtils.hideLoading(context);
        RedPacketDetail redPacketDetail = new Gson().fromJson(responseString,RedPacketDetail.class);
        if(redPacketDetail == null ) return;
        if(redPacketDetail.getCode() == 1 && redPacketDetail.getApi_list() != null){
            Intent intent = new Intent(context, OpenRedPacketActivity.class);
            // True only for GROUP conversations; private chats and every other type pass false.
            intent.putExtra("isGroup",conversationType.equals(Conversation.ConversationType.GROUP));
            intent.putExtra("isMeSendRed", sentByMe);
            intent.putExtra("redPacketDetail",redPacketDetail.getApi_list());
            intent.putExtra("redPacketReceiver",redPacketDetail.getApi_list().getReceive());
            context.startActivity(intent);
        }
    }

    /**
     * Only dismisses the indicator; no message is shown and nothing is opened.
     */
    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable error) {
        AppUtils.hideLoading(context);
    }
}
