// Stand-in for the RongCloud SDK (io.rong.imkit.model.UIConversation): a conversation as the conversation list shows
// it: title from the user or group info, content from the latest message's summary, time and unread count.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;

import io.rong.imkit.RongContext;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderId;
    private MessageContent messageContent;
    private Message.SentStatus sentStatus;
    private String draft;
    private boolean mentionedFlag;
    private Spannable conversationContent;
    private String title;
    private Uri portrait;
    private long time;
    private boolean top;
    private int unreadCount;

    public static UIConversation obtain(Conversation conversation, boolean gathered) {
        UIConversation ui = new UIConversation();
        ui.updateConversation(conversation, gathered);
        return ui;
    }

    /**
     * The gathered flag is not read here, unlike the SDK, which gives a gathered conversation the
     * title of its conversation type.
     */
    public void updateConversation(Conversation conversation, boolean gathered) {
        conversationType = conversation.getConversationType();
        targetId = conversation.getTargetId();
        senderId = conversation.getSenderUserId();
        messageContent = conversation.getLatestMessage();
        sentStatus = conversation.getSentStatus();
        draft = conversation.getDraft();
        mentionedFlag = messageContent != null && messageContent.getMentionedInfo() != null;
        time = conversation.getSentTime();
        top = conversation.isTop();
        unreadCount = conversation.getUnreadMessageCount();
        title = conversation.getConversationTitle();
        portrait = conversation.getPortraitUrl() == null ? null : Uri.parse(conversation.getPortraitUrl());
        if (conversationType == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            if (group != null) {
                title = group.getName();
                portrait = group.getPortraitUri();
            }
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (user != null) {
                title = user.getName();
                portrait = user.getPortraitUri();
            }
        }
        if (title == null) title = targetId;
        RongContext context = RongContext.getInstance();
        if (context != null) conversationContent = context.getContentSummary(messageContent);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getConversationSenderId() {
        return senderId;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public String getDraft() {
        return draft;
    }

    public boolean getMentionedFlag() {
        return mentionedFlag;
    }

    public Spannable getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(Spannable conversationContent) {
        this.conversationContent = conversationContent;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }

    public Uri getIconUrl() {
        return portrait;
    }

    public long getUIConversationTime() {
        return time;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    public void setUnReadMessageCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

}
