package com.seltaria.androidapp.activitys;

import android.widget.PopupWindow;

/**
 * When the sort popup closes, the activity restores its range button.
 */
class SortPopupDismissListener implements PopupWindow.OnDismissListener {

    final DadeshuoSortActivity activity;

    SortPopupDismissListener(DadeshuoSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.restoreSortButton();
    }
}
