/*
 * Handles a tap on one temple row from TempleSearchAdapter. It opens a temple screen chosen by the
 * entry's templeType and passes the entry's temple id under the "templeid" extra.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.seltaria.androidapp.activitys.BigTempleActivity;
import com.seltaria.androidapp.activitys.ChannelActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.bean.temple.TempleNearInfo;

class TempleItemClickListener implements View.OnClickListener {
    /**
     * The adapter is kept for its context, which starts the chosen activity.
     */
    final TempleSearchAdapter adapter;
    final TempleNearInfo.TempleListEntity entity;

    TempleItemClickListener(final TempleSearchAdapter adapter, TempleNearInfo.TempleListEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The entry is fixed when bindHolder creates the listener, so no position lookup is
        // needed. An empty or null temple id makes the tap do nothing, and so does a templeType
        // other than "0", "1" or "2".
        if (!TextUtils.isEmpty(entity.getTempleid())) {
            // 0.普通寺庙 1.调用大寺庙模版 2.频道
            if ("0".equals(entity.getTempleType())) {
                Intent intent = new Intent(adapter.context, TempleDetailInfoActivity.class);
                intent.putExtra("templeid", entity.getTempleid());
                adapter.context.startActivity(intent);
            } else if ("1".equals(entity.getTempleType())) {
                Intent intent = new Intent(adapter.context, BigTempleActivity.class);
                intent.putExtra("templeid", entity.getTempleid());
                adapter.context.startActivity(intent);
            } else if ("2".equals(entity.getTempleType())) {
                Intent intent = new Intent(adapter.context, ChannelActivity.class);
                intent.putExtra("templeid", entity.getTempleid());
                adapter.context.startActivity(intent);
            }
        }
    }
}
