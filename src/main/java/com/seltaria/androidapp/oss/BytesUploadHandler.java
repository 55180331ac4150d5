/*
 * Runs on the looper of the thread that created OssBytesUploader and hands each upload message to
 * the listener stored in the uploader.
 */
package com.seltaria.androidapp.oss;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 passes the object key to onUploadSuccess, and message 2 calls
 * onUploadError.
 */
class BytesUploadHandler extends Handler {
    final OssBytesUploader uploader;

    BytesUploadHandler(OssBytesUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is read when the message is handled, so it is the one from the latest
        // uploadBytes call; with no listener the message is dropped.
        if (uploader.listener != null) {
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
