package com.seltaria.androidapp.rongyun.utils;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * Singleton used to send and insert messages. Every send reports its progress to this instance,
 * whose callbacks do nothing.
 */
public class RongMessageSender implements IRongCallback.ISendMessageCallback {
    private static RongMessageSender instance;

    private RongMessageSender() {
    }

    /**
     * Lazy creation without synchronization, so two threads could each create an instance.
     */
    public static RongMessageSender getInstance() {
        if (instance == null) {
            instance = new RongMessageSender();
        }
        return instance;
    }

    public RongMessageSender sendInfoMessage(String sendId, String infoTxt) {
        InformationNotificationMessage message = InformationNotificationMessage.obtain(infoTxt);
        // Information notices are always sent as PRIVATE conversations.
        Message msg = Message.obtain(sendId, Conversation.ConversationType.PRIVATE, message);
        RongIM.getInstance().sendMessage(msg,
                null, null, this);
        return instance;
    }

    public RongMessageSender sendTextMessage(Conversation.ConversationType conversationType, String sendId, String editable) {
        Message msg = Message.obtain(sendId, conversationType, TextMessage.obtain(editable));
        RongIM.getInstance().sendMessage(msg,
                null, null, this);
        return instance;
    }

    public RongMessageSender insertInfoMessage(Conversation.ConversationType conversationType, String sendId, String receiverId, String infoTxt) {
        InformationNotificationMessage message = InformationNotificationMessage.obtain(infoTxt);
        // Inserts the message locally without sending it. The insert result is ignored.
        RongIM.getInstance().insertMessage(conversationType, sendId, receiverId, message, new InsertMessageCallback(this));
        return instance;
    }

    public RongMessageSender sendImages(List<Uri> uriList, boolean isSend, Conversation.ConversationType conversationType, String sendId) {
        dispatchImages(uriList, isSend, conversationType, sendId);
        return instance;
    }

    /**
     * Sends the images. For PRIVATE chats it also sends an "RC:ImgMsg" typing status to the peer.
     */
    public void dispatchImages(List<Uri> uriList, boolean isSend, Conversation.ConversationType conversationType, String sendId) {
        SendImageManager.getInstance().sendImages(conversationType, sendId, uriList, isSend);
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            RongIMClient.getInstance().sendTypingStatus(conversationType, sendId, "RC:ImgMsg");
        }
    }

    public RongMessageSender sendMessage(MessageContent content, Conversation.ConversationType conversationType, String targetId) {
        Message msg = Message.obtain(targetId, conversationType, content);
        RongIM.getInstance().sendMessage(msg,
                null, null, this);
        return instance;
    }

    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {

    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

    }
}
