// Stand-in for JsBridge's BridgeWebView: a WebView whose page calls native handlers registered by
// name. The page's bridge sends "yy://return/_fetchQueue/" + a JSON array of messages
// {handlerName, data, callbackId}; each goes to its handler, whose answer returns to the page as
// {responseId, responseData} through WebViewJavascriptBridge._handleMessageFromNative.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";
    static final String RETURN_DATA = SCHEME + "return/";
    static final String QUEUE_HAS_MESSAGE = SCHEME + "__QUEUE_MESSAGE__/";
    static final String FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    /** Handles a yy:// URL from the page; returns false for any other URL. */
    boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) return false;
        if (url.startsWith(RETURN_DATA + "_fetchQueue/")) {
            dispatch(Uri.decode(url.substring((RETURN_DATA + "_fetchQueue/").length())));
        } else if (url.startsWith(QUEUE_HAS_MESSAGE)) {
            loadUrl(FETCH_QUEUE);
        }
        return true;
    }

    private void dispatch(String json) {
        JSONArray messages;
        try {
            messages = new JSONArray(json);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.optJSONObject(i);
            if (m == null) continue;
            // A message without a handlerName finds no handler here and is dropped; the library's
            // bridge hands such a message to its default handler.
            BridgeHandler handler = handlers.get(m.optString("handlerName"));
            if (handler == null) continue;
            final String callbackId = m.optString("callbackId", null);
            handler.handler(m.optString("data", null), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) return;
                    try {
                        JSONObject r = new JSONObject().put("responseId", callbackId).put("responseData", data);
                        String s = r.toString().replace("\\", "\\\\").replace("'", "\\'");
                        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + s + "');");
                    } catch (JSONException ignored) {
                    }
                }
            });
        }
    }
}
