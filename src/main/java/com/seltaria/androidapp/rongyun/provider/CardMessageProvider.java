/*
 * Renders CardMessage items in the chat list and handles taps on them. newView inflates item_card
 * and stores a CardViewHolder as the view tag, which bindCard reads back to fill the name, the
 * image and a left or right bubble background. A tap opens PersonalManagerActivity for the card's
 * user id. A long press shows an options dialog whose item order CardOptionsClickListener reads by
 * index, so the two must stay in step. The framework callbacks only forward to public methods of
 * this class.
 */
package com.seltaria.androidapp.rongyun.provider;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.rongyun.message.CardMessage;
import com.seltaria.androidapp.util.ImageOptions;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = CardMessage.class, showProgress = false)
public class CardMessageProvider extends IContainerItemProvider.MessageProvider<CardMessage> {

    /**
     * 初始化视图
     */
    @Override
    public View newView(Context context, ViewGroup parent) {
        // Inflated without a parent. The tag set below is what bindCard casts back, so every view
        // bound here must come from this method.
        View view = LayoutInflater.from(context).inflate(R.layout.item_card, null);
        CardViewHolder viewHolder = new CardViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * 绑定视图，为视图填充数据
     */
    @Override
    public void bindView(View v, int position, CardMessage content, UIMessage message) {
        bindCard(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(CardMessage data) {
        return getCardSummary(data);
    }

    /**
     * 点击事件
     */
    @Override
    public void onItemClick(View v, int position, CardMessage content, UIMessage message) {
        onCardClick(v, position, content, message);
    }

    /**
     * 长按事件
     */
    @Override
    public void onItemLongClick(View v, int position, CardMessage content, UIMessage message) {
        onCardLongClick(v, position, content, message);
    }

    /**
     * Caches the three child views, looked up once per inflated view, so binding repeats no
     * findViewById calls.
     */
    private static class CardViewHolder {
        TextView nameView;
        ImageView imageView;
        LinearLayout parentLayout;

        public CardViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.item_card_name);
            imageView = (ImageView) view.findViewById(R.id.item_card_image);
            parentLayout = (LinearLayout) view.findViewById(R.id.parent);
        }
    }

    /**
     * 绑定卡片视图
     *
     * @param v       视图
     * @param position 位置
     * @param data     消息内容
     * @param message  消息
     */
    public void bindCard(View v, int position, CardMessage data, UIMessage message) {

        CardViewHolder holder = (CardViewHolder) v.getTag();

        holder.nameView.setText(data.getName());

        // A null url skips loading entirely. An empty url is still passed on and becomes an empty
        // path in loadImage.
        if (data.getImgUrl() != null)
            loadImage(holder.imageView, data.getImgUrl());

        // Sent messages use the card_right background and received ones use card_left.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.parentLayout.setBackgroundResource(R.drawable.card_right);
        } else {
            holder.parentLayout.setBackgroundResource(R.drawable.card_left);
        }
    }

    /**
     * Paths that do not start with http are prefixed with ApiConfig.baseUrl, and http paths are
     * used as they are. An empty path is handed to ImageLoader as an empty string with the default
     * display options.
     */
    private void loadImage(final ImageView imageView, String path) {
        if (TextUtils.isEmpty(path)) {
            path = "";
        } else {
            if (!path.startsWith("http")) {
                path = ApiConfig.baseUrl + path;
            }
        }
        ImageLoader.getInstance().displayImage(path, imageView, ImageOptions.defaultOptions);
    }

    /**
     * 得到卡片摘要
     *
     * @param data 消息内容
     */
    public Spannable getCardSummary(CardMessage data) {
        return null;
    }

    /**
     * 点击事件
     *
     * @param v 视图
     * @param position 位置
     * @param data 消息内容
     * @param message  消息
     */
    public void onCardClick(View v, int position, CardMessage data, UIMessage message) {
        Context mContext = v.getContext();
        Intent intent = new Intent(mContext, PersonalManagerActivity.class);
        // The card's user id is passed under visit_userid for the profile screen.
        intent.putExtra("visit_userid", data.getUserid());
        mContext.startActivity(intent);
    }

    /**
     * 长按事件
     *
     * @param v       视图
     * @param position 位置
     * @param data     消息内容
     * @param message  消息
     */
    public void onCardLongClick(View v, int position, CardMessage data, UIMessage message) {

        Context mContext = v.getContext();

        // Subtracting the SDK's delta from the local clock estimates server time, which is then
        // compared with the message's sent time.
        long deltaTime = RongIM.getInstance().getDeltaTime();
        long currentTime = System.currentTimeMillis();
        long normalTime = currentTime - deltaTime;//服务器时间

        // Only messages that are neither sending nor failed count as sent.
        boolean isSent = !(message.getSentStatus().equals(Message.SentStatus.SENDING)
                || message.getSentStatus().equals(Message.SentStatus.FAILED));//发送状态

        boolean enableMessageRecall = false;//消息撤回机制
        int messageRecallInterval = -1;//撤回时间间隔
        // If either recall resource is missing, the defaults stay in place: recall is disabled and
        // the interval is -1, so canRecall is false.
        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
        }

        // Recall needs a sent message, recall enabled, an age within the interval converted to
        // milliseconds, the current user as sender, and a conversation type other than customer
        // service or either public service type. For example, with an interval of 120 the limit is
        // 120000 ms, so a message sent 130 seconds ago by server time gets no recall item.
        boolean canRecall = isSent && enableMessageRecall
                && (normalTime - message.getSentTime()) <= messageRecallInterval * 1000
                && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE);

        String items[];
        // CardOptionsClickListener matches these by number: 0 is share, 1 is delete and 2 is
        // recall. The recall entry is added only when canRecall holds.
        if (canRecall) {
            items = new String[]{
                    mContext.getResources().getString(R.string.share_text),
                    mContext.getResources().getString(R.string.delete_msg),
                    mContext.getResources().getString(R.string.recall_msg)};
        } else {
            items = new String[]{
                    mContext.getResources().getString(R.string.share_text),
                    mContext.getResources().getString(R.string.delete_msg)};
        }
        OptionsPopupDialog.newInstance(mContext, items).setOptionsPopupDialogListener(new CardOptionsClickListener(this, mContext, data, message)).show();

    }
}
