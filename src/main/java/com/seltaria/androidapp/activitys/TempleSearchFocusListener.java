/*
 * Shows or hides the activity's location layout whenever the search box's focus changes.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

/**
 * 搜索焦点监听
 */
class TempleSearchFocusListener implements View.OnFocusChangeListener {

    /**
     * Only locationLayout is read and written through this reference.
     */
    final TempleSearchActivity activity;
    TempleSearchFocusListener(TempleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Toggles on every focus change, gained or lost, without reading hasFocus; this relies on
        // focus events arriving in pairs.
        if (activity.locationLayout.getVisibility() == View.VISIBLE) {
            activity.locationLayout.setVisibility(View.GONE);
        } else {
            activity.locationLayout.setVisibility(View.VISIBLE);
        }
    }
}
