/*
 * Handles the "more" entry of the news search section by opening DiscoverySearchMoreNewsActivity.
 * The adapter's keyword goes under "search", and it is read at click time, so the current keyword
 * is used.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.activitys.discoverySearch.DiscoverySearchMoreNewsActivity;

class SearchMoreNewsClickListener implements View.OnClickListener{
    final DiscoverySearchAdapter adapter;

    SearchMoreNewsClickListener(DiscoverySearchAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        Intent intent=new Intent(adapter.context,DiscoverySearchMoreNewsActivity.class);
        intent.putExtra("search",adapter.keyword);
        adapter.context.startActivity(intent);
    }
}
