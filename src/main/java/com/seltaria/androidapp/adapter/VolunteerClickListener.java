/*
 * Opens the volunteer detail screen when a volunteer row in the discovery search list is tapped.
 * It reuses DiscoverExerciseActivity, passing the volunteer ID as "id" and the fixed type
 * "volunteer".
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult;

class VolunteerClickListener implements View.OnClickListener {
    final DiscoverySearchAdapter adapter;
    final DiscoverySearchResult.VolunteerListBean volunteer;

    VolunteerClickListener(DiscoverySearchAdapter adapter, DiscoverySearchResult.VolunteerListBean volunteer) {
        this.adapter = adapter;
        this.volunteer = volunteer;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, DiscoverExerciseActivity.class);
        intent.putExtra("id", volunteer.getVolunteerID());
        // This fixed type is what tells the shared screen that "id" holds a volunteer ID rather
        // than an activity ID.
        intent.putExtra("type", "volunteer");
        adapter.context.startActivity(intent);
    }
}
