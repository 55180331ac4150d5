/*
 * Turns a confirmed search box entry into a fresh keyword search on the monk search screen. It
 * hides the keyboard and ignores blank input. When the network is up it resets the activity's
 * paging, mode flags and list before calling searchMasters, then swaps the history and hot panel
 * for the location layout. When offline it only shows a warning.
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

/**
 * Runs a keyword search on the IME search action or the Enter key.
 */
class MonkSearchActionListener implements TextView.OnEditorActionListener {
    final MonkSearchActivity activity;
    MonkSearchActionListener(MonkSearchActivity monkSearchActivity) {
        this.activity = monkSearchActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // event is null for plain IME actions, so Enter is checked only when a key event came with
        // the call.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String s1 = v.getText().toString().trim();
            KeyboardUtils.hideSoftInputFromActivity(activity);
            // Empty input only hides the keyboard; the action is still consumed.
            if (!TextUtils.isEmpty(s1)) {
                if (NetworkUtils.isNetworkAvailable(activity.context)) {
                    String key = s1;
                    // Always true here, because s1 is already trimmed and non-empty.
                    if (key != null && !"".equals(key.trim())) {
                        // Page 1, keyword mode on, region mode off and the list emptied, so the
                        // new results replace those of an earlier region or keyword search instead
                        // of being appended to them.
                        activity.page = 1;
                        activity.isKeywordSearch = true;
                        activity.isRegionSearch = false;
                        activity.mlist.clear();
                        activity.searchMasters(key,true,false);
                        // The result view takes the place of the history and hot panel for this
                        // search.
                        activity.historyAndHotLayout.setVisibility(View.GONE);
                        activity.locationLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
                }
            }
            // True marks the action handled, including the empty and offline cases.
            result = true;
        }
        return result;
    }
}
