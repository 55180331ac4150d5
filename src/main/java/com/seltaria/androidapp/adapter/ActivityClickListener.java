/*
 * Opens the activity detail screen when an activity row in the discovery search list is tapped.
 * The activity's ID goes under "id", and the adapter's context starts the screen.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult;

class ActivityClickListener implements View.OnClickListener {
    final DiscoverySearchAdapter adapter;
    final DiscoverySearchResult.ActivityListBean activity;

    ActivityClickListener(DiscoverySearchAdapter adapter, DiscoverySearchResult.ActivityListBean activity) {
        this.adapter = adapter;
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, DiscoverExerciseActivity.class);
        intent.putExtra("id", activity.getActivityID());
        // DiscoverExerciseActivity is also opened for volunteer rows, so this fixed "activity"
        // type tells it which kind of ID "id" holds.
        intent.putExtra("type", "activity");
        adapter.context.startActivity(intent);
    }
}
