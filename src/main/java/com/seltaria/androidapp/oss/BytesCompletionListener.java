/*
 * Receives the OSS SDK's completion callback for an OssBytesUploader put and turns it into a
 * message on the uploader's handler: what 1 carrying the object key on success, what 2 on failure.
 * Posting through the handler moves delivery onto the handler's looper thread, where
 * BytesUploadHandler calls the stored listener.
 */
package com.seltaria.androidapp.oss;

import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

class BytesCompletionListener implements OSSCompletedCallback {
    final OssBytesUploader uploader;

    BytesCompletionListener(OssBytesUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        // The casts hold because OssBytesUploader registers this callback only with asyncPutObject
        // for a PutObjectRequest.
        handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientExcepion,
                          ServiceException serviceException) {
        handleFailure((PutObjectRequest) request, clientExcepion, serviceException);
    }

    // 消息 1：上传成功，2：上传失败
    public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
        // A success whose request or object key is null sends no message, so the listener then
        // gets neither callback.
        if (request != null && request.getObjectKey() != null) {
            Message msg = uploader.handler.obtainMessage();
            msg.what = 1;
            msg.obj = request.getObjectKey();
            uploader.handler.sendMessage(msg);
        }
    }

    public void handleFailure(PutObjectRequest request, ClientException clientExcepion,
                              ServiceException serviceException) {
        // 请求异常。
        if (clientExcepion != null) {
            // 本地异常，如网络异常等。
            clientExcepion.printStackTrace();
        }

        // The failure message carries no key, and the service exception is not read here.
        uploader.handler.sendEmptyMessage(2);
    }
}
