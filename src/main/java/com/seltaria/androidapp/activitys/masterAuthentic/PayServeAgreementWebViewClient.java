/*
 * Keeps navigation inside the WebView: returning false from shouldOverrideUrlLoading makes the
 * WebView load each clicked URL itself rather than handing it off.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayServeAgreementWebViewClient extends WebViewClient {

    final PayServeAgreementActivity activity;
    PayServeAgreementWebViewClient(PayServeAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
