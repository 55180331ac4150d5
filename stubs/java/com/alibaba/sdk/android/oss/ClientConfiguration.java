// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), whose storage servers cannot be had:
// client settings (timeouts, concurrency, retries).
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    /**
     * Timeouts and retries are only stored here; the SDK applies them to its requests.
     */
    private int connectionTimeout = 60000, socketTimeout = 60000, maxConcurrentRequest = 5, maxErrorRetry = 2;

    public void setConnectionTimeout(int ms) {
        connectionTimeout = ms;
    }

    public void setSocketTimeout(int ms) {
        socketTimeout = ms;
    }

    public void setMaxConcurrentRequest(int n) {
        maxConcurrentRequest = n;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int n) {
        maxErrorRetry = n;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
