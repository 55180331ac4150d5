/*
 * Runs a group search in MyGroupActivity when the keyboard's search action or an Enter key event
 * arrives. The text is trimmed and the soft keyboard hidden before anything else. An empty query
 * still dismisses the keyboard and only shows a warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.KeyboardUtils;

class GroupSearchEditorListener implements TextView.OnEditorActionListener {
    final MyGroupActivity activity;

    GroupSearchEditorListener(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String content = v.getText().toString().trim();
            KeyboardUtils.hideSoftInput(activity.searchEdit, activity);
            if (!TextUtils.isEmpty(content)) {
                activity.searchGroup(content);
            } else {
                AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.search_content_is_empty), 1.5);
            }
            // Returning true consumes the action; any other action returns false so the default
            // handling runs.
            return true;
        }
        return false;
    }
}
