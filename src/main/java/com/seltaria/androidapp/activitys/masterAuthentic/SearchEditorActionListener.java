/*
 * Handles the keyboard's search action, or a hardware Enter, in the temple search box of
 * AddTempleRegisterActivity. It stores the trimmed text in the activity's keyword field and calls
 * requestTemples when a network is available; otherwise it shows a warning.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final AddTempleRegisterActivity activity;

    SearchEditorActionListener(final AddTempleRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions arrive with a null event, so the Enter key is checked only when a KeyEvent
        // exists.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = v.getText().toString().trim();
            KeyboardUtils.hideSoftInputFromActivity(activity);
            // Text that is blank after trimming, such as "   ", only hides the keyboard; the
            // stored keyword keeps its old value.
            if (!TextUtils.isEmpty(keyword)) {
                activity.keyword = keyword;
                if (NetworkUtils.isNetworkAvailable(activity.context)) {
                    activity.requestTemples(activity.keyword);
                } else {
                    AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1d);
                }
            }
            // The key is consumed even for blank text, so the editor's default action never runs
            // for search or Enter.
            return true;
        }
        return false;
    }
}
