/*
 * Finishes a WeChat music share once the thumbnail load ends. MyVoiceAdapter.shareToWeChatMusic
 * builds the message and starts the load with this listener. On completion or failure the listener
 * fills message.thumbData, wraps the message in a request with transaction "music" and sends it
 * through the given API. The start and cancel callbacks do nothing, so a cancelled load sends no
 * share.
 */
package com.seltaria.androidapp.adapter2;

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

class CoverImageShareListener implements ImageLoadingListener {

    /**
     * Share target code from the caller: 1 and 3 map to the timeline and 2 to a single chat. Any
     * other value leaves req.scene unset.
     */
    final int scene;
    final WXMediaMessage message;
    final IWXAPI api;
    final MyVoiceAdapter owner;

    CoverImageShareListener(MyVoiceAdapter adapter, WXMediaMessage msg, int _scene, IWXAPI wxapi) {

        owner = adapter;
        message = msg;
        scene = _scene;
        api = wxapi;
    }

    public void onLoadingStarted(String imageUri, View view) {

    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        if (loadedImage != null) {

            // Scales to exactly 100 by 100 with filtering, whatever the source's aspect ratio.
            Bitmap coverImage = Bitmap.createScaledBitmap(loadedImage, 100, 100, true);
            message.thumbData = BitmapUtils.toThumbBytes(coverImage);
        } else {
            // A null bitmap falls back to the bundled app icon, the same thumbnail the failure
            // path uses.
            Bitmap coverImage = BitmapFactory.decodeResource(owner.context2.getResources(), R.mipmap.icon_app);
            message.thumbData = BitmapUtils.toThumbBytes(coverImage);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "music";
        req.message = message;
        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (scene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 3) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * Sends the same request as a completed load, but always with the app icon as the thumbnail.
     */
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        Bitmap coverImage = BitmapFactory.decodeResource(owner.context2.getResources(), R.mipmap.icon_app);
        message.thumbData = BitmapUtils.toThumbBytes(coverImage);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "music";
        req.message = message;
        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (scene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 3) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    public void onLoadingCancelled(String imageUri, View view) {

    }
}
