// Stand-in for the RongCloud SDK (io.rong.imkit.widget.adapter.MessageListAdapter): the message list's rows. Each
// message is drawn by the provider registered for its type, under the sender's name, own messages to the right;
// the kit's own types without a provider show their summary (an image shows itself).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<Message> list) {
        messages.clear();
        for (Message m : list) messages.add(UIMessage.obtain(m));
        notifyDataSetChanged();
    }

    /** The position of the message with this id, -1 when it isn't listed. */
    public int findPosition(long messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessageId() == messageId) return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list may still ask for the row it had selected after the messages got fewer: there is none.
        return position < messages.size() ? messages.get(position).getMessageId() : AdapterView.INVALID_ROW_ID;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UIMessage ui = messages.get(position);
        final MessageContent content = ui.getContent();
        final IContainerItemProvider.MessageProvider provider = content == null ? null
                : RongContext.getInstance().getMessageTemplate(content.getClass());
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        boolean center = content instanceof InformationNotificationMessage || (tag != null && tag.centerInHorizontal());
        boolean own = ui.getMessageDirection() == Message.MessageDirection.SEND;

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(center ? Gravity.CENTER_HORIZONTAL : own ? Gravity.END : Gravity.START);
        row.setPadding(16, 8, 16, 8);
        if (!center && (tag == null || tag.showPortrait())) row.addView(senderView(ui));

        final View body;
        if (provider != null) {
            body = provider.newView(context, row);
            provider.bindView(body, position, content, ui);
        } else if (content instanceof ImageMessage) {
            ImageView image = new ImageView(context);
            ImageMessage img = (ImageMessage) content;
            image.setImageURI(img.getThumUri() != null ? img.getThumUri() : img.getLocalUri());
            image.setAdjustViewBounds(true);
            image.setMaxHeight(400);
            body = image;
        } else {
            TextView text = new TextView(context);
            text.setText(RongContext.getInstance().getContentSummary(content));
            if (center) text.setTextColor(Color.GRAY);
            body = text;
        }
        row.addView(body);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener l = RongContext.getInstance().getConversationBehaviorListener();
                if ((l == null || !l.onMessageClick(context, v, ui.getMessage())) && provider != null) {
                    provider.onItemClick(v, position, content, ui);
                }
            }
        });
        body.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationBehaviorListener l = RongContext.getInstance().getConversationBehaviorListener();
                if ((l == null || !l.onMessageLongClick(context, v, ui.getMessage())) && provider != null) {
                    provider.onItemLongClick(v, position, content, ui);
                }
                return true;
            }
        });
        return row;
    }

    /** The sender's name (a group member's nickname in groups); a tap or long press is a portrait click. */
    private View senderView(final UIMessage ui) {
        final UserInfo user = RongUserInfoManager.getInstance().getUserInfo(ui.getSenderUserId());
        String name = user != null ? user.getName() : ui.getSenderUserId();
        if (ui.getConversationType() == Conversation.ConversationType.GROUP) {
            GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(ui.getTargetId(), ui.getSenderUserId());
            if (member != null && member.getNickname() != null) name = member.getNickname();
        }
        TextView sender = new TextView(context);
        sender.setText(name);
        sender.setTextColor(Color.GRAY);
        final UserInfo who = user != null ? user : new UserInfo(ui.getSenderUserId(), name, null);
        sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener l = RongContext.getInstance().getConversationBehaviorListener();
                if (l != null) l.onUserPortraitClick(context, ui.getConversationType(), who);
            }
        });
        sender.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationBehaviorListener l = RongContext.getInstance().getConversationBehaviorListener();
                return l != null && l.onUserPortraitLongClick(context, ui.getConversationType(), who);
            }
        });
        return sender;
    }
}
