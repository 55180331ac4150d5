/*
 * Shows the editor's bottom title layout when a touch on the attached view is released. Returning
 * false does not consume the event, so the view handles the touch as usual.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.MotionEvent;
import android.view.View;

class WMGuideNewsEditShowTouchListener implements View.OnTouchListener {

	final WMGuideNewsEditActivity activity;

	WMGuideNewsEditShowTouchListener(WMGuideNewsEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// show 底部布局
			activity.bottomTitleLayout.setVisibility(View.VISIBLE);
		}
		return false;
	}
}
