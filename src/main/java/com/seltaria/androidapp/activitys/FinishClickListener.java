/*
 * Closes the map screen it was built with when the view it is set on is clicked.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GoogleMapActivity activity;

    FinishClickListener(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
