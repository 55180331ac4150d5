/*
 * Loads more image messages around the one being viewed in HistoryPicPagerActivity and feeds them
 * to its pager. The direction is fixed per instance. FRONT pages are reversed and put at the start
 * of activity.messages. Each image message with both a thumbnail and a usable URI becomes a
 * PicItem. The first FRONT load also builds the pager and adds the opened image as its last page.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.net.Uri;

import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class HistoryPicLoadCallback extends RongIMClient.ResultCallback {
    final HistoryPicPagerActivity activity;
    /**
     * The direction decides whether results are prepended and whether the pager position must
     * shift.
     */
    final RongCommonDefine.GetMessageDirection direction;

    HistoryPicLoadCallback(HistoryPicPagerActivity activity, RongCommonDefine.GetMessageDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void onSuccess(Object o) {
        handleImageMessages((List<Message>) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    public void handleImageMessages(List<Message> messages) {
        ArrayList<HistoryPicPagerActivity.PicItem> morePics = new ArrayList<>();
        if (messages != null) {
            if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) {
                // The page is reversed before being inserted at index 0, so it stays in the list's
                // order in front of the existing messages.
                Collections.reverse(messages);
                activity.messages.addAll(0, messages);
            }

            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                if (message.getContent() instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) message.getContent();
                    Uri imageUri;
                    // The local file is preferred, and the remote URI is used only when no local
                    // copy exists.
                    if (imageMessage.getLocalUri() == null) {
                        imageUri = imageMessage.getRemoteUri();
                    } else {
                        imageUri = imageMessage.getLocalUri();
                    }
                    // Images without a thumbnail or any URI are skipped, so the pager can hold
                    // fewer pics than messages.
                    if (imageMessage.getThumUri() != null && imageUri != null) {
                        (morePics).add(activity.new PicItem(message.getMessageId(), imageMessage.getThumUri(), imageUri));
                    }

                }
            }
        }
        // The first FRONT load runs even if messages is null or holds no images. In that case the
        // pager has just the opened picture.
        if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT) && activity.firstLoad) {
            // The opened image goes last, after the older pics, and uses the same
            // local-before-remote rule.
            morePics.add(activity.new PicItem(activity.messageId, activity.imageMessage.getThumUri(), activity.imageMessage.getLocalUri() == null ? activity.imageMessage.getRemoteUri() : activity.imageMessage.getLocalUri()));
            activity.adapter.addItems(morePics, direction.equals(RongCommonDefine.GetMessageDirection.FRONT));
            activity.viewPager.setAdapter(activity.adapter);
            activity.firstLoad = false;
            // The pager starts on the opened image. For example, with 3 earlier pics plus the
            // current one there are 4 items, so index 3 is selected.
            activity.viewPager.setCurrentItem(morePics.size() - 1);
            activity.currentPosition = morePics.size() - 1;
            // The opened message is added after the prepended ones, so activity.messages matches
            // the pager order.
            activity.messages.add(activity.message);
        } else {
            // Later pages that yield no PicItem change neither the adapter nor, for BEHIND,
            // activity.messages.
            if (morePics.size() > 0) {
                // FRONT messages were already prepended above, so only later pages are appended here.
                if (!direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) {
                    activity.messages.addAll(messages);
                }
                activity.adapter.addItems(morePics, direction.equals(RongCommonDefine.GetMessageDirection.FRONT));
                activity.adapter.notifyDataSetChanged();
                if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) { //如果加载的是上一页，则viewpager需要跳转到现在持有的最上面的图片页的下一页。
                    // After N pics are put in front, the page the user was on moves from index 0
                    // to N. For example, 5 new pics means the view jumps to index 5.
                    activity.viewPager.setCurrentItem(morePics.size());
                    activity.currentPosition = morePics.size();
                }
            }
        }

    }
}
