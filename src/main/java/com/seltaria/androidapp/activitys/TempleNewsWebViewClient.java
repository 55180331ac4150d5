/*
 * Routes link taps inside a temple news page. The last path segment of the tapped URL becomes an
 * id. The first matching keyword (news, activity, volunteer, gift detail, the footer page) picks
 * which screen opens with that id. Other links load in the same WebView unless they equal the
 * page's initial URL. When a page finishes, loading is hidden, the content layouts are shown,
 * comments load once if `needsReload` is set, and the image listener is injected.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;

class TempleNewsWebViewClient extends WebViewClient {
    final TempleNewsDetailActivity activity;
    final String templeId;
    final String initialUrl;

    TempleNewsWebViewClient(TempleNewsDetailActivity templeNewsDetailActivity, String templeId, String url) {
        activity = templeNewsDetailActivity;
        this.templeId = templeId;
        initialUrl = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String id = "";
        if (!TextUtils.isEmpty(url)) {
            // For example, a link ending "/news/123" gives id "123", and a URL ending in a slash
            // gives an empty id.
            id = url.substring(url.lastIndexOf("/") + 1);
        }
        // Checks run in order and use `contains`, so a URL holding both "news" and "activity"
        // opens the news screen.
        if (url.contains("news")) {
            Intent i = new Intent(activity.context, TempleNewsDetailActivity.class);
            i.putExtra("newsID", id);
            activity.startActivity(i);
        } else if (url.contains("activity")) {
            Intent i = new Intent(activity.context, DiscoverExerciseActivity.class);
            i.putExtra("id", id);
            i.putExtra("type", "activity");
            activity.startActivity(i);
        } else if (url.contains("volunteer")) {
            Intent i = new Intent(activity.context, DiscoverExerciseActivity.class);
            i.putExtra("id", id);
            i.putExtra("type", "volunteer");
            activity.startActivity(i);
        } else if (url.contains("gift/detail/")) {
            Intent i = new Intent(activity.context, KarmaDetailActivity.class);
            i.putExtra("giftid", id);
            // The gift screen also receives the temple id given to this client, besides the gift
            // id from the URL.
            i.putExtra("templeid", templeId);
            activity.context.startActivity(i);
        } else if (url.contains("appsite.example/footer")) {
            Intent webIntent = new Intent(activity, WebViewActivity.class);
            webIntent.putExtra("title", activity.getString(R.string.footprint));
            webIntent.putExtra("isShow", true);
            webIntent.putExtra("type", "footer");
            webIntent.putExtra("url", url);
            activity.startActivity(webIntent);
        } else {

            // A link to the initial URL itself is not reloaded, so tapping it leaves the page as
            // it is.
            if (!initialUrl.equals(url)) {
                activity.setupWebView(activity.webView, url);
                activity.webView.loadUrl(url);
            }
        }
        // Returning true tells the WebView the app handled the URL, so it never loads it on its
        // own; pages change only through the explicit `loadUrl` above.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.hideLoading();
        activity.rootScrollView.setVisibility(View.VISIBLE);
        activity.donationCollectLayout.setVisibility(View.VISIBLE);
        if (activity.needsReload) {
            activity.loadComments();
            // Cleared after the call, so later page loads in this WebView do not load comments
            // again.
            activity.needsReload = false;
        }
        activity.webView.injectImageListener();
    }
}
