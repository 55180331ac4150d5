// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), whose storage servers cannot be had:
// asyncPutObject first gets a token from the credential provider (a federation provider asks its
// STS server, here the backend stand-in), then stores the object under the app's files folder as
// oss/<bucket>/<key>, reporting progress, and answers the completion callback with the request,
// whose object key names the stored object.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {
    private final File root;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        root = new File(context.getApplicationContext().getFilesDir(), "oss");
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        executor = Executors.newFixedThreadPool(Math.max(1, conf == null ? 5 : conf.getMaxConcurrentRequest()));
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        task.setFuture(executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    PutObjectResult result = putObject(request);
                    task.setResult(result);
                    if (callback != null) callback.onSuccess(request, result);
                } catch (ClientException e) {
                    // Failures here always come with a null ServiceException; the SDK passes one
                    // when the server answers with an error.
                    if (callback != null) callback.onFailure(request, e, null);
                }
            }
        }));
        return task;
    }

    private PutObjectResult putObject(PutObjectRequest request) throws ClientException {
        // A federation token is fetched for every put and only checked for null; the SDK keeps it
        // until near its expiration and signs requests with it.
        if (credentialProvider instanceof OSSFederationCredentialProvider) {
            OSSFederationToken token = ((OSSFederationCredentialProvider) credentialProvider).getFederationToken();
            if (token == null) throw new ClientException("Can't get a federation token from " + endpoint);
        } else if (credentialProvider == null) {
            throw new ClientException("no credential provider");
        }
        File target = new File(new File(root, request.getBucketName()), request.getObjectKey());
        File dir = target.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) throw new ClientException("cannot create " + dir);
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        try (InputStream in = request.getUploadData() != null
                ? new java.io.ByteArrayInputStream(request.getUploadData())
                : new FileInputStream(request.getUploadFilePath());
             OutputStream out = new FileOutputStream(target)) {
            long total = request.getUploadData() != null ? request.getUploadData().length
                    : new File(request.getUploadFilePath()).length();
            long done = 0;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null) progress.onProgress(request, done, total);
            }
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        }
        return new PutObjectResult(UUID.nameUUIDFromBytes(request.getObjectKey().getBytes()).toString());
    }
}
