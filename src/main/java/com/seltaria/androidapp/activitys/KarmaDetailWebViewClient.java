/*
 * Intercepts link taps in the karma detail web view. URLs containing news, activity or volunteer
 * open the matching native screen, passing the last path segment as the id. Any other URL that
 * differs from the page first loaded is loaded in the same web view, and a tap on that first
 * page's URL does nothing. After each page finishes loading, the image listener is injected again.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class KarmaDetailWebViewClient extends WebViewClient {
    /**
     * The URL the web view was first set up with; the parameter in shouldOverrideUrlLoading hides
     * it, so it is reached as this.url.
     */
    private final String url;
    private final KarmaDetailActivity activity;

    KarmaDetailWebViewClient(KarmaDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intent intent;
        String id = "";
        if (!TextUtils.isEmpty(url)) {
            // The id is everything after the last slash, so ".../news/123" gives "123". A URL with
            // no slash gives the whole string, since lastIndexOf returns -1.
            id = url.substring(url.lastIndexOf("/") + 1);
        }
        // The first match wins, so a URL containing both "news" and "activity" opens the news
        // screen.
        if (url.contains("news")) {
            intent = new Intent(activity.context, TempleNewsDetailActivity.class);
            intent.putExtra("newsID", id);
            activity.startActivity(intent);
        } else if (url.contains("activity")) {
            intent = new Intent(activity.context, DiscoverExerciseActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", "activity");
            activity.startActivity(intent);
        } else if (url.contains("volunteer")) {
            intent = new Intent(activity.context, DiscoverExerciseActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", "volunteer");
            activity.startActivity(intent);
        } else if (!this.url.equals(url)) {
            activity.setupWebView(activity.detailWebView, url);
            activity.detailWebView.loadUrl(url);
        }
        // Returning true tells the WebView the tap was handled, so it never loads the URL by
        // itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every finished page, including pages loaded by the branch above.
        activity.detailWebView.injectImageListener();
    }
}
