/*
 * Uploads byte arrays to a fixed OSS bucket and reports the result through UploadCallback.
 * getInstance lazily builds one client with STS credentials and fixed timeouts, concurrency and
 * retries. upload stores the callback, sends a put request and blocks until the SDK finishes. The
 * outcome travels from OssUploadCallback through the handler to the stored callback.
 */
package com.seltaria.androidapp.util;

import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.oss.StsCredentialProvider;
import com.seltaria.androidapp.oss.UploadOptions;
import com.seltaria.androidapp.oss.UploadSession;

public class OssUploader {

    private static OssUploader instance;

    private OSSCredentialProvider credentialProvider;
    private OSS ossClient;
    private UploadOptions uploadConfig;

    /**
     * These match the literal what codes used in OssUploadCallback and UploadHandler.
     */
    private final int MSG_SUCCESS = 1;
    private final int MSG_FAILURE = 2;

    /**
     * Only one callback is held, and each upload replaces it, so every result goes to the most
     * recent caller of upload.
     */
    UploadCallback callback;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that first calls
     * getInstance.
     */
    Handler handler = new UploadHandler(this);

    private OssUploader() {
        initOss("oss-cn-qingdao.aliyuncs.com","example-bucket",uploadConfig);
    }

    public static OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    private UploadSession initOss(String endpoint, String bucket, UploadOptions config) {
        credentialProvider = new StsCredentialProvider();

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(15);
        conf.setMaxErrorRetry(5);

        ossClient = new OSSClient(MyApp.getInstance(), endpoint, credentialProvider, conf);
        return new UploadSession(ossClient, bucket, config);
    }

    public void upload(String filename, byte[] bytes, UploadCallback callback) {
        this.callback = callback;
        PutObjectRequest request = new PutObjectRequest("example-bucket", filename, bytes);
        execute(request);
    }

    private void execute(final PutObjectRequest request) {
        OSSAsyncTask task = ossClient.asyncPutObject(request, new OssUploadCallback(this));
        // Blocks the calling thread until the put completes. The upload callback runs only when
        // the handler's thread processes the resulting message.
        task.waitUntilFinished();
    }

    public interface UploadCallback {
        void onUploadError();

        void onUploadSuccess(String filename);
    }

}
