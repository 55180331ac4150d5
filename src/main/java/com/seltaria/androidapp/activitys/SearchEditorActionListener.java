/*
 * Starts a question search when the keyboard's search action or Enter is pressed. It hides the
 * keyboard, then either warns that the box is empty, or resets page to 1, stores the trimmed
 * keyword and loads results with the refresh flag set.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.KeyboardUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final DadeshuoAskSearchResultActivity activity;

    SearchEditorActionListener(DadeshuoAskSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            handled = true;
            String keyword = v.getText().toString().trim();
            KeyboardUtils.hideSoftInputFromActivity(activity);
            // A keyword of only spaces trims to empty and gets the warning, leaving page and the
            // previous keyword unchanged.
            if (TextUtils.isEmpty(keyword)) {
                AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.search_content_is_empty), 1.5);
            } else {
                activity.page = 1;
                activity.keyword = keyword;
                DadeshuoAskSearchResultActivity.loadResults(activity, true);
            }
        }
        // True consumes the search or Enter action; any other action returns false and is left to
        // the editor.
        return handled;
    }
}
