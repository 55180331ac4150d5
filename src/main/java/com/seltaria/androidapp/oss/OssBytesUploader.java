/*
 * Lazily created single instance that uploads byte arrays to the "app-media" bucket through an OSS
 * client whose credentials come from StsCredentialProvider. uploadBytes stores the listener,
 * starts an asynchronous put and blocks the calling thread until the task finishes.
 * BytesCompletionListener then posts the outcome to handler, and BytesUploadHandler calls the
 * stored listener. The listener field is shared by every call, so a later uploadBytes replaces it
 * for messages not yet handled.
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

public class OssBytesUploader {
    BytesUploadListener listener;
    private static OssBytesUploader instance;
    private OSS ossClient;
    private OSSCredentialProvider credentialProvider;
    private UploadOptions options;

    private final int successWhat = 1;
    private final int failureWhat = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance,
     * which must have one; results are delivered on that thread.
     */
    Handler handler = new BytesUploadHandler(this);

    private OssBytesUploader() {
        // options is still null here because nothing assigns it; the call matters for the
        // ossClient it sets.
        createClient("https://oss-cn-qingdao.aliyuncs.com", "app-media", options);
    }

    public static OssBytesUploader getInstance() {
        if (instance == null) {
            instance = new OssBytesUploader();
        }
        return instance;
    }

    /**
     * Each call replaces credentialProvider and ossClient; the client gets 15-second connection
     * and socket timeouts, at most 15 concurrent requests and up to 5 retries.
     */
    private UploadSession createClient(String endpoint, String bucket, UploadOptions options) {
        credentialProvider = new StsCredentialProvider();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(15);
        conf.setMaxErrorRetry(5);
        ossClient = new OSSClient(MyApp.getInstance(), endpoint, credentialProvider, conf);
        return new UploadSession(ossClient, bucket, options);
    }


    public void uploadBytes(String objectKey, byte[] uploadBytes, BytesUploadListener listener) {
        this.listener = listener;
        // The bucket name must match the one given to createClient in the constructor.
        PutObjectRequest put = new PutObjectRequest("app-media", objectKey, uploadBytes);

        putObject(put);
    }

    private void putObject(PutObjectRequest put) {
        OSSAsyncTask task = ossClient.asyncPutObject(put, new BytesCompletionListener(this));
        // Blocks until the task completes; when called on the handler's own thread, the listener
        // runs only after uploadBytes returns, since the message waits in that thread's queue.
        task.waitUntilFinished();
    }

    public interface BytesUploadListener {
        void onUploadSuccess(String uri);

        void onUploadError();
    }
}
