/*
 * Hides the editor's bottom title layout when a touch on the attached view is released. Returning
 * false leaves the event unconsumed, so the view still handles the touch normally.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.MotionEvent;
import android.view.View;

class WMGuideNewsEditHideTouchListener implements View.OnTouchListener {

	final WMGuideNewsEditActivity activity;

	WMGuideNewsEditHideTouchListener(WMGuideNewsEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// hide 底部布局
			activity.bottomTitleLayout.setVisibility(View.GONE);
		}
		return false;
	}
}
