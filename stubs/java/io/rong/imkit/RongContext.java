// Stand-in for the RongCloud SDK (io.rong.imkit.RongContext): the IM kit's context; it holds the registered message
// and conversation providers, the behaviour listeners, and gives each content its summary line.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.SpannableString;
import android.text.Spannable;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    // Kept over a new init (each test starts a new Application), like the registrations they hold.
    private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> messageTemplates = new HashMap<>();
    private static final Map<String, IContainerItemProvider.ConversationProvider> conversationTemplates = new HashMap<>();
    static RongIM.ConversationBehaviorListener conversationBehaviorListener;
    static RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
    static RongIM.LocationProvider locationProvider;
    static RongIM.IGroupMembersProvider groupMembersProvider;

    private RongContext(Context base) {
        super(base);
        RongUtils.screenWidth = base.getResources().getDisplayMetrics().widthPixels;
    }

    static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.getBaseContext() != app) instance = new RongContext(app);
    }

    public static RongContext getInstance() {
        return instance;
    }

    /** An id of the resources in stubs/res, looked up by name because they are built into the app's R. */
    public int resId(String type, String name) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        // A provider class without @ProviderTag is skipped silently in this stub, unlike the SDK,
        // which throws a RuntimeException when the annotation is missing.
        if (tag != null) messageTemplates.put(tag.messageContent(), provider);
    }

    static void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        // A provider class without @ConversationProviderTag is skipped silently here, where the
        // SDK throws a RuntimeException instead.
        if (tag != null) conversationTemplates.put(tag.conversationType(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return messageTemplates.get(type);
    }

    /** The provider registered for a conversation type's name ("private", "group", ...). */
    public IContainerItemProvider.ConversationProvider getConversationTemplate(String conversationType) {
        return conversationTemplates.get(conversationType);
    }

    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider provider = messageTemplates.get(type);
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    public Conversation.ConversationNotificationStatus getConversationNotifyStatusFromCache(ConversationKey key) {
        return RongIMClient.getInstance().notificationStatus(key.getType(), key.getTargetId());
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public RongIM.LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public RongIM.IGroupMembersProvider getGroupMembersProvider() {
        return groupMembersProvider;
    }

    /** The one-line summary of a content: its provider's, else a plain text for the kit's own types. */
    @SuppressWarnings("unchecked")
    public Spannable getContentSummary(MessageContent content) {
        if (content == null) return new SpannableString("");
        IContainerItemProvider.MessageProvider provider = messageTemplates.get(content.getClass());
        if (provider != null) {
            Spannable summary = provider.getContentSummary(content);
            if (summary != null) return summary;
        }
        String text;
        if (content instanceof TextMessage) text = ((TextMessage) content).getContent();
        else if (content instanceof InformationNotificationMessage) text = ((InformationNotificationMessage) content).getMessage();
        else if (content instanceof ContactNotificationMessage) text = ((ContactNotificationMessage) content).getMessage();
        else if (content instanceof ImageMessage) text = getString(resId("string", "rc_message_content_image"));
        else if (content instanceof LocationMessage) text = getString(resId("string", "rc_message_content_location"));
        else if (content instanceof VoiceMessage) text = getString(resId("string", "rc_message_content_voice"));
        else text = "";
        return new SpannableString(text == null ? "" : text);
    }
}
