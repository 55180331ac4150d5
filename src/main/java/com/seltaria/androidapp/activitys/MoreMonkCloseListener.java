/*
 * Click listener that closes the more-masters screen by finishing the activity it was built with.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

class MoreMonkCloseListener implements View.OnClickListener {

    final MoreMonkActivity activity;

    MoreMonkCloseListener(MoreMonkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
