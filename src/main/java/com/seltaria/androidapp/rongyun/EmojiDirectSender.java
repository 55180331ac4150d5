/*
 * Sends a custom emoticon message when an item in the Pm emoticon tab is clicked. The EmojiMessage
 * is built with its constructor from the emoticon's key, the event id and its file name. The
 * conversation type and target are read from the module at click time.
 */
package com.seltaria.androidapp.rongyun;

import com.seltaria.androidapp.rongyun.emoticon.EmoticonClickListener;
import com.seltaria.androidapp.rongyun.message.EmojiMessage;
import com.seltaria.androidapp.rongyun.utils.EmotionCatalog;
import com.seltaria.androidapp.rongyun.utils.RongMessageSender;

class EmojiDirectSender implements EmoticonClickListener {
    final ChatExtensionModule extensionModule;

    EmojiDirectSender(ChatExtensionModule extensionModule) {
        this.extensionModule = extensionModule;
    }

    @Override
    public void onEmoticonClick(EmotionCatalog.Emoticon clickedEmoticon, String emoticonEventId) {
        EmojiMessage message = new EmojiMessage(clickedEmoticon.key, emoticonEventId, clickedEmoticon.fileName);
        //发送自定义消息
        RongMessageSender.getInstance().sendMessage(message, extensionModule.conversationType, extensionModule.targetId);
    }
}
