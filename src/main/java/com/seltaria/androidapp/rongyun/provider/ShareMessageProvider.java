/*
 * Renders and handles chat items that carry a ShareMessage in the RongIM conversation list.
 * newView inflates the item layout and stores a ShareViewHolder as the view's tag. bindView later
 * reads that tag to fill in the title, text and image, and picks a left or right card background
 * from the message direction. A tap goes through openShareTarget, which maps the message's type
 * string to an activity and extras built from the share id and temple id. A long press builds an
 * options dialog whose item order must match the indices that ShareOptionsListener handles.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BigTempleActivity;
import com.seltaria.androidapp.activitys.ChannelActivity;
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.activitys.MonksDetailInfoActivity;
import com.seltaria.androidapp.activitys.PersonalActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.TopicAppActivity;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.rongyun.message.ShareMessage;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Registers this provider for ShareMessage content and tells the kit not to show a send-progress
 * indicator on these items.
 */
@ProviderTag(
        messageContent = ShareMessage.class,
        showProgress = false
)
public class ShareMessageProvider extends IContainerItemProvider.MessageProvider<ShareMessage> {

    @Override
    public void bindView(View v, int position, final ShareMessage content, UIMessage message) {
        bindShareMessage(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(ShareMessage data) {
        return getSummary(data);
    }


    @Override
    public void onItemClick(final View view, final int position, final ShareMessage content, final UIMessage message) {
        openShareTarget(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, final ShareMessage content, final UIMessage message) {
        //弹框, 是否删除。
        showOptionsDialog(view, position, content, message);

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The layout is inflated with a null parent, so it is not attached here. The holder set as
        // the tag is what bindShareMessage casts back, so every view bound by this provider must
        // come from this method.
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_message, null);
        ShareViewHolder holder = new ShareViewHolder(view);
        view.setTag(holder);
        return view;
    }


    public void bindShareMessage(View v, int position, ShareMessage content, UIMessage message) {
        // The cast depends on newView having stored a ShareViewHolder as the tag, and it reuses
        // the cached child views instead of looking them up on every bind.
        ShareViewHolder holder = (ShareViewHolder) v.getTag();
        holder.titleText.setText(content.getTitle());
        holder.contentText.setText(content.getContent());
        loadImage(holder.shareImage, content.getImgUrl());

        // Only SEND uses the right-hand card; every other direction, including received messages,
        // falls to the left-hand card.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.parentLayout.setBackgroundResource(R.drawable.card_right);
        } else {
            holder.parentLayout.setBackgroundResource(R.drawable.card_left);
        }
    }

    private void loadImage(ImageView imageView, String path) {
        // Paths that start with "http" (this includes "https") are used as they are. Relative
        // paths are joined to ApiConfig.baseUrl, so "/img/a.jpg" becomes baseUrl + "/img/a.jpg". A
        // null or empty path leaves url empty, but the image view is still handed to the loader.
        String url = "";
        if (TextUtils.isEmpty(path)) {

        } else if (path.startsWith("http")) {
            url = path;
        } else {
            url = ApiConfig.baseUrl + path;
        }
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.defaultOptions);
    }

    public Spannable getSummary(ShareMessage data) {
        return null;
    }

    /**
     * The type must be non-null, because a switch on a null String throws NullPointerException.
     * Each case picks the target activity and the extra keys that activity reads. For the
     * web-style types ("footer", "webView", "help") the share id carries the URL.
     */
    public void openShareTarget(final View view, int position, final ShareMessage content, final UIMessage message) {
        String type = content.getType();
        Context context = view.getContext();
        Intent intent = null;
        String shareId = content.getShareId();
        // "activity" and "volunteer" open the same activity and are told apart only by the "type"
        // extra. "voice", "karma" and "monk" also pass the message's temple id under their own
        // keys.
        switch (type) {
            case "news":
                intent = new Intent(context, TempleNewsDetailActivity.class);
                intent.putExtra("newsID", shareId);
                break;
            case "bigtemple":
                intent = new Intent(context, BigTempleActivity.class);
                intent.putExtra("templeid", shareId);
                break;
            case "channel":
                intent = new Intent(context, ChannelActivity.class);
                intent.putExtra("templeid", shareId);
                break;
            case "temple":
                intent = new Intent(context, TempleDetailInfoActivity.class);
                intent.putExtra("templeid", shareId);
                break;
            case "voice":
                intent = new Intent(context, VoiceOpenActivity.class);
                intent.putExtra("masterid", content.getTempleId());
                intent.putExtra("voiceId", shareId);
                intent.putExtra("change", true);
                intent.putExtra("activity", true);
                break;
            case "activity":
                intent = new Intent(context, DiscoverExerciseActivity.class);
                intent.putExtra("id", shareId);
                intent.putExtra("type", type);
                break;
            case "volunteer":
                intent = new Intent(context, DiscoverExerciseActivity.class);
                intent.putExtra("id", shareId);
                intent.putExtra("type", type);
                break;
            case "karma":
                intent = new Intent(context, KarmaDetailActivity.class);
                intent.putExtra("giftid", shareId);
                intent.putExtra("templeid", content.getTempleId());
                break;
            case "dadeshuo":
                intent = new Intent(context, DadeshuoAskReplyActivity.class);
                intent.putExtra("questionid", shareId);
                break;
            case "monk":
                intent = new Intent(context, MonksDetailInfoActivity.class);
                intent.putExtra("masterid", shareId);
                intent.putExtra("templeid", content.getTempleId());
                break;
            case "footer":
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", context.getString(R.string.footprint));
                intent.putExtra("isShow", true);
                intent.putExtra("type", "footer");
                intent.putExtra("url", shareId);
                break;
            case "webView":
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("isShow", true);
                intent.putExtra("url", shareId);
                break;
            case "personalhomepage":
                intent = new Intent(context, PersonalActivity.class);
                intent.putExtra("visit_userid", shareId);
                break;
            case "help":
                intent = new Intent(context, TopicAppActivity.class);
                intent.putExtra("type", "help");
                intent.putExtra("url", shareId);
                break;
            // An unknown type leaves intent null, so the tap does nothing.
            default:
                break;

        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public void showOptionsDialog(View view, int position, final ShareMessage content, final UIMessage message) {

        Context context = view.getContext();

        // normalTime is the local clock corrected by the SDK's delta, so it can be compared with
        // the message's sent time below.
        long deltaTime = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - deltaTime;

        // The ternary binds looser than ||, so the message counts as sent unless its status is
        // SENDING or FAILED.
        boolean isSended = message.getSentStatus().equals(Message.SentStatus.SENDING)
                || message.getSentStatus().equals(Message.SentStatus.FAILED) ? false : true;

        // These defaults hold when either resource lookup fails. With enableMessageRecall false,
        // recall is never offered.
        int messageRecallInterval = -1;
        boolean enableMessageRecall = false;

        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {

        }

        //不能是客服,不能是公众号
        boolean isAllowRecalled = isSended
                && enableMessageRecall &&
                (normalTime - message.getSentTime() <= messageRecallInterval * 1000)
                && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE);


        // Recall is added only for a sent message from the current user that is still inside the
        // interval and not in a customer-service or public-service conversation. For example, an
        // interval of 120 gives a 120000 ms window: a message sent 90000 ms before normalTime
        // qualifies, and one sent 130000 ms before does not. The order share, delete, recall is
        // the index contract that ShareOptionsListener relies on.
        String[] items = null;
        if (isAllowRecalled) {
            items = new String[]{context.getResources().getString(R.string.share_text), context.getResources().getString(R.string.rc_dialog_item_message_delete), context.getResources().getString(R.string.rc_dialog_item_message_recall)};
        } else {
            items = new String[]{context.getResources().getString(R.string.share_text), context.getResources().getString(R.string.rc_dialog_item_message_delete)};
        }
        // The listener keeps the context, content and message of this long press so the chosen
        // action applies to that message.
        OptionsPopupDialog.newInstance(context, items).setOptionsPopupDialogListener(new ShareOptionsListener(this, context, content, message)).show();
    }

    /**
     * Caches the four child views of item_share_message so binding does not search the view tree
     * each time.
     */
    private class ShareViewHolder {
        private RelativeLayout parentLayout;
        private ImageView shareImage;
        private TextView titleText;
        private TextView contentText;

        public ShareViewHolder(View view) {
            parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
            shareImage = (ImageView) view.findViewById(R.id.share_image);
            titleText = (TextView) view.findViewById(R.id.share_title);
            contentText = (TextView) view.findViewById(R.id.share_content);
        }
    }
}
