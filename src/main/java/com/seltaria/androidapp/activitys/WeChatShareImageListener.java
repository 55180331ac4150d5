/*
 * Image-loading listener that completes a WeChat share for VoiceOpenActivity. When the cover image
 * loads (scaled to 100x100) or fails to load (replaced by the app icon), its bytes become the
 * message thumbnail. A SendMessageToWX request is then sent through the given IWXAPI. The start
 * and cancel callbacks do nothing, so a cancelled load sends no share.
 */
package com.seltaria.androidapp.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.BitmapUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

class WeChatShareImageListener implements ImageLoadingListener {
    final VoiceOpenActivity activity;
    /**
     * The message is changed in place: thumbData is overwritten just before the request is sent.
     */
    final WXMediaMessage message;
    /**
     * 1 selects the timeline, 2 a chat session and 3 favorites; any other value leaves req.scene
     * unassigned.
     */
    final int scene;
    final IWXAPI api;

    WeChatShareImageListener(final VoiceOpenActivity activity, final WXMediaMessage message,
                             final int scene, final IWXAPI api) {
        this.activity = activity;
        this.message = message;
        this.scene = scene;
        this.api = api;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.mipmap.icon_app);
        message.thumbData = BitmapUtils.bitmapToBytes(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Both the failure path and the success path tag the request with the same "music"
        // transaction.
        req.transaction = "music";
        req.message = message;

        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (scene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 3) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }

        api.sendReq(req);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        if (loadedImage != null) {
            // The cover is filtered down to a fixed 100x100 thumbnail, so a non-square cover is
            // stretched.
            Bitmap bitmap = Bitmap.createScaledBitmap(loadedImage, 100, 100, true);
            message.thumbData = BitmapUtils.bitmapToBytes(bitmap);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.icon_app);
            message.thumbData = BitmapUtils.bitmapToBytes(bitmap);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "music";
        req.message = message;

        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (scene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 3) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }

        api.sendReq(req);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
