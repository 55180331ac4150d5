/*
 * Runs a temple search when the keyboard's search action or an Enter key event arrives. The
 * trimmed text is stored as lastKeyword and passed to searchTemple if the network is available;
 * otherwise a connection warning is shown.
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

class TempleSearchEditorActionListener implements TextView.OnEditorActionListener{

    final TempleRegisterSearchActivity activity;
    TempleSearchEditorActionListener(TempleRegisterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // event is null for plain IME actions, so it is checked before reading its key code.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = v.getText().toString().trim();
            KeyboardUtils.hideSoftInputFromActivity(activity);
            if (!TextUtils.isEmpty(keyword)) {
                activity.lastKeyword = keyword;
                if (NetworkUtils.isNetworkAvailable(activity.context)) {
                    activity.searchTemple(activity.lastKeyword);
                } else {
                    AppUtils.showWarningSnackbarTimed(activity.context,
                            activity.getString(R.string.connect_network_fails), 1.0);
                }
            }
            // The action counts as consumed even for blank text, so blank input only hides the
            // keyboard.
            flag = true;
        }
        return flag;
    }
}
