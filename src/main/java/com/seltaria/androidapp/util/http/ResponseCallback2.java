/*
 * Receives AsyncHttpClient's text response and routes it to two simpler hooks that also carry the
 * request URL. The caller sets the context and request info before the request starts. The context
 * drives both the signed-in-elsewhere redirect and the upload of unparseable bodies, and without
 * it those steps are skipped. A signed-in-elsewhere answer stops before either hook runs, and a
 * JsonParseException from a subclass's onSuccess becomes a call to its onFailure with the same
 * status code.
 */
package com.seltaria.androidapp.util.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonParseException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.activitys.OtherLoginActivity;
import com.seltaria.androidapp.service.UploadOssJsonService;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The response handler that HttpHelper.request hands to AsyncHttpClient. The body arrives in
 * onSuccess(statusCode, url, body); a failed request in onFailure(statusCode, url, body, error).
 * An ApiErrCode 2 answer (signed in elsewhere) to any screen but that notice opens OtherLoginActivity instead, and a
 * body that the callback cannot parse is sent to UploadOssJsonService and then reported as a
 * failure.
 */
public abstract class ResponseCallback2 extends TextHttpResponseHandler {

    /**
     * Stays null until setContext is called; the redirect and the upload both return early when it
     * is null.
     */
    private Context requestContext;
    private String requestUrl;
    private RequestParams requestParams;

    public void setRequestInfo(String url, RequestParams params) {
        this.requestUrl = url;
        this.requestParams = params;
    }

    public void setContext(Context context) {
        this.requestContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // The OtherLoginActivity test keeps a request made from that screen from opening it again.
        // With a null context the test still passes, startOtherLoginActivity does nothing, and the
        // return below means neither hook sees the response.
        if (isSignedInElsewhere(responseString) && !(requestContext instanceof OtherLoginActivity)) {
            startOtherLoginActivity();
            return;
        }
        try {
            onSuccess(statusCode, requestUrl, responseString);
        } catch (JsonParseException e) {
            uploadJsonException(responseString);
            onFailure(statusCode, requestUrl, responseString, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(statusCode, requestUrl, responseString, throwable);
    }

    /**
     * Default no-ops, so a subclass overrides only the hooks it needs.
     */
    public void onSuccess(int statusCode, String url, String responseString) {
    }

    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
    }

    private boolean isSignedInElsewhere(String responseString) {
        try {
            // The startsWith check keeps arrays and plain text from being parsed. optInt gives 0
            // when the key is absent, so {} and {"ApiErrCode":0} return false while
            // {"ApiErrCode":2} returns true.
            return responseString != null && responseString.trim().startsWith("{")
                    && new JSONObject(responseString).optInt("ApiErrCode", 0) == 2;
        } catch (Exception e) {
            return false;
        }
    }

    private void startOtherLoginActivity() {
        if (requestContext == null) {
            return;
        }
        Intent intent = new Intent(requestContext, OtherLoginActivity.class);
        intent.putExtra("message", requestContext.getString(R.string.sign_up_on_other_device));
        // A context that is not an Activity, such as the application, can start an activity only
        // with FLAG_ACTIVITY_NEW_TASK.
        if (!(requestContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        requestContext.startActivity(intent);
    }

    private void uploadJsonException(String responseString) {
        if (requestContext == null) {
            return;
        }
        Intent intent = new Intent(requestContext, UploadOssJsonService.class);
        intent.putExtra("url", requestUrl);
        // params is null when setRequestInfo was never called or was given null.
        intent.putExtra("params", requestParams != null ? requestParams.toString() : null);
        intent.putExtra("jsonExceptionString", responseString);
        requestContext.startService(intent);
    }
}
