/*
 * Routes link taps inside the exercise page's web view. News links open news detail, gift detail
 * links open karma detail with the activity's temple id, and footer links open a titled web view
 * screen. Any other URL that differs from the one given at construction loads in place. When a
 * page finishes loading it unblocks network images and injects image listeners, and the first time
 * it shows and loads the comments.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;

class ExerciseWebViewClient extends WebViewClient {
    final DiscoverExerciseActivity activity;
    final String originalUrl;

    ExerciseWebViewClient(DiscoverExerciseActivity activity, String originalUrl) {
        this.activity = activity;
        this.originalUrl = originalUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // id is the last path segment, e.g. ".../gift/detail/42" gives "42".
        String id = "";
        if (!TextUtils.isEmpty(url)) {
            id = url.substring(url.lastIndexOf("/") + 1);
        }
        // The checks run in this order and the first substring match wins; e.g. a URL containing
        // both "news" and "gift/detail/" opens news detail.
        if (url.contains("news")) {
            //新闻详情
            Intent newsIntent = new Intent(activity.context, TempleNewsDetailActivity.class);
            newsIntent.putExtra("newsID", id);
            activity.startActivity(newsIntent);
        } else if (url.contains("gift/detail/")) {
            //功德详情
            url.split("/");
            Intent karmaIntent = new Intent(activity.context, KarmaDetailActivity.class);
            karmaIntent.putExtra("giftid", id);
            karmaIntent.putExtra("templeid", activity.templeId);
            activity.context.startActivity(karmaIntent);
        } else if (url.contains("seltaria.cn/footer")) {
            //上香足迹
            Intent footIntent = new Intent(activity.context, WebViewActivity.class);
            footIntent.putExtra("title", activity.getString(R.string.footprint));
            footIntent.putExtra("isShow", true);
            footIntent.putExtra("type", "footer");
            footIntent.putExtra("url", url);
            activity.startActivity(footIntent);
        } else if (!originalUrl.equals(url)) { //与原url不同
            activity.setupWebView(activity.webView, url);
            activity.webView.loadUrl(url);
        }
        // Returning true stops the web view from loading the tapped link by itself; only the
        // branch above loads one.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.webView.getSettings().setBlockNetworkImage(false);
        activity.webView.injectImageListener();

        if (activity.needsRefresh) {
            // 网页加载完毕，开始加载评论
            activity.allCommentsLayout.setVisibility(View.VISIBLE);
            activity.loadComments();
            // Cleared after the first finished page, so later loads in the same view do not reload
            // the comments.
            activity.needsRefresh = false;
        }
    }
}
