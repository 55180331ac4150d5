/*
 * Renders rows of the private-conversation list. newView inflates a row and stores a
 * ConversationViewHolder in its tag, and bindView reads that tag back to fill the title, time,
 * content preview, send-state icons and the do-not-disturb icon. For GROUP and PRIVATE rows,
 * bindView first calls formatConversation, which rewrites the model's preview for the app's custom
 * message types. In group chats that preview gets the sender's name as a prefix when someone else
 * sent it. Sender names come from resolveDisplayName, which tries local database tables before the
 * RongCloud user cache, and are kept in titleCache. getTitle and getPortraitUri read straight from
 * the RongCloud user cache.
 */
package com.seltaria.androidapp.rongyun.provider;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.message.CardMessage;
import com.seltaria.androidapp.rongyun.message.EmojiMessage;
import com.seltaria.androidapp.rongyun.message.RedPacketMessage;
import com.seltaria.androidapp.rongyun.message.ShareMessage;
import com.seltaria.androidapp.rongyun.message.SystemMessage;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者根据需要，自定会话列表界面。
 */
@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class ConversationListProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    /**
     * Stays false unless the rc_read_receipt boolean resource exists and is true. While it is
     * false, bindView leaves statusIcon's visibility unchanged in the branch with no draft and no
     * mention.
     */
    private boolean readReceiptEnabled = false;
    //会话昵称缓存
    Map<String, String> titleCache = new HashMap<>();
    //当前用户id
    private String currentUserId = "";
    //查不到用户名时显示的占位名称
    String unknownUserName;
    /**
     * Application context used for strings, colors, drawables, preferences and the database. As a
     * field initializer it is set before the constructor body runs, so the constructor can read
     * preferences through it.
     */
    private Context context = MyApp.getInstance();



    /**
     * Reads three values once per instance: the read-receipt flag, the logged-in user id and the
     * placeholder name. A user id stored later is not seen by an existing provider.
     */
    public ConversationListProvider() {
        try {
            // When the resource is missing, NotFoundException is caught and ignored, so the flag
            // keeps its default of false.
            readReceiptEnabled = MyApp.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        } catch (Resources.NotFoundException e) {
        }
        // If "user_info" has no "userid" entry, the value falls back to an empty string.
        // formatConversation compares this id with the sender id to decide whether a group preview
        // needs a sender-name prefix.
        currentUserId = context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("userid", "");
        unknownUserName = MyApp.getInstance().getString(R.string.chat_no_user);

    }

    /**
     * 获取会话列表，更新会话昵称缓存
     */
    public void loadConversations() {
        // Asynchronous: the name cache is filled in NameCacheCallback.onSuccess, and errors
        // leave it as it was.
        RongIM.getInstance().getConversationList(new NameCacheCallback(this));
    }

    /**
     * 创建会话条目的视图并绑定 ViewHolder.
     *
     * @param context  context
     * @param viewgroup 父视图
     * @return 返回新item的视图
     */
    @Override
    public View newView(Context context, ViewGroup viewgroup) {
        // The view is inflated with no parent; the list that receives the returned view attaches
        // it.
        View result = LayoutInflater.from(context).inflate(R.layout.rc_item_base_conversation, null);
        ConversationViewHolder conversationViewHolder = new ConversationViewHolder(result);
        // bindView depends on this tag and casts getTag() back to ConversationViewHolder, so every
        // row must come from this method.
        result.setTag(conversationViewHolder);
        return result;
    }

    /**
     * 为会话条目设置需要显示的数据。
     *
     * @param view     每个Item的实例
     * @param position 位置
     * @param model 数据实体
     */
    @Override
    public void bindView(View view, int position, UIConversation model) {
        ConversationViewHolder viewHolder = (ConversationViewHolder) view.getTag();
        // A null model only blanks the three text views. The status, block and warning icons keep
        // whatever state the recycled view had.
        if (model == null) {
            viewHolder.titleView.setText(null);
            viewHolder.timeView.setText(null);
            viewHolder.contentView.setText(null);
        } else {
            // Only GROUP and PRIVATE rows are filled; a row of any other type keeps its previous
            // contents.
            if (model.getConversationType().equals(Conversation.ConversationType.GROUP)
                    || model.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                // Must run before the title and content are read, because it overwrites both on
                // the model for custom and system messages.
                formatConversation(model);
                viewHolder.titleView.setText(model.getUIConversationTitle());
                String time = RongDateUtils.getConversationListFormatDate(model.getUIConversationTime(), context);
                viewHolder.timeView.setText(time);
                // A mention takes priority over a draft. When both are present, the preview shows
                // the colored mention label, a space, and the last message content, and the draft
                // is not shown.
                if (TextUtils.isEmpty(model.getDraft()) && !model.getMentionedFlag()) {
                    if (this.readReceiptEnabled) {
                        // The read mark is shown only when the last message is READ and its sender
                        // matches RongIM's current user id, not the currentUserId field.
                        if (model.getSentStatus() == Message.SentStatus.READ && model.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                            viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.statusIcon.setVisibility(View.GONE);
                        }
                    }
                    //设置会话内容
                    viewHolder.contentView.setText(model.getConversationContent());
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    if (model.getMentionedFlag()) {
                        String mentioned = context.getString(R.string.message_content_mentioned);
                        SpannableString mentionedSp = new SpannableString(mentioned);
                        mentionedSp.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                                R.color.rc_mentioned_color)), 0, mentionedSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(mentionedSp).append(" ").append(model.getConversationContent());
                    } else {
                        String draft = context.getString(R.string.message_content_draft);
                        SpannableString string = new SpannableString(draft);
                        string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rc_draft_color)),
                                0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(string).append(" ").append(model.getDraft());
                    }
                    AndroidEmoji.ensure(builder);
                    viewHolder.contentView.setText(builder);
                    // Whenever a mention or draft preview is shown, the read mark is hidden.
                    viewHolder.statusIcon.setVisibility(View.GONE);
                }
                ProviderTag tag = null;
                // Without a RongContext or message content the tag stays null, and a null tag
                // means no send-state icon can appear.
                if (RongContext.getInstance() != null && model.getMessageContent() != null) {
                    tag = RongContext.getInstance().getMessageProviderTag(model.getMessageContent().getClass());
                }
                // A send-state icon is considered only for FAILED or SENDING messages sent by the
                // current user whose message provider tag has showWarning set.
                if (model.getSentStatus() != null && (model.getSentStatus() == Message.SentStatus.FAILED || model.getSentStatus() == Message.SentStatus.SENDING) && tag != null && tag.showWarning() && model.getConversationSenderId() != null && model.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                    Drawable warning = null;
                    // A non-empty draft leaves warning null, so neither icon is applied and the
                    // content view's compound drawables are not touched on this path.
                    if (model.getSentStatus() == Message.SentStatus.FAILED && TextUtils.isEmpty(model.getDraft()))
                        warning = context.getResources().getDrawable(R.drawable.rc_conversation_list_msg_send_failure);
                    else if (model.getSentStatus() == Message.SentStatus.SENDING && TextUtils.isEmpty(model.getDraft()))
                        warning = context.getResources().getDrawable(R.drawable.rc_conversation_list_msg_sending);
                    if (warning != null) {
                        // setCompoundDrawablePadding takes pixels, so the gap is 10 px and not 10
                        // dp.
                        viewHolder.contentView.setCompoundDrawablePadding(10);
                        viewHolder.contentView.setCompoundDrawablesWithIntrinsicBounds(warning, null, null, null);
                    }
                } else {
                    // Clears any icon left on a recycled row when no warning applies.
                    viewHolder.contentView.setCompoundDrawables(null, null, null, null);
                }
                //设置是否屏蔽
                ConversationKey key = ConversationKey.obtain(model.getConversationTargetId(), model.getConversationType());
                // A null status means no cached setting, and the block icon is then hidden, just
                // as for any status other than DO_NOT_DISTURB.
                Conversation.ConversationNotificationStatus conversationNotifyStatusFromCache = RongContext.getInstance().getConversationNotifyStatusFromCache(key);
                if (conversationNotifyStatusFromCache != null && conversationNotifyStatusFromCache.equals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)) {
                    viewHolder.blockIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.blockIcon.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Looks up the row's child views once per inflated row so bindView does not repeat
     * findViewById calls.
     */
    class ConversationViewHolder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
        ImageView blockIcon;
        ImageView statusIcon;

        ConversationViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.rc_conversation_title);
            timeView = (TextView) view.findViewById(R.id.rc_conversation_time);
            contentView = (TextView) view.findViewById(R.id.rc_conversation_content);
            blockIcon = (ImageView) view.findViewById(R.id.rc_conversation_msg_block);
            statusIcon = (ImageView) view.findViewById(R.id.rc_conversation_status);
        }
    }

    //根据自定义消息类型设置会话的标题与内容
    private void formatConversation(UIConversation model) {
        // With no message content, only the title can change. With content present, the sender
        // name is resolved first, through the cache, and then the preview is rebuilt according to
        // the message class. Classes other than the four custom ones change only for the fixed id
        // 3119221.
        MessageContent message = model.getMessageContent();
        Conversation.ConversationType conversationType = model.getConversationType();
        String senderUserId = model.getConversationSenderId();
        String targetId = model.getConversationTargetId();

        //消息为空时只处理系统消息的标题
        if (message == null) {
            //系统消息
            if (senderUserId.equals("3119221") || targetId.equals("3119221")) {
                // The content preview is left as the SDK provided it; only the title is replaced
                // by the system_msg string.
                model.setUIConversationTitle(context.getString(R.string.system_msg));
            }
            return;
        }

        //如果缓存中没有内容或者内容为错误显示类型,就重新获取
        String conversationName = titleCache.get(targetId + conversationType.getName() + senderUserId);
        // A cached name is fetched again when it is missing, equals the placeholder, or equals the
        // raw sender id. A sender first stored as the placeholder is retried on each bind until a
        // real name is found.
        if (conversationName == null || conversationName.equals(unknownUserName) || conversationName.equals(senderUserId)) {
            conversationName = resolveDisplayName(conversationType, senderUserId, targetId);
            // The key is targetId, then conversationType.getName(), then senderUserId, joined with
            // no separator. The fetched value is stored even when it is the placeholder again.
            titleCache.put(targetId + conversationType.getName() + senderUserId, conversationName);
        }
        if (message instanceof CardMessage) {
            CardMessage cardMessage = (CardMessage) message;
            String share_business_card = "[" + MyApp.getInstance().getString(R.string.i_share_name_card) + "]";
            String content = share_business_card + cardMessage.getName();
            // && binds tighter than ||, so the test reads (current user sent it) OR (private
            // chat). Only group messages from other people get the "name:" prefix.
            if (currentUserId != null && currentUserId.equals(senderUserId) || conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                model.setConversationContent(new SpannableString(content));
            } else {
                String title = conversationName;
                model.setConversationContent(new SpannableString(title + ":" + content));
            }
        } else if (message instanceof ShareMessage) {
            ShareMessage shareMessage = (ShareMessage) message;
            String type = shareMessage.getType();
            String share_type = "";
            // Any type not listed leaves share_type empty, so the preview becomes "[]" followed by
            // the share title.
            switch (type) {
                case "temple":
                    share_type = MyApp.getInstance().getString(R.string.share_temple);
                    break;
                case "activity":
                    share_type = MyApp.getInstance().getString(R.string.share_activity);
                    break;
                case "voice":
                    share_type = MyApp.getInstance().getString(R.string.share_an_item_voice);
                    break;
                case "volunteer":
                    share_type = MyApp.getInstance().getString(R.string.share_volunteer);
                    break;
                case "channel":
                    share_type = MyApp.getInstance().getString(R.string.share_channel);
                    break;
                case "news":
                    share_type = MyApp.getInstance().getString(R.string.share_news);
                    break;
                case "karma":
                    share_type = MyApp.getInstance().getString(R.string.share_gift);
                    break;
                case "bigtemple":
                    share_type = MyApp.getInstance().getString(R.string.share_big_temple);
                    break;
                case "dadeshuo":
                    share_type = MyApp.getInstance().getString(R.string.share_dadeshuo);
                    break;
                case "monk":
                    share_type = MyApp.getInstance().getString(R.string.share_master);
                    break;
                case "footer":
                    share_type = MyApp.getInstance().getString(R.string.share_footprint);
                    break;
                case "webView":
                    share_type = MyApp.getInstance().getString(R.string.share_webview);
                    break;
                case "personalhomepage":
                    share_type = MyApp.getInstance().getString(R.string.share_personal);
                    break;
                case "help":
                    share_type = MyApp.getInstance().getString(R.string.share_help);
                    break;
            }
            // For example, type "news" with title T gives "[" + the share_news string + "]" + T.
            String typeLabel = "[" + share_type + "]";
            String content = typeLabel + shareMessage.getTitle();
            if (currentUserId != null && currentUserId.equals(senderUserId) || conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                model.setConversationContent(new SpannableString(content));
            } else {
                String title = conversationName;
                model.setConversationContent(new SpannableString(title + ":" + content));
            }
        } else if (message instanceof RedPacketMessage) {
            RedPacketMessage redPacketMessage = (RedPacketMessage) message;
            String share_type = "[" + MyApp.getInstance().getString(R.string.chat_redpacket) + "]";
            // The preview is the bracketed chat_redpacket label followed by the packet's own
            // message text.
            String content = share_type + redPacketMessage.getMessageContent();
            if (currentUserId != null && currentUserId.equals(senderUserId) || conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                model.setConversationContent(new SpannableString(content));
            } else {
                String title = conversationName;
                model.setConversationContent(new SpannableString(title + ":" + content));
            }
        } else if (message instanceof EmojiMessage) {
            EmojiMessage emojiMessage = (EmojiMessage) message;
            if (currentUserId != null && currentUserId.equals(senderUserId) || conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                // The preview is the emoji's real name in brackets, prefixed with the sender name
                // under the same group rule as above.
                model.setConversationContent(new SpannableString("[" + emojiMessage.getEmotionRealName() + "]"));
            } else {
                String title = conversationName;
                model.setConversationContent(new SpannableString(title + ":" + "[" + emojiMessage.getEmotionRealName() + "]"));
            }
        } else {
            // For the fixed id 3119221, the content is read as a SystemMessage, its subtitle
            // becomes the preview and the title becomes the system_msg string. Other unrecognised
            // messages are left unchanged.
            if (senderUserId.equals("3119221") || targetId.equals("3119221")) {
                SystemMessage systemMessage = (SystemMessage) message;
                model.setConversationContent(new SpannableString(systemMessage.getSubtitle()));
                model.setUIConversationTitle(context.getString(R.string.system_msg));
            }

        }
    }

    //从融云用户信息缓存中获取发送者昵称
    private String getUserInfoName(Conversation.ConversationType conversationType, String senderUserId, String targetId) {
        // The sender's UserInfo is fetched first, and each branch below needs it. In a group, a
        // group nickname is returned only when both the group entry and the UserInfo exist. With
        // only the UserInfo, its name is returned. Otherwise the placeholder is returned.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(senderUserId);
        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(targetId, senderUserId);
            if (groupUserInfo != null && userInfo != null) {
                return groupUserInfo.getNickname();
            } else if (userInfo != null) {
                return userInfo.getName();
            }
        } else {
            if (userInfo != null) {
                return userInfo.getName();
            }
        }
        return unknownUserName;
    }

    /**
     * 按会话类型从本地数据库查询发送者的显示名称，查不到时使用融云用户信息
     */
    String resolveDisplayName(Conversation.ConversationType conversationType, String senderUserId, String targetId) {
        // Starts empty; a conversation type other than GROUP or PRIVATE returns this empty string.
        String displayName = "";
        DatabaseManager manager = DatabaseManager.getInstance(context);
        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            // In groups the friends table comes first. Only that row's displayName column counts;
            // its name column is not read here.
            Cursor friendCursor = manager.query("friends", "userId=?", new String[]{senderUserId});
            if (friendCursor != null && friendCursor.moveToFirst()) {
                displayName = friendCursor.getString(friendCursor.getColumnIndex("displayName"));
                manager.closeCursor(friendCursor);
                // If the friend has no displayName, the lookup moves on to the group member row.
                // In that row, a non-empty displayName overrides name.
                if (TextUtils.isEmpty(displayName)) {
                    Cursor cursor = manager.query("groupManager", "groupId=? and userId=?", new String[]{targetId, senderUserId});
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex("name"));
                        String customName = cursor.getString(cursor.getColumnIndex("displayName"));
                        if (!TextUtils.isEmpty(customName)) {
                            displayName = customName;
                        }
                        manager.closeCursor(cursor);
                    } else {
                        displayName = getUserInfoName(conversationType, senderUserId, targetId);
                        // Also catches an empty name coming from the RongCloud cache, so an empty
                        // result is replaced by the placeholder.
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = unknownUserName;
                        }
                    }

                }
            } else {
                // The sender is not a friend: try the group member row directly, then the
                // RongCloud cache.
                Cursor cursor = manager.query("groupManager", "groupId=? and userId=?", new String[]{targetId, senderUserId});
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndex("name"));
                    String customName = cursor.getString(cursor.getColumnIndex("displayName"));
                    if (!TextUtils.isEmpty(customName)) {
                        displayName = customName;
                    }
                    manager.closeCursor(cursor);
                } else {
                    displayName = getUserInfoName(conversationType, senderUserId, targetId);
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = unknownUserName;
                    }
                }
            }


        } else if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            // Private chats check friends first, then users. In each table a non-empty displayName
            // overrides name, and the RongCloud cache is the last resort.
            Cursor friendCursor = manager.query("friends", "userId=?", new String[]{senderUserId});
            if (friendCursor != null && friendCursor.moveToFirst()) {
                displayName = friendCursor.getString(friendCursor.getColumnIndex("name"));
                String customName = friendCursor.getString(friendCursor.getColumnIndex("displayName"));
                if (!TextUtils.isEmpty(customName)) {
                    displayName = customName;
                }
                manager.closeCursor(friendCursor);
            } else {
                Cursor userCursor = manager.query("users", "userId=?", new String[]{senderUserId});
                if (userCursor != null && userCursor.moveToFirst()) {
                    displayName = userCursor.getString(userCursor.getColumnIndex("name"));
                    String customName = userCursor.getString(userCursor.getColumnIndex("displayName"));
                    if (!TextUtils.isEmpty(customName)) {
                        displayName = customName;
                    }
                    manager.closeCursor(userCursor);
                } else {
                    displayName = getUserInfoName(conversationType, senderUserId, targetId);
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = unknownUserName;
                    }
                }
            }

        }
        // Closes the manager once, after every cursor for this lookup has been used.
        manager.close();
        return displayName;
    }

    /**
     * Falls back to the raw targetId when the user is not in the RongCloud cache.
     */
    @Override
    public String getTitle(String targetId) {
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
        if (userInfo != null) {
            return userInfo.getName();
        } else {
            return targetId;
        }
    }

    /**
     * Returns null when the user is not cached; otherwise it returns the portrait URI from a
     * second lookup of the same id.
     */
    @Override
    public Uri getPortraitUri(String targetId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        return info == null ? null : RongUserInfoManager.getInstance().getUserInfo(targetId).getPortraitUri();
    }
}
