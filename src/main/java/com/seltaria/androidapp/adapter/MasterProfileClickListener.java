/*
 * Opens PersonalManagerActivity for one search-result master when its row is tapped, passing the
 * master id as "visit_userid". It reads the adapter's package-private context at click time.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult.MasterListBean;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;

class MasterProfileClickListener implements View.OnClickListener {

    final DiscoverySearchAdapter adapter;
    final MasterListBean master;

    MasterProfileClickListener(final DiscoverySearchAdapter adapter, final MasterListBean master) {
        this.adapter = adapter;
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PersonalManagerActivity.class);
        intent.putExtra("visit_userid", master.getMasterid());
        adapter.context.startActivity(intent);

    }
}
