/*
 * Narrows ResponseCallback2's hooks so a subclass sees only the status and body on success and a
 * single text message on failure; the request URL is dropped in both.
 */
package com.seltaria.androidapp.util.http;

/**
 * A response handler with the short hooks: onSuccess(statusCode, body) and onFailure(message).
 */
public abstract class HttpResponseHandler extends ResponseCallback2 {

    public abstract void onSuccess(int statusCode, String content);

    public abstract void onFailure(String message);

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        onSuccess(statusCode, responseString);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        // A thrown error's message wins; with no error the response body becomes the message, and
        // either one may be null.
        onFailure(throwable != null ? throwable.getMessage() : responseString);
    }
}
