/*
 * Connects the app to the RongIM chat kit through one shared instance that `init` creates from the
 * application context. That instance registers itself as the kit's conversation and list click
 * handler, user, group and group-member info provider, location provider, connection listener and
 * receive listener, and it also registers the app's own message types and display templates. The
 * info providers read local database tables first. When nothing usable is found and the call is on
 * the main thread, they start an HTTP request whose callback object gets this manager. Incoming
 * contact, command, system and notice messages become preference writes, broadcasts and table
 * updates. `getInstance` returns null until `init` has run.
 */
package com.seltaria.androidapp.rongyun;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MonksDetailInfoActivity;
import com.seltaria.androidapp.activitys.PersonalActivity;
import com.seltaria.androidapp.activitys.PersonalPaymentHistoryActivity;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.SharedPrefsUtils;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.rongyun.activitys.HistoryPicPagerActivity;
import com.seltaria.androidapp.rongyun.activitys.NewsFriendsActivity;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.rongyun.bean.MasterVerify;
import com.seltaria.androidapp.rongyun.bean.RedPacketInfo;
import com.seltaria.androidapp.rongyun.message.CardMessage;
import com.seltaria.androidapp.rongyun.message.EmojiMessage;
import com.seltaria.androidapp.rongyun.message.RedPacketMessage;
import com.seltaria.androidapp.rongyun.message.ShareMessage;
import com.seltaria.androidapp.rongyun.message.SystemMessage;
import com.seltaria.androidapp.rongyun.provider.CardMessageProvider;
import com.seltaria.androidapp.rongyun.provider.ConversationListProvider;
import com.seltaria.androidapp.rongyun.provider.EmojiMessageProvider;
import com.seltaria.androidapp.rongyun.provider.GroupConversationProvider;
import com.seltaria.androidapp.rongyun.provider.RedPacketMessageProvider;
import com.seltaria.androidapp.rongyun.provider.ShareMessageProvider;
import com.seltaria.androidapp.rongyun.provider.SystemNoticeProvider;
import com.seltaria.androidapp.rongyun.utils.CustomContactNotiMessage;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.List;

public class RongImManager implements RongIM.ConversationBehaviorListener, RongIM.ConversationListBehaviorListener, RongIM.GroupInfoProvider, RongIM.GroupUserInfoProvider, RongIM.LocationProvider, RongIM.UserInfoProvider, RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener {
    /**
     * The context handed to `init`; it is used for preferences, database access, broadcasts and
     * network checks for as long as the singleton lives.
     */
    Context appContext;
    /**
     * Null until `init` runs; after that it is never replaced.
     */
    private static RongImManager instance;
    /**
     * Static switch whose value is returned directly by `onUserPortraitLongClick`, so flipping it
     * decides whether a portrait long press is reported as handled.
     */
    public static boolean portraitLongClickEnabled;
    /**
     * Kept so that `refreshNameCache` can ask the same registered template to reload its
     * conversations.
     */
    private ConversationListProvider conversationTemplate;

    /**
     * Registration happens inside the constructor, so every construction registers listeners with
     * the kit again; `init` is the path that keeps this to one instance.
     */
    public RongImManager(Context appContext) {
        this.appContext = appContext;
        registerListeners();
    }

    /**
     * Double-checked creation under the class lock; once an instance exists, later calls are
     * ignored, including calls with a different context.
     */
    public static void init(Context appContext) {
        if (instance == null) {
            synchronized (RongImManager.class) {
                if (instance == null) {
                    instance = new RongImManager(appContext);
                }
            }
        }
    }

    public static RongImManager getInstance() {
        return instance;
    }

    /**
     * Sets every kit callback to this object, replaces the default input extension, limits read
     * receipts, turns on the unread and new-message icons, and registers each custom message class
     * together with its display template.
     */
    private void registerListeners() {
        RongIM.setConversationBehaviorListener(this);
        RongIM.setConversationListBehaviorListener(this);
        RongIM.setUserInfoProvider(this, false);
        RongIM.setGroupInfoProvider(this, false);
        RongIM.setLocationProvider(this);
        RongIM.setOnReceiveMessageListener(this);
        replaceExtensionModule();
        setReadReceiptTypes();
        //显示新消息提醒
        RongIM.getInstance().enableNewComingMessageIcon(true);
        //显示未读消息数目
        RongIM.getInstance().enableUnreadMessageIcon(true);
        //群组成员信息
        RongIM.setGroupUserInfoProvider(this, false);
        RongIM.setConnectionStatusListener(this);
        // This contact notice type is registered without a template, unlike the message types
        // below it.
        RongIM.registerMessageType(CustomContactNotiMessage.class);
        //添加名片消息
        RongIM.registerMessageType(CardMessage.class);
        RongIM.registerMessageTemplate(new CardMessageProvider());
        //添加分享消息
        RongIM.registerMessageType(ShareMessage.class);
        RongIM.registerMessageTemplate(new ShareMessageProvider());
        //添加红包消息
        RongIM.registerMessageType(RedPacketMessage.class);
        RongIM.registerMessageTemplate(new RedPacketMessageProvider());
        //表情消息
        RongIM.registerMessageType(EmojiMessage.class);
        RongIM.registerMessageTemplate(new EmojiMessageProvider());
        //系统通知
        RongIM.registerMessageType(SystemMessage.class);
        RongIM.registerMessageTemplate(new SystemNoticeProvider());
        // Stored in the field as well as registered, so later reloads go to the instance the kit
        // is actually using.
        conversationTemplate = new ConversationListProvider();
        RongIM.getInstance().registerConversationTemplate(conversationTemplate);
        RongIM.getInstance().registerConversationTemplate(new GroupConversationProvider());
    }

    /**
     * Reloads the stored conversation template's list, which refreshes the names it shows; the
     * constructor always sets the field, so the null guard only matters before construction
     * finishes.
     */
    public void refreshNameCache() {
        if (conversationTemplate != null) {
            conversationTemplate.loadConversations();
        }
    }

    /**
     * Looks for the first `DefaultExtensionModule` in the kit's module list and swaps it for
     * `ChatExtensionModule`. If the list is null or holds no default module, nothing is
     * unregistered and `ChatExtensionModule` is never added.
     */
    private void replaceExtensionModule() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new ChatExtensionModule());

            }
        }
    }


    /**
     * Read receipts are requested only for group and discussion conversations, so private chats
     * keep the kit's default behaviour.
     */
    private void setReadReceiptTypes() {
        ConversationType[] conversationTypes = {ConversationType.GROUP, ConversationType.DISCUSSION};
        RongIM.getInstance().setReadReceiptConversationTypeList(conversationTypes);
    }

    /**
     * Only being kicked offline by another client is acted on: it sends an intent with action
     * `"RongYunStatus"`, and every other status is ignored.
     */
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                appContext.sendBroadcast(new Intent("RongYunStatus"));
                break;
        }
    }

    /**
     * Returns false, leaving the click to the kit, for customer and public service conversations
     * and for the id that `getUserInfo` names with the customer_service string. Otherwise it opens
     * a page and returns true. Another user's portrait opens `PersonalManagerActivity`. The user's
     * own portrait opens `MonksDetailInfoActivity` when the stored type is `"master"` and
     * `PersonalActivity` when it is not. For example, with a stored userid of `"42"`, a click on
     * `"42"` and a type of `"master"`, it starts `MonksDetailInfoActivity` with masterid `"42"`.
     */
    @Override
    public boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo user) {
        // 客服账号及公众服务会话不处理
        if (conversationType == ConversationType.CUSTOMER_SERVICE || conversationType == ConversationType.PUBLIC_SERVICE
                || conversationType == ConversationType.APP_PUBLIC_SERVICE || user.getUserId().equals("1246393")) {
            return false;
        }
        // Type defaults to an empty string, so the `"master"` comparison below cannot see null. A
        // missing userid stays null and makes every clicked user count as someone else.
        SharedPreferences sp = appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String type = sp.getString("type", "");
        String userid = sp.getString("userid", null);
        if (user != null && !TextUtils.isEmpty(user.getUserId()) && !user.getUserId().equals(userid)) {
            Intent intent = new Intent(context, PersonalManagerActivity.class);
            intent.putExtra("visit_userid", user.getUserId());
            context.startActivity(intent);

        } else {
            if (type.equals("master")) {
                Intent intent = new Intent(context, MonksDetailInfoActivity.class);
                intent.putExtra("masterid", user.getUserId());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, PersonalActivity.class);
                intent.putExtra("visit_userid", user.getUserId());
                context.startActivity(intent);
            }
        }
        return true;
    }

    /**
     * The kit receives the static flag as the handled result; nothing else happens here.
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo user) {
        return portraitLongClickEnabled;
    }

    /**
     * Image messages open the history pager with the whole `Message` as an extra and are reported
     * as handled. Every other message is reported as not handled, so the kit still runs its
     * default action. For information notices, that comes after any red packet step. A null
     * message returns true without doing anything.
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        boolean consumed = true;
        if (message != null) {
            if (message.getContent() instanceof ImageMessage) {
                Intent intent = new Intent(context, HistoryPicPagerActivity.class);
                intent.putExtra("message", message);
                context.startActivity(intent);
            } else {
                if (message.getContent() instanceof InformationNotificationMessage) {
                    InformationNotificationMessage informationMessage = (InformationNotificationMessage) message.getContent();
                    // The notice's extra is read as JSON. Gson gives null for a null extra, and
                    // the null check below then skips it. `"redpacket_opened"` asks the server for
                    // details, and `"redpacket_refund"` opens the payment history.
                    RedPacketInfo redPacketInfo = new Gson().fromJson(informationMessage.getExtra(), RedPacketInfo.class);
                    if (redPacketInfo != null) {
                        if (redPacketInfo.getName() != null && redPacketInfo.getName().equals("redpacket_opened") && redPacketInfo.getData() != null) {
                            requestRedPacketDetail(context, redPacketInfo.getData().getPaymentid(), redPacketInfo.getData().getSourceId(), message.getConversationType());
                        } else if (redPacketInfo.getName() != null && redPacketInfo.getName().equals("redpacket_refund") && redPacketInfo.getData() != null) {
                            Intent intent = new Intent(context, PersonalPaymentHistoryActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
                consumed = false;
            }

        }
        return consumed;
    }

    /**
     * Posts the payment id and access token to the red packet detail endpoint, and
     * `RedPacketOpenCallback` handles the reply with this manager, the context, the conversation
     * type and `isOpen`. Nothing is sent, and nothing is reported, when the network is down, the
     * token is missing or the payment id is empty.
     */
    private void requestRedPacketDetail(Context context, String payment_id, String source_id, ConversationType conversationType) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String access_token = sp.getString("access_token", null);
        String userid = sp.getString("userid", "");
        // True when the current user is the packet's source. For example, stored userid `"7"` and
        // source `"7"` give true. With no stored userid, the empty default only matches an empty
        // source id.
        boolean isOpen = userid.equals(source_id) ? true : false;
        if (NetworkUtils.isNetworkAvailable(context) && !TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(payment_id)) {
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            params.put("payment_id", payment_id);
            String url = "http://api.sample-host.example/wallet/userinfo/redpacket_detail";
            HttpHelper.request(HttpMethod.POST, context, url, params, new RedPacketOpenCallback(this, context, conversationType, isOpen));

        }

    }

    /**
     * Links are left to the kit.
     */
    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    /**
     * Text, image and location messages get this class's own options dialog and are reported as
     * handled. Any other content returns false so that the kit shows its own menu.
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        boolean consumed = false;
        MessageContent msgContent = message.getContent();
        if (msgContent instanceof TextMessage) {
            // Clears any text selection in the bubble before the dialog opens, so a selection made
            // by the long press does not stay highlighted.
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text instanceof Spannable) {
                    Selection.removeSelection((Spannable) text);
                }
            }
            consumed = true;
            showMessageOptions(context, message);

        } else if (msgContent instanceof ImageMessage) {
            consumed = true;
            showMessageOptions(context, message);
        } else if (msgContent instanceof LocationMessage) {
            consumed = true;
            showMessageOptions(context, message);
        }
        return consumed;
    }

    /**
     * Builds the option labels and opens an `OptionsPopupDialog`. Text messages get Copy, Share
     * and Delete, and media messages get Share and Delete. Recall is added only for the user's own
     * sent message, inside the recall window, outside the service conversation types, and only
     * when the recall resource is enabled.
     */
    private void showMessageOptions(final Context context, final Message message) {
        boolean isSent = false;
        String[] items;
        final MessageContent content = message.getContent();

        // `normalTime` is the local clock corrected by the kit's time offset, so that it can be
        // compared with the message's sent time. For example, with a recall interval of 120
        // seconds, a message sent 90 seconds earlier gives 90000 ≤ 120000, and Recall is offered.
        long deltaTime = RongIM.getInstance().getDeltaTime();

        long normalTime = System.currentTimeMillis() - deltaTime;
        boolean enableMessageRecall = false;
        // If either resource is missing, the exception is swallowed and `enableMessageRecall`
        // stays false, so Recall is never offered. In that case `recallTime` would also keep −1,
        // giving a −1000 ms window.
        int recallTime = -1;

        // A message that is still sending or has failed has no server copy to recall, so only
        // other statuses count as sent.
        if (!message.getSentStatus().equals(Message.SentStatus.SENDING) && !message.getSentStatus().equals(Message.SentStatus.FAILED)) {
            isSent = true;
        }
        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            recallTime = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
        }
        // 只在时限内显示自己发送的消息的撤回功能
        if (isSent && enableMessageRecall && (normalTime - message.getSentTime()) <= 1000 * recallTime
                && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !(message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE))
                && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE)) {
            items = new String[4];
            items[0] = context.getResources().getString(R.string.rc_dialog_item_message_copy);
            items[1] = context.getResources().getString(R.string.share_text);
            items[2] = context.getResources().getString(R.string.rc_dialog_item_message_delete);
            items[3] = context.getResources().getString(R.string.rc_dialog_item_message_recall);
        } else {
            items = new String[3];
            items[0] = context.getResources().getString(R.string.rc_dialog_item_message_copy);
            items[1] = context.getResources().getString(R.string.share_text);
            items[2] = context.getResources().getString(R.string.rc_dialog_item_message_delete);
        }
        // Text messages reuse the 3- or 4-item list built above. Other content rebuilds the list
        // without Copy, since these long-press types carry no text to copy.
        if (content instanceof TextMessage) {

            final TextMessage textMessage = (TextMessage) content;

            OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(context, items);
            dialog.setOptionsPopupDialogListener(new TextMessageOptionsListener(this, context, textMessage, content, message));
            dialog.show();

        } else {

            // This is the exact negation of the recall test above, so media messages get Share and
            // Delete, plus Recall only under the same conditions.
            if (!isSent || !enableMessageRecall || (normalTime - message.getSentTime()) > 1000 * recallTime
                    || !message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                    || message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                    || (message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE))
                    || message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE)) {
                items = new String[2];
                items[0] = context.getResources().getString(R.string.share_text);
                items[1] = context.getResources().getString(R.string.rc_dialog_item_message_delete);
            } else {
                items = new String[3];
                items[0] = context.getResources().getString(R.string.share_text);
                items[1] = context.getResources().getString(R.string.rc_dialog_item_message_delete);
                items[2] = context.getResources().getString(R.string.rc_dialog_item_message_recall);

            }
            OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(context, items);
            dialog.setOptionsPopupDialogListener(new MediaMessageOptionsListener(this, context, content, message));
            dialog.show();

        }
    }

    /**
     * Conversation portrait clicks, portrait long clicks and list long clicks all return false,
     * leaving the kit's defaults in place.
     */
    @Override
    public boolean onConversationPortraitClick(Context context, ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    /**
     * Conversations whose latest content is a contact notice are always reported as handled, so
     * the kit does not open them as chats. The friend-request page opens unless the operation is
     * `"AcceptResponse"`. Any other content returns false.
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        MessageContent messageContent = uiConversation.getMessageContent();
        if (messageContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
            if (!contactNotificationMessage.getOperation().equals("AcceptResponse")) {
                Intent intent = new Intent(context, NewsFriendsActivity.class);
                context.startActivity(intent);
            }
            return true;
        }

        return false;
    }

    /**
     * Looks up `groupDetail` by id and builds a `Group` when the stored name is non-empty, parsing
     * the avatar into a URI and treating a null avatar as empty. Otherwise it returns null. If the
     * call is on the main thread, it also starts `fetchGroupInfo`, whose callback receives this
     * manager. Off the main thread, no request is made.
     */
    @Override
    public Group getGroupInfo(String groupId) {
        Group group = null;
        if (!TextUtils.isEmpty(groupId)) {
            DatabaseManager database = DatabaseManager.getInstance(appContext);
            Cursor cursor = database.query("groupDetail", "groupId=?", new String[]{groupId});
            if (cursor != null && cursor.moveToFirst()) {
                String groupName = cursor.getString(cursor.getColumnIndex("name"));
                String groupAvatar = cursor.getString(cursor.getColumnIndex("avatar"));
                // The cursor is closed before the name check, so it is released on both the return
                // path and the fall-through path; the database is closed on each of them too.
                database.closeCursor(cursor);
                if (!TextUtils.isEmpty(groupName)) {
                    group = new Group(groupId, AppUtils.nullToEmpty(groupName), RongYunUtils.parseGroupAvatarUri(AppUtils.nullToEmpty(groupAvatar), appContext));
                    database.close();
                    return group;
                }
            }
            database.close();
            // 本地没有时从服务器获取
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                fetchGroupInfo(groupId);
            }
        }
        return group;
    }

    /**
     * Empty group or user ids give null, and the customer service id gets the customer_service
     * string. Next come the friend's `displayName` and then the group member row, which prefers
     * `displayName` over `name`. For example, name `"A"` with an empty `displayName` yields `"A"`.
     * If nothing matches and the call is on the main thread, the nickname is fetched from the
     * server.
     */
    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        GroupUserInfo groupUserInfo = null;
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userId)) {
            return groupUserInfo;
        }
        if (userId.equals("1246393")) {
            groupUserInfo = new GroupUserInfo(groupId, userId, appContext.getString(R.string.customer_service));
            return groupUserInfo;
        }
        DatabaseManager database = DatabaseManager.getInstance(appContext);
        Cursor cursor = database.query("friends", "userId=?", new String[]{userId});
        if (cursor != null && cursor.moveToFirst()) {
            String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
            database.closeCursor(cursor);
            if (!TextUtils.isEmpty(displayName)) {
                groupUserInfo = new GroupUserInfo(groupId, userId, displayName);
                database.close();
                return groupUserInfo;
            }
        }
        // The same database object is reused for the second query and is only closed once a result
        // is returned or every lookup has failed.
        cursor = database.query("groupManager", "groupId=? and userId=?", new String[]{groupId, userId});
        if (cursor != null && cursor.moveToFirst()) {
            String userName = cursor.getString(cursor.getColumnIndex("name"));
            String userDisplayName = cursor.getString(cursor.getColumnIndex("displayName"));
            database.closeCursor(cursor);
            if (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(userDisplayName)) {
                groupUserInfo = new GroupUserInfo(groupId, userId, !TextUtils.isEmpty(userDisplayName) ? userDisplayName : userName);
                database.close();
                return groupUserInfo;
            }
        }
        database.close();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            fetchGroupNickname(groupId, userId);
        }
        return groupUserInfo;
    }

    /**
     * Empty, so location requests get no response from this provider and the callback is never
     * invoked here.
     */
    @Override
    public void onStartLocation(Context context, LocationCallback callback) {

    }

    /**
     * An empty id gives null, and the customer service id gets the customer_service string with a
     * default avatar. Next it tries the `friends` row, whose `displayName` falls back to `name`;
     * for example, an empty `displayName` with name `"B"` gives `"B"`. Then it tries the `users`
     * row. If all of these fail and the call is on the main thread, it fetches the user with
     * `isUserTable` true.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = null;
        if (TextUtils.isEmpty(userId)) {
            return userInfo;
        }
        if (userId.equals("1246393")) {
            userInfo = new UserInfo(userId, appContext.getString(R.string.customer_service), RongYunUtils.parseDefaultAvatarUri("", appContext));
            return userInfo;
        }
        DatabaseManager database = DatabaseManager.getInstance(appContext);
        Cursor cursor = database.query("friends", "userId=?", new String[]{userId});
        if (cursor != null && cursor.moveToFirst()) {
            String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
            String userName = cursor.getString(cursor.getColumnIndex("name"));
            String portraitUri = cursor.getString(cursor.getColumnIndex("avatar"));
            database.closeCursor(cursor);
            if (TextUtils.isEmpty(displayName)) {
                displayName = userName;
            }
            if (!TextUtils.isEmpty(displayName)) {
                userInfo = new UserInfo(userId, displayName, RongYunUtils.parseUserAvatarUri(portraitUri, appContext));
                database.close();
                return userInfo;
            }
        }
        cursor = database.query("users", "userId=?", new String[]{userId});
        if (cursor != null && cursor.moveToFirst()) {
            String userName = cursor.getString(cursor.getColumnIndex("name"));
            String portraitUri = cursor.getString(cursor.getColumnIndex("avatar"));
            database.closeCursor(cursor);
            if (!TextUtils.isEmpty(userName)) {
                userInfo = new UserInfo(userId, userName, RongYunUtils.parseUserAvatarUri(portraitUri, appContext));
                database.close();
                return userInfo;
            }
        }
        database.close();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            fetchUserInfo(userId, true);
        }
        return userInfo;
    }


    /**
     * Sends a GET with the group id and access token, and `GroupInfoCallback` receives this
     * manager to handle the reply. Without network, group id or token, nothing is sent.
     */
    public void fetchGroupInfo(String groupId) {
        if (NetworkUtils.isNetworkAvailable(appContext) && !TextUtils.isEmpty(groupId)) {
            SharedPreferences sp = appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            final String access_token = sp.getString("access_token", null);
            if (!TextUtils.isEmpty(access_token)) {
                RequestParams params = new RequestParams();
                params.put("groupid", groupId);
                params.put("access_token", access_token);
                String url = "https://api.sample-host.example/rongcloud/groupinfo/info";
                HttpHelper.request(HttpMethod.GET, appContext, url, params, new GroupInfoCallback(this));
            }
        }

    }

    /**
     * `isUserTable` is passed unchanged to `UserInfoCallback`: `getUserInfo` passes true, and the
     * hello notice in `onReceived` passes false. The request needs network, a user id and a stored
     * token.
     */
    public void fetchUserInfo(String userId, boolean isUserTable) {
        if (NetworkUtils.isNetworkAvailable(appContext) && !TextUtils.isEmpty(userId)) {
            SharedPreferences sp = appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            final String access_token = sp.getString("access_token", null);
            if (!TextUtils.isEmpty(access_token)) {
                RequestParams params = new RequestParams();
                params.put("userid", userId);
                params.put("access_token", access_token);
                String url = "http://api.sample-host.example/rongcloud/userinfo/user_info";
                HttpHelper.request(HttpMethod.GET, appContext, url, params, new UserInfoCallback(this, isUserTable));
            }
        }

    }

    /**
     * Requests one member's group nickname, and `GroupMemberInfoCallback` is given the group id
     * along with this manager. Nothing is sent unless the network is up and the group id, user id
     * and token are all present.
     */
    public void fetchGroupNickname(String groupId, String userId) {
        if (NetworkUtils.isNetworkAvailable(appContext) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(groupId)) {
            SharedPreferences sp = appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            final String access_token = sp.getString("access_token", null);
            if (!TextUtils.isEmpty(access_token)) {
                RequestParams params = new RequestParams();
                params.put("groupid", groupId);
                params.put("userid", userId);
                params.put("access_token", access_token);
                String url = "http://api.sample-host.example/rongcloud/groupinfo/group_nickname";
                HttpHelper.request(HttpMethod.GET, appContext, url, params, new GroupMemberInfoCallback(this, groupId));
            }
        }

    }

    /**
     * Always returns false. A contact `"Request"` sets the addFriend flag in `"share_data"` and
     * broadcasts `"RequestFriend"`. Command messages are dispatched by name. A `SystemMessage`
     * pins one fixed private conversation to the top. An information notice whose text matches the
     * say_hello string fetches the sender's info.
     */
    @Override
    public boolean onReceived(Message message, int left) {
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
            if (contactNotificationMessage.getOperation().equals("Request")) {
                SharedPrefsUtils.putPreference(appContext, "addFriend", true, "share_data");
                Intent intent = new Intent("RequestFriend");
                appContext.sendBroadcast(intent);
            } else if (contactNotificationMessage.getOperation().equals("AcceptResponse")) {

            }
        } else if (messageContent instanceof CommandMessage) {
            CommandMessage commandMessage = (CommandMessage) messageContent;
            String name=commandMessage.getName();
            if (name.equals("verify_result")) {
                // The command's data is turned to a string and read as `MasterVerify` JSON. Its
                // result is stored as `masterauthentic`, and the two broadcasts that follow go out
                // after that store.
                MasterVerify masterVerify = new Gson().fromJson(commandMessage.getData().toString(), MasterVerify.class);
                SharedPrefsUtils.putPreference(appContext, "masterauthentic", masterVerify.getResult(),
                        "share_data");
                appContext.sendBroadcast(new Intent("masterauthentic"));
                appContext.sendBroadcast(new Intent("mineshow"));
            }else if(name.equals("auth_change")){
                appContext.sendBroadcast(new Intent("auth_change"));
            }else if(name.equals("silence_group")){
                MsgInfo msginfo=new Gson().fromJson(commandMessage.getData().toString(),MsgInfo.class);
                if(msginfo!=null&&!TextUtils.isEmpty(msginfo.getGroupId())){
                    // The broadcast action is the command name itself. It carries the group id and
                    // the raw status string, and the same status is then written as an int into
                    // the group's `silenced` column.
                    Intent intent=new Intent(name);
                    intent.putExtra("groupId",msginfo.getGroupId());
                    intent.putExtra("silence",msginfo.getStatus());
                    appContext.sendBroadcast(intent);

                    ContentValues values=new ContentValues();
                    // The status arrives as a string and is converted with `parseIntSafe` before
                    // it goes into the database column.
                    values.put("silenced",AppUtils.parseIntSafe(msginfo.getStatus()));
                    DatabaseManager database=DatabaseManager.getInstance(appContext);
                    database.update("groupDetail",values,"groupId=?",
                            msginfo.getGroupId());
                    database.close();
                }
            }
        } else if (messageContent instanceof SystemMessage) {
            // 系统通知会话置顶
            RongYunUtils.setConversationToTop(ConversationType.PRIVATE,
                    "3119221", true);
        }else if(messageContent instanceof InformationNotificationMessage){
            InformationNotificationMessage infoMessage=(InformationNotificationMessage) messageContent;
            // The whole notice text must equal the localized say_hello string; any other
            // information notice is ignored.
            String hellomsg=appContext.getString(R.string.say_hello);
            String msg=infoMessage.getMessage();
            if(msg!=null&&msg.equals(hellomsg)){
                  fetchUserInfo(message.getSenderUserId(),false);
            }
        }
        return false;
    }
}
