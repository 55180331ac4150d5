/*
 * Toggles the location bar of the master search screen whenever the search field's focus changes:
 * a visible bar becomes gone, and a bar in any other state becomes visible.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final MonkSearchActivity activity;
    SearchFocusListener(MonkSearchActivity monkSearchActivity) {
        this.activity = monkSearchActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not consulted, so gaining focus and losing focus each flip the bar once, and
        // an INVISIBLE bar is treated as hidden.
        if (activity.locationLayout.getVisibility() == View.VISIBLE) {
            activity.locationLayout.setVisibility(View.GONE);
        } else {
            activity.locationLayout.setVisibility(View.VISIBLE);
        }
    }
}
