// Stand-in for the RongCloud SDK (io.rong.imkit.manager.SendImageManager): sends picked images as ImageMessages.
package io.rong.imkit.manager;

import android.net.Uri;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class SendImageManager {
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> images, boolean isFull) {
        for (Uri image : images) {
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, ImageMessage.obtain(image, image, isFull)), null, null, null);
        }
    }

    /** Nothing is uploaded here, so an image is sent at once and none is left waiting to be cancelled. */
    public void cancelSendingImage(Conversation.ConversationType type, String targetId, int messageId) {
    }
}
