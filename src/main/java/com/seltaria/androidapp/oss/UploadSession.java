/*
 * Bundles an OSS client, bucket and options and creates an UploadCache for them; OssUploader and
 * OssBytesUploader build one in createClient.
 */
package com.seltaria.androidapp.oss;

import com.alibaba.sdk.android.oss.OSS;

public class UploadSession {
    private OSS ossClient;
    private String bucket;
    private UploadOptions options;
    private UploadCache cache;

    public UploadSession(OSS ossClient, String bucket, UploadOptions options) {
        this.ossClient = ossClient;
        this.bucket = bucket;
        this.options = options;
        // 256 * 1024 gives a part size of 262144 bytes.
        this.cache = new UploadCache(ossClient, bucket, 256 * 1024, options);
    }
}
