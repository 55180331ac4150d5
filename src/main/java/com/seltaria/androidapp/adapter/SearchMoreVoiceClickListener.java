/*
 * Handles the "more" entry of the voice search section by opening
 * DiscoverySearchMoreVoiceActivity. The adapter's keyword goes under "search", and it is read at
 * click time, so the current keyword is used.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.activitys.discoverySearch.DiscoverySearchMoreVoiceActivity;

class SearchMoreVoiceClickListener implements View.OnClickListener{
    final DiscoverySearchAdapter adapter;

    SearchMoreVoiceClickListener(DiscoverySearchAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        Intent intent=new Intent(adapter.context,DiscoverySearchMoreVoiceActivity.class);
        intent.putExtra("search",adapter.keyword);
        adapter.context.startActivity(intent);
    }
}
