/*
 * Groups an OSS client, bucket, part size and options with a map of string pairs; UploadSession
 * creates it with a part size of 262144 bytes.
 */
package com.seltaria.androidapp.oss;

import com.alibaba.sdk.android.oss.OSS;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadCache {
    private OSS ossClient;
    private String bucket;
    private int partSize;
    private UploadOptions options;
    /**
     * ConcurrentHashMap supports access from several threads but rejects null keys and values.
     */
    private Map<String, String> entries = new ConcurrentHashMap<String, String>();

    public UploadCache(OSS ossClient, String bucket, int partSize, UploadOptions options) {
        this.ossClient = ossClient;
        this.bucket = bucket;
        this.partSize = partSize;
        this.options = options;
    }
}
