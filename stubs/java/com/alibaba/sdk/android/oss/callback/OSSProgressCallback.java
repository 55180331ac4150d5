// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), whose storage servers cannot be had:
// told how much of an upload is done.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
