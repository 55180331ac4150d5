// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), whose storage servers cannot be had:
// a failure on the client side (no credentials, unreadable file, I/O).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
