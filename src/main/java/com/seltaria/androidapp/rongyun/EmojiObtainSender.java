/*
 * Sends a custom emoticon message when an item in the Qp emoticon tab is clicked. The EmojiMessage
 * is created through EmojiMessage.obtain with the emoticon's key, the event id and its file name.
 * The conversation type and target id come from the extension module when the click happens, so
 * the message goes to whichever chat is attached then.
 */
package com.seltaria.androidapp.rongyun;

import com.seltaria.androidapp.rongyun.emoticon.EmoticonClickListener;
import com.seltaria.androidapp.rongyun.message.EmojiMessage;
import com.seltaria.androidapp.rongyun.utils.EmotionCatalog;
import com.seltaria.androidapp.rongyun.utils.RongMessageSender;

class EmojiObtainSender implements EmoticonClickListener {
    final ChatExtensionModule extensionModule;

    EmojiObtainSender(ChatExtensionModule extensionModule) {
        this.extensionModule = extensionModule;
    }

    @Override
    public void onEmoticonClick(EmotionCatalog.Emoticon clickedEmoticon, String emoticonEventId) {
        //构造自定义的EmojiMessage
        EmojiMessage message = EmojiMessage.obtain(clickedEmoticon.key, emoticonEventId, clickedEmoticon.fileName);
        //发送自定义消息
        RongMessageSender.getInstance().sendMessage(message, extensionModule.conversationType, extensionModule.targetId);
    }
}
