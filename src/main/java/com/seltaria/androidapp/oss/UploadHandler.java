/*
 * Delivers OssUploader outcomes to its listener on the looper of the thread that created the
 * uploader: what 1 calls onUploadSuccess with the key from msg.obj, what 2 calls onUploadError,
 * other codes are ignored.
 */
package com.seltaria.androidapp.oss;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.util.Logger;

class UploadHandler extends Handler {
    final OssUploader uploader;

    UploadHandler(OssUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void handleMessage(Message msg) {
        // Logged for every message, before the listener check.
        Logger.logInfo("handlerTag");
        // Read at handling time, so the latest listener gets the result; with none the message is
        // dropped.
        if (uploader.listener != null){
            switch (msg.what) {

                case 1: // 上传成功
                    String objectKey = (String) msg.obj;
                    uploader.listener.onUploadSuccess(objectKey);
                    break;

                case 2: // 上传失败
                    uploader.listener.onUploadError();
                    break;
                default:
                    break;
            }
        }

    }
}
