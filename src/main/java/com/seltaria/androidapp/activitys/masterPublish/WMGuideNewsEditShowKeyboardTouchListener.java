/*
 * When a touch is released, makes the rich editor focusable again, focuses it, shows the bottom
 * title layout and opens the soft keyboard for the focused view. Returning false lets the editor
 * still process the touch itself.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class WMGuideNewsEditShowKeyboardTouchListener implements View.OnTouchListener {

	final WMGuideNewsEditActivity activity;

	WMGuideNewsEditShowKeyboardTouchListener(WMGuideNewsEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 恢复焦点，恢复编辑功能
			activity.richEditor.setFocusable(true);
			activity.richEditor.setFocusableInTouchMode(true);
			activity.richEditor.requestFocus();
			activity.richEditor.findFocus();
			// show 底部布局
			activity.bottomTitleLayout.setVisibility(View.VISIBLE);
			// 主动弹出软键盘
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard targets whatever findFocus returns after requestFocus. SHOW_FORCED
			// keeps the keyboard open until it is hidden explicitly.
			inputMethodManager.showSoftInput(activity.richEditor.findFocus(), InputMethodManager.SHOW_FORCED);
		}
		return false;
	}
}
