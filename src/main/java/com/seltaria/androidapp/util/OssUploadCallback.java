/*
 * Receives the OSS SDK's completion callback for a put request and forwards the outcome to
 * OssUploader's handler as a message. Success sends what 1 with the object key, and failure sends
 * what 2. UploadHandler then calls the stored upload callback.
 */
package com.seltaria.androidapp.util;

import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

class OssUploadCallback implements OSSCompletedCallback {
    final OssUploader owner;

    OssUploadCallback(OssUploader uploader) {
        super();
        this.owner=uploader;
    }

    /**
     * Both casts assume the request was a PutObjectRequest, which is the only kind
     * OssUploader.execute sends.
     */
    @Override
    public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
        handleFailure((PutObjectRequest) request, clientExcepion, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest req, OSSResult res) {
        handleSuccess((PutObjectRequest) req, (PutObjectResult) res);
    }

    public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
        // If the request or its key is null, no message is sent, and the upload callback hears
        // nothing at all.
        if (request != null && request.getObjectKey() != null) {
            Message msg = owner.handler.obtainMessage();
            msg.what = 1;
            msg.obj = request.getObjectKey();
            owner.handler.sendMessage(msg);
        }
    }

    public void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        if (clientExcepion != null) {
            clientExcepion.printStackTrace();
        }
        owner.handler.sendEmptyMessage(2);
    }

}
