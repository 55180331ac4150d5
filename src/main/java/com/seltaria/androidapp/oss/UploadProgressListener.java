/*
 * Progress callback attached to every OssUploader put; onProgress passes the bytes sent so far and
 * the total to reportProgress, whose body is empty, so progress is reported nowhere.
 */
package com.seltaria.androidapp.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

class UploadProgressListener implements OSSProgressCallback<PutObjectRequest> {
    final OssUploader uploader;

    UploadProgressListener(OssUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        reportProgress(request, currentSize, totalSize);
    }

    public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }
}
