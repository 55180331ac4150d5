/*
 * Returning false from shouldOverrideUrlLoading makes the WebView load every clicked URL itself,
 * so navigation stays inside this WebView.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServeUseAgreementWebViewClient extends WebViewClient {

    final ServeUseAgreementActivity activity;
    ServeUseAgreementWebViewClient(ServeUseAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
