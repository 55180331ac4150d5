/*
 * Opens the gift detail screen when a gift row in the discovery search list is tapped. The intent
 * carries the gift's ID under "giftid" and its temple's ID under "templeid".
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult;

class GiftClickListener implements View.OnClickListener {
    final DiscoverySearchAdapter adapter;
    final DiscoverySearchResult.GiftListBean gift;

    /**
     * Keeps the row's gift bean so the IDs are read from it at the moment of the tap.
     */
    GiftClickListener(DiscoverySearchAdapter adapter, DiscoverySearchResult.GiftListBean gift) {
        this.adapter = adapter;
        this.gift = gift;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, KarmaDetailActivity.class);
        intent.putExtra("giftid", gift.getGiftId());
        intent.putExtra("templeid", gift.getTempleId());
        adapter.context.startActivity(intent);
    }
}
