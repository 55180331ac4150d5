package com.seltaria.androidapp.util.http;

/**
 * The response handler of HttpHelper's second request form, which records no request info; its
 * hooks are ResponseCallback2's onSuccess(int, String, String) and onFailure(int, String, String,
 * Throwable).
 */
public abstract class ResponseCallback extends ResponseCallback2 {
}
