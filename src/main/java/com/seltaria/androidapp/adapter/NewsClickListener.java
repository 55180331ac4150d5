/*
 * Opens the temple news detail screen when a news row in the discovery search list is tapped. The
 * news ID goes under "newsID", and the adapter's context starts the screen.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult;

class NewsClickListener implements View.OnClickListener {
    final DiscoverySearchAdapter adapter;
    final DiscoverySearchResult.NewsListBean news;

    /**
     * Keeps the row's news bean so its ID is read at the moment of the tap.
     */
    NewsClickListener(DiscoverySearchAdapter adapter, DiscoverySearchResult.NewsListBean news) {
        this.adapter = adapter;
        this.news = news;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TempleNewsDetailActivity.class);
        intent.putExtra("newsID", news.getNewsID());
        adapter.context.startActivity(intent);
    }
}
