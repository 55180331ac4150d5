/*
 * Handles the "more" entry of the master search section by opening
 * DiscoverySearchMoreMasterActivity. The adapter's keyword goes under "search", and it is read at
 * click time, so the current keyword is used.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.activitys.discoverySearch.DiscoverySearchMoreMasterActivity;

class SearchMoreMasterClickListener implements View.OnClickListener{
    final DiscoverySearchAdapter adapter;

    SearchMoreMasterClickListener(DiscoverySearchAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        Intent intent=new Intent(adapter.context,DiscoverySearchMoreMasterActivity.class);
        intent.putExtra("search",adapter.keyword);
        adapter.context.startActivity(intent);
    }
}
