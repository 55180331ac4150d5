/*
 * Delivers upload results on the handler's thread. what 1 passes the object key to onUploadSuccess
 * and what 2 calls onUploadError. Other codes, or a missing callback, are ignored.
 */
package com.seltaria.androidapp.util;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler {
    final OssUploader owner;
    UploadHandler(OssUploader uploader) {
        super();
        this.owner=uploader;
    }
    @Override
    public void handleMessage(Message msg) {
        if (owner.callback != null) {
            switch (msg.what) {
                case 2:
                    owner.callback.onUploadError();
                    break;
                case 1:
                    String result = (String) msg.obj;
                    owner.callback.onUploadSuccess(result);
                    break;
            }
        }
    }
}
