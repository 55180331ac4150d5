/*
 * Runs a keyword search when the IME search action or Enter fires in the search box. It trims the
 * text and hides the keyboard. If there is text and a network, it resets TempleSearchActivity's
 * paging and mode flags, clears the result list, calls searchTemples and swaps the history and hot
 * layout for the location layout. Without a network it only shows a warning.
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
 * 搜索enter行为监听
 */
class TempleSearchActionListener implements TextView.OnEditorActionListener{

    TempleSearchActionListener(TempleSearchActivity activity) {
        this.activity = activity;
    }
    final TempleSearchActivity activity;
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String searchText;
        // Handles both the IME search action and a hardware Enter key; event is null for IME
        // actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Because of the trim, input made only of spaces counts as empty and sends nothing.
            searchText = v.getText().toString().trim();// 获取EditText输入内容
            // The keyboard is hidden even when the text is empty.
            KeyboardUtils.hideSoftInputFromActivity(activity);// 隐藏输入法
            if (!TextUtils.isEmpty(searchText)) {
                // The later trim check repeats the empty check already done; searchText is already
                // trimmed.
                if (NetworkUtils.isNetworkAvailable(activity.context)) {
                    if (searchText != null && !"".equals(searchText.trim())) {
                        // Resets keyword paging and the list before the new search, because
                        // results are appended.
                        activity.searchPage = 1;
                        // Keyword mode is set and region mode cleared so that
                        // TempleSearchRefreshListener pages later results with searchTemples.
                        activity.isKeywordSearch = true;
                        activity.isRegionSearch = false;
                        activity.templeList.clear();
                        // This new search passes true, false, while the refresh listener passes
                        // false, true for its reloads and pages.
                        activity.searchTemples(searchText,
                                true, false);
                        // 隐藏历史与热门
                        activity.historyAndHotLayout.setVisibility(View.GONE);
                        // Forced visible here; TempleSearchFocusListener later toggles it on each
                        // focus change.
                        activity.locationLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // When offline no state is reset, so the previous results stay on screen.
                    AppUtils.showWarningSnackbarTimed(activity.context,
                            activity.getString(R.string.connect_network), 1.0);
                }
            }
            // Returns true for a search or Enter key even if nothing was sent, so the key does not
            // reach the view.
            return true;
        }
        // Other actions return false so the TextView keeps its default handling.
        return false;
    }
}
