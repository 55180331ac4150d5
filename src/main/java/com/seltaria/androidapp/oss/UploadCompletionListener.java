/*
 * Completion callback for OssUploader puts that turns every outcome into exactly one handler
 * message: what 1 with the object key, or what 2. Unlike BytesCompletionListener, a success
 * without a request or key is reported as a failure, and failures log both client and service
 * exception details before UploadHandler calls the listener.
 */
package com.seltaria.androidapp.oss;

import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

class UploadCompletionListener implements OSSCompletedCallback {
    final OssUploader uploader;

    UploadCompletionListener(OssUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientExcepion,
                          ServiceException serviceException) {
        // The casts hold because OssUploader registers this callback only for PutObjectRequest
        // puts.
        handleFailure((PutObjectRequest) request, clientExcepion, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
    }

    // 消息 1：上传成功，2：上传失败
    public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
        // A null request or key leaves nothing to pass to onUploadSuccess, so it is reported as
        // message 2.
        if (request == null || request.getObjectKey() == null) {
            uploader.handler.sendEmptyMessage(2);
        } else {
            Message msg = uploader.handler.obtainMessage();
            msg.what = 1;
            msg.obj = request.getObjectKey();
            uploader.handler.sendMessage(msg);
        }
    }

    public void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

        if (clientExcepion != null) {
            clientExcepion.printStackTrace();
            Log.i("tagtag", clientExcepion.getMessage());
        }
        // The service exception's error code, request id, host id and raw message are logged
        // separately.
        if (serviceException != null) {
            Log.e("tagtagErrorCode", serviceException.getErrorCode());
            Log.e("tagtagRequestId", serviceException.getRequestId());
            Log.e("tagtagHostId", serviceException.getHostId());
            Log.e("tagtagRawMessage", serviceException.getRawMessage());
        }
        // Sent whichever exception is present, including when both are null.
        uploader.handler.sendEmptyMessage(2);
    }
}
