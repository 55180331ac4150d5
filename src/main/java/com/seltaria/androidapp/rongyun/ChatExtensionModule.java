/*
 * Supplies the chat input bar's extension panel: the plugin buttons behind "+" and the emoticon
 * tabs. It also keeps the current conversation's target id, type and input box for the listeners
 * that act on clicks. The IM kit calls onInit first, which creates the stack, then
 * onAttachedToExtension each time an input bar attaches, which pushes that bar's state.
 * onDetachedFromExtension pops the entry and restores the one below it, so nested chat screens get
 * the fields back in order. The emoji listeners hold this module and read its fields when clicked,
 * not when created, so they act on whichever conversation is attached at that moment.
 */
package com.seltaria.androidapp.rongyun;

import android.content.Context;
import android.content.res.Resources;
import android.widget.EditText;

import com.seltaria.androidapp.rongyun.emoticon.PmEmoticonTab;
import com.seltaria.androidapp.rongyun.emoticon.QpEmoticonTab;
import com.seltaria.androidapp.rongyun.plugin.CardPluginModule;
import com.seltaria.androidapp.rongyun.plugin.RedPacketPluginModule;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

//聊天窗口的”+“模块
public class ChatExtensionModule implements IExtensionModule {
    private static final String TAG = ChatExtensionModule.class.getSimpleName();
    /**
     * Static, so one value is shared by every instance; getPluginModules adds the red packet
     * plugin only when it equals 2.
     */
    public static int pluginMode = 0;
    String targetId;
    Conversation.ConversationType conversationType;
    EditText inputEditText;


    /**
     * Stays null until an attach finds the array resource in the app's package.
     */
    String[] realtimeConversationTypes = null;

    /**
     * Holds one map per attached input bar, keyed targetId, type and editText; the top entry
     * matches the three fields above.
     */
    private Stack<Map<String, Object>> extensionStack;

    @Override
    public void onInit(String appKey) {
        // The stack is created only here, so onInit has to run before any attach or detach call
        // uses it.
        extensionStack = new Stack<>();
    }

    @Override
    public void onConnect(String token) {

    }

    @Override
    public void onAttachedToExtension(RongExtension rongExtension) {
        conversationType = rongExtension.getConversationType();
        targetId = rongExtension.getTargetId();
        inputEditText = rongExtension.getInputEditText();
        Context context = rongExtension.getContext();

        Map map = new HashMap();
        map.put("targetId", targetId);
        map.put("type", conversationType);
        map.put("editText", inputEditText);
        extensionStack.push(map);
        Resources resources = context.getResources();
        try {
            // getIdentifier returns 0 for a missing name and getStringArray then throws
            // NotFoundException, which is swallowed so the field keeps its previous value.
            this.realtimeConversationTypes = resources.getStringArray(resources.getIdentifier("rc_realtime_support_conversation_types", "array", context.getPackageName()));
        } catch (Resources.NotFoundException e) {
        }
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onDetachedFromExtension() {
        // The size check keeps pop from throwing EmptyStackException on a detach with no matching
        // attach.
        if (extensionStack.size() > 0) {
            extensionStack.pop();
            // After popping the only entry the stack is empty, and the fields keep the detached
            // conversation's values.
            Map map = extensionStack.isEmpty() ? null : extensionStack.peek();
            if (map != null) {
                targetId = (String) map.get("targetId");
                conversationType = (Conversation.ConversationType) map.get("type");
                inputEditText = (EditText) map.get("editText");

            }
        }
    }

    @Override
    public void onReceivedMessage(Message message) {

    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType type) {
        // Plugins appear in list order: image, location when available, red packet when pluginMode
        // is 2, then card. For example, with mode 0 in a private chat and the location library
        // present, the list is image, combined location, card.
        IPluginModule locationModule = getLocationPlugin(type);
        List<IPluginModule> pluginModules = new ArrayList<>();
        IPluginModule imagePlugin = new ImagePlugin();
        pluginModules.add(imagePlugin);
        if (locationModule != null) pluginModules.add(locationModule);
        if (pluginMode == 2) pluginModules.add(new RedPacketPluginModule());
        pluginModules.add(new CardPluginModule());
        return pluginModules;
    }

    /***
     * 获取位置模块(私聊用CombineLocationPlugin, 其他用DefaultLocationPlugin; 无高德定位库时返回null)
     */
    private IPluginModule getLocationPlugin(Conversation.ConversationType type) {
        IPluginModule locationModule = null;
        try {
            // Class.forName throws when the location library is not on the classpath, and the
            // catch turns that into a null result, so no location plugin is offered.
            Class<?> client = Class.forName("com.amap.api.netlocation.AMapNetworkLocationClient");
            if (client != null) {
                locationModule = new CombineLocationPlugin();
                IPluginModule defaultLocationPlugin = new DefaultLocationPlugin();
                // Both plugins are constructed but only one is returned: CombineLocationPlugin for
                // PRIVATE conversations, DefaultLocationPlugin for every other type.
                locationModule = type.equals(Conversation.ConversationType.PRIVATE) ? locationModule : defaultLocationPlugin;
            }
        } catch (Exception ex) {
            locationModule = null;
        }
        return locationModule;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Tabs show in this order: the kit's emoji tab, which edits the input text, then two
        // custom tabs whose clicks send an EmojiMessage straight to the conversation.
        ArrayList result = new ArrayList();
        EmojiTab emojiTab = new EmojiTab();
        emojiTab.setOnItemClickListener(new EmojiItemClickListener(this));
        result.add(emojiTab);
        QpEmoticonTab qpTab = new QpEmoticonTab();
        qpTab.setListener(new EmojiObtainSender(this));
        result.add(qpTab);
        PmEmoticonTab pmTab = new PmEmoticonTab();
        pmTab.setListener(new EmojiDirectSender(this));
        result.add(pmTab);
        return result;
    }
}
