// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), whose storage servers cannot be had:
// a running request.
package com.alibaba.sdk.android.oss.internal;

import com.alibaba.sdk.android.oss.model.OSSResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class OSSAsyncTask<T extends OSSResult> {
    private Future<?> future;
    private volatile T result;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void waitUntilFinished() {
        try {
            future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException ignored) {
        }
    }

    /**
     * Null until done or on failure; the SDK's getResult waits and throws the failure.
     */
    public T getResult() {
        return result;
    }
}
