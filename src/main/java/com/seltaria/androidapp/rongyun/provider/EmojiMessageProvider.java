/*
 * Renders EmojiMessage items in the chat list as a single image and handles their long press.
 * newView stores an EmojiViewHolder as the view tag, and bindEmojiView reads it back to pick the
 * drawable from one of two emotion catalogs by the message's identifier and emotion name. A long
 * press builds a delete dialog, with recall added when allowed, whose item order
 * EmojiOptionsClickListener reads by index. Taps do nothing, and the framework callbacks only
 * forward to public methods of this class.
 */
package com.seltaria.androidapp.rongyun.provider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.message.EmojiMessage;
import com.seltaria.androidapp.rongyun.utils.PEmotionCatalog;
import com.seltaria.androidapp.rongyun.utils.QEmotionCatalog;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = EmojiMessage.class, showProgress = false)
public class EmojiMessageProvider extends IContainerItemProvider.MessageProvider<EmojiMessage> {

    /**
     * Inner class holding the single ImageView, created once per inflated view in newView.
     */
    class EmojiViewHolder {
        ImageView imageView;

        EmojiViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.emoji_provider_image);
        }
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.emoji_provider_item, null);
        EmojiViewHolder viewHolder = new EmojiViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, EmojiMessage content, UIMessage message) {
        bindEmojiView(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(EmojiMessage data) {
        return getEmojiSummary(data);
    }

    @Override
    public void onItemClick(View v, int position, EmojiMessage content, UIMessage message) {
        onEmojiClick(v, position, content, message);
    }

    @Override
    public void onItemLongClick(View v, int position, EmojiMessage content, UIMessage message) {
        onEmojiLongClick(v, position, content, message);
    }

    /**
     * 绑定表情视图
     *
     * @param v  视图
     * @param position  位置
     * @param data  消息内容
     * @param message 消息
     */
    public void bindEmojiView(View v, int position, EmojiMessage data, UIMessage message) {
        EmojiViewHolder emojiViewHolder = (EmojiViewHolder) v.getTag();
        // Zero marks "no resource": it stays zero for a null or unmatched identifier, and the
        // icon_app mipmap is then shown instead.
        int resId = 0;
        Context context = v.getContext();
        String emotionKey = data.getEmotionName();
        String identifier = data.getIdentifier();
        //资源绑定
        if (identifier != null && identifier.equals("QPEmotion")) {
            // QPEmotion selects QEmotionCatalog and PMEmotion selects PEmotionCatalog. Each maps
            // the emotion name to an id that is passed to getDrawable.
            resId = QEmotionCatalog.getInstance().getIdByKey(emotionKey);
        } else if (identifier != null && identifier.equals("PMEmotion")) {
            resId = PEmotionCatalog.getInstance().getIdByKey(emotionKey);
        }
        Drawable drawable;
        // Covers both an unmatched identifier and a catalog lookup that yields 0.
        if (resId == 0) {
            drawable = context.getResources().getDrawable(R.mipmap.icon_app);
        } else {
            drawable = context.getResources().getDrawable(resId);
        }
        emojiViewHolder.imageView.setImageDrawable(drawable);
    }

    public Spannable getEmojiSummary(EmojiMessage data) {
        return null;
    }

    public void onEmojiClick(View v, int position, EmojiMessage data, UIMessage message) {
    }

    public void onEmojiLongClick(View v, int position, EmojiMessage data, UIMessage message) {
        Context mContext = v.getContext();

        // Server time is estimated as local time minus the SDK's delta.
        long deltaTime = RongIM.getInstance().getDeltaTime();
        long currentTime = System.currentTimeMillis();
        long normalTime = currentTime - deltaTime;//服务器时间

        boolean isSent = !(message.getSentStatus().equals(Message.SentStatus.SENDING)
                || message.getSentStatus().equals(Message.SentStatus.FAILED));//发送状态

        boolean enableMessageRecall = false;//消息撤回机制
        int messageRecallInterval = -1;//撤回时间间隔
        // Missing recall resources leave recall disabled and the interval at -1, which rules out
        // recall.
        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
        }

        // Applies the same recall rule as card messages: sent, enabled, age within the interval
        // times 1000 ms, sent by the current user, and not a customer service or public service
        // conversation. With an interval of 60, a message 45 seconds old qualifies and one 61
        // seconds old does not.
        boolean canRecall = isSent && enableMessageRecall
                && (normalTime - message.getSentTime()) <= messageRecallInterval * 1000
                && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE);

        String items[];
        // Delete is index 0 and recall is index 1, as EmojiOptionsClickListener expects. Unlike
        // the card dialog, there is no share item here.
        if (canRecall) {
            items = new String[]{
                    mContext.getResources().getString(R.string.rc_dialog_item_message_delete),
                    mContext.getResources().getString(R.string.rc_dialog_item_message_recall)};
        } else {
            items = new String[]{
                    mContext.getResources().getString(R.string.rc_dialog_item_message_delete)};
        }
        OptionsPopupDialog.newInstance(mContext, items).setOptionsPopupDialogListener(new EmojiOptionsClickListener(this, message)).show();
    }
}
