// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), whose storage servers cannot be had:
// a request.
package com.alibaba.sdk.android.oss.model;

public class OSSRequest {
}
