/*
 * Lazily created single instance that uploads a local file or a byte array to the "app-media"
 * bucket through an OSS client using STS credentials. Both upload methods store the listener and
 * go through putObject, which attaches a progress callback, starts the asynchronous put and blocks
 * until it finishes. UploadCompletionListener posts the outcome to handler, and UploadHandler
 * passes it to whichever listener is stored when the message is handled.
 */
package com.seltaria.androidapp.oss;

import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.seltaria.androidapp.MyApp;

public class OssUploader {
    UploadListener listener;
    private static OssUploader instance;
    private OSS ossClient;
    private OSSCredentialProvider credentialProvider;
    private UploadOptions options;

    private final int successWhat = 1;
    private final int failureWhat = 2;
    /**
     * Bound to the looper of the thread that first calls getInstance; that thread must have a
     * looper, and results arrive on it.
     */
    Handler handler = new UploadHandler(this);

    private OssUploader() {
        // options is null here because nothing assigns it; the call matters for the ossClient it
        // sets.
        createClient("https://oss-cn-qingdao.aliyuncs.com", "app-media", options);
    }

    public static OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    /**
     * Same shape as OssBytesUploader's client but with at most 5 concurrent requests and 2 retries
     * instead of 15 and 5.
     */
    private UploadSession createClient(String endpoint, String bucket, UploadOptions options) {
        credentialProvider = new StsCredentialProvider();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        ossClient = new OSSClient(MyApp.getInstance(), endpoint, credentialProvider, conf);
        return new UploadSession(ossClient, bucket, options);
    }

    public void uploadFile(String objectKey, String uploadFilePath, UploadListener listener) {
        this.listener = listener;
        // uploadFilePath names a local file that the SDK reads; the bucket must match the
        // constructor's.
        PutObjectRequest put = new PutObjectRequest("app-media", objectKey, uploadFilePath);
        putObject(put);
    }

    public void uploadBytes(String objectKey, byte[] uploadBytes, UploadListener listener) {
        this.listener = listener;
        PutObjectRequest put = new PutObjectRequest("app-media", objectKey, uploadBytes);
        putObject(put);
    }

    private void putObject(PutObjectRequest put) {
        // Progress for this request goes to UploadProgressListener, which does not forward it to
        // the listener.
        put.setProgressCallback(new UploadProgressListener(this));

        OSSAsyncTask task = ossClient.asyncPutObject(put, new UploadCompletionListener(this));
        // Blocks until the put completes, so both upload methods return only after the upload
        // ends.
        task.waitUntilFinished();
    }

    public interface UploadListener {
        void onUploadSuccess(String uri);

        void onUploadError();
    }
}
