/*
 * Runs a discover search when the keyboard's search action or Enter is pressed. It hides the soft
 * keyboard first in every case. A non-empty trimmed keyword is stored on the activity and searched
 * if the network is available, otherwise a warning is shown. A blank keyword hides the result list
 * and shows the no-result layout.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class DiscoverSearchEditorListener implements TextView.OnEditorActionListener {

    final DiscoverSearchResult2Activity activity;

    DiscoverSearchEditorListener(DiscoverSearchResult2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Enter is recognised only when a key event is supplied, because some editor actions
        // arrive with a null event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            handled = true;
            // Trimming means a keyword of only spaces counts as empty and takes the no-result
            // branch.
            String keyword = v.getText().toString().trim();

            KeyboardUtils.hideSoftInputFromActivity(activity);
            if (!TextUtils.isEmpty(keyword)) {
                activity.keyword = keyword;

                if (NetworkUtils.isNetworkAvailable(activity.context)) {
                    DiscoverSearchResult2Activity.searchKeyword(activity, activity.keyword);
                } else {
                    AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
                }
            } else {
                activity.listView.setVisibility(View.GONE);
                activity.noResultLayout.setVisibility(View.VISIBLE);
            }
        }
        // Returning true consumes the action so the editor skips its default handling; any other
        // action returns false and is left to the editor.
        return handled;
    }
}
