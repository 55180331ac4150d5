/*
 * Shows RedPacketMessage items in a RongCloud chat. newView inflates the item and stores a
 * RedPacketViewHolder in its tag. bindRedPacketView chooses the background, left padding and
 * action text from the conversation type and message direction. A click sends an "openRedPacket"
 * broadcast carrying the conversation and the message. The overridden callbacks only pass their
 * arguments on to the public methods.
 */
package com.seltaria.androidapp.rongyun.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.message.RedPacketMessage;
import com.seltaria.androidapp.util.DensityUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * 自定义红包消息展示
 */
@ProviderTag(messageContent = RedPacketMessage.class, showProgress = false)
public class RedPacketMessageProvider extends IContainerItemProvider.MessageProvider<RedPacketMessage> {

    @Override
    public void bindView(View view, int position, RedPacketMessage content, UIMessage message) {
        this.bindRedPacketView(view, position, content, message);
    }

    @Override
    public Spannable getContentSummary(RedPacketMessage model) {
        return buildContentSummary(model);
    }

    @Override
    public void onItemClick(View view, int position, RedPacketMessage model, UIMessage message) {
        this.openRedPacket(view, position, model, message);
    }

    @Override
    public void onItemLongClick(View view, int position, RedPacketMessage model, UIMessage message) {
        this.handleLongClick(view, position, model, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The view is inflated with no parent, and bindRedPacketView later casts the tag set here.
        View view = LayoutInflater.from(context).inflate(R.layout.redpacket_bribery_item, null);
        RedPacketViewHolder holder = new RedPacketViewHolder(view);
        view.setTag(holder);
        return view;
    }

    /**
     * 构建红包消息主视图
     */
    public void bindRedPacketView(View view, int position, RedPacketMessage content, UIMessage message) {
        RedPacketViewHolder holder = (RedPacketViewHolder) view.getTag();
        Context context = view.getContext();

        // In groups the action text is the deposit_automatically string in both directions. In
        // other conversations, sent packets use check_redpocket and received packets use
        // draw_redpocket.
        if (message.getConversationType().equals(Conversation.ConversationType.GROUP)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.background.setBackgroundResource(R.mipmap.redpacket_bg_from);
                // Sent items get 5 dp of left padding and received items get 10 dp, converted to
                // pixels with DensityUtils.dip2px.
                holder.parentLayout.setPadding(DensityUtils.dip2px(context, 5.0F), 0, 0, 0);
            } else {
                holder.background.setBackgroundResource(R.mipmap.redpacket_bg_to);
                holder.parentLayout.setPadding(DensityUtils.dip2px(context, 10.0F), 0, 0, 0);
            }
            holder.targetText.setText(MyApp.getInstance().getString(R.string.deposit_automatically));

        } else {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.background.setBackgroundResource(R.mipmap.redpacket_bg_from);
                holder.targetText.setText(MyApp.getInstance().getString(R.string.check_redpocket));
                holder.parentLayout.setPadding(DensityUtils.dip2px(context, 5.0F), 0, 0, 0);
            } else {
                holder.background.setBackgroundResource(R.mipmap.redpacket_bg_to);
                holder.targetText.setText(MyApp.getInstance().getString(R.string.draw_redpocket));
                holder.parentLayout.setPadding(DensityUtils.dip2px(context, 10.0F), 0, 0, 0);
            }

        }

        // The body text is the packet's own message, whatever the direction or conversation type.
        holder.messageText.setText(content.getMessageContent());
    }

    public Spannable buildContentSummary(RedPacketMessage model) {
        return null;
    }

    /**
     * 红包点击事件处理，通过广播通知打开红包
     */
    public void openRedPacket(View view, int position, RedPacketMessage content, UIMessage message) {
        // A new Conversation is built holding only the type, target id and sender id, which is
        // enough for the receiver to identify the chat.
        Conversation conversation = new Conversation();
        conversation.setConversationType(message.getConversationType());
        conversation.setTargetId(message.getTargetId());
        conversation.setSenderUserId(message.getSenderUserId());
        // The action string "openRedPacket" must match the receiver's intent filter, and the extra
        // keys "conversation" and "redPacketMessage" must match what the receiver reads.
        Intent intent = new Intent("openRedPacket");
        intent.putExtra("conversation", conversation);
        intent.putExtra("redPacketMessage", content);
        view.getContext().sendBroadcast(intent);
    }

    /**
     * 红包长按事件
     */
    public void handleLongClick(View view, int position, RedPacketMessage content, UIMessage message) {
    }
    /**
     * Holds the item's child views, looked up once per inflated view; bindRedPacketView writes
     * only background, parentLayout, targetText and messageText.
     */
    class RedPacketViewHolder {
        RelativeLayout layout;
        TextView messageText;
        TextView targetText;
        TextView nameText;
        RelativeLayout background;
        LinearLayout parentLayout;

        RedPacketViewHolder(View view) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            messageText = (TextView) view.findViewById(R.id.tv_bri_mess);
            targetText = (TextView) view.findViewById(R.id.tv_bri_target);
            nameText = (TextView) view.findViewById(R.id.tv_bri_name);
            background = (RelativeLayout) view.findViewById(R.id.bri_bg);
            parentLayout = (LinearLayout) view.findViewById(R.id.item_parent);
        }
    }
}
