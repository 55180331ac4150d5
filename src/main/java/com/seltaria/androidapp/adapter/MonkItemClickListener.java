/*
 * Handles a tap on one nearby-monk list entry by opening PersonalManagerActivity for that entry's
 * master, passing the master id under the "visit_userid" extra.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.bean.monk.NearbyMonkInfo;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;

class MonkItemClickListener implements View.OnClickListener {
    final NearbyMonkAdapter adapter;
    final NearbyMonkInfo.MasterListBean monk;

    MonkItemClickListener(final NearbyMonkAdapter adapter, NearbyMonkInfo.MasterListBean item) {
        this.adapter = adapter;
        this.monk = item;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context starts the activity, so the listener keeps the adapter rather than
        // its own context.
        Intent intent = new Intent(adapter.context, PersonalManagerActivity.class);
        intent.putExtra("visit_userid", this.monk.getMasterid());
        adapter.context.startActivity(intent);
    }
}
