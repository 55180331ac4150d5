/*
 * Opens a temple screen from a temple row in the discovery search list, and the type string given
 * at construction chooses which screen. Each screen receives the temple's ID under "templeid".
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.activitys.BigTempleActivity;
import com.seltaria.androidapp.activitys.ChannelActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult;

// 寺院列表详情跳转

class TempleClickListener implements View.OnClickListener {
    final DiscoverySearchAdapter adapter;
    final String type;
    final DiscoverySearchResult.TempleListBean temple;

    TempleClickListener(DiscoverySearchAdapter adapter, String type, DiscoverySearchResult.TempleListBean temple) {
        this.adapter = adapter;
        this.type = type;
        this.temple = temple;
    }


    @Override
    public void onClick(View v) {
        // "0" opens TempleDetailInfoActivity, "1" opens BigTempleActivity and "2" opens
        // ChannelActivity. Any other value, null included, does nothing, because equals is called
        // on the literal rather than on type.
        if ("0".equals(type)) {
            Intent intent = new Intent(adapter.context, TempleDetailInfoActivity.class);
            intent.putExtra("templeid", temple.getTempleid());
            adapter.context.startActivity(intent);
        } else if ("1".equals(type)) {
            Intent intent = new Intent(adapter.context, BigTempleActivity.class);
            intent.putExtra("templeid", temple.getTempleid());
            adapter.context.startActivity(intent);
        } else if ("2".equals(type)) {
            Intent intent = new Intent(adapter.context, ChannelActivity.class);
            intent.putExtra("templeid", temple.getTempleid());
            adapter.context.startActivity(intent);
        }
    }
}
