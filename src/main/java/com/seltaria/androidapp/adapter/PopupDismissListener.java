/*
 * Resets the shared comment state whenever the sign-for popup closes, by any path: commentText is
 * emptied, the tag view's tags are reset and tagItems is cleared.
 */
package com.seltaria.androidapp.adapter;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final KarmaListAdapter adapter;

    PopupDismissListener(KarmaListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss() {
        //恢复初始状态
        adapter.commentText = "";
        if (adapter.tagList != null && adapter.tagList.getTags() != null) {
            adapter.tagList.resetTags();
        }
        if (adapter.tagItems != null) {
            adapter.tagItems.clear();
        }
    }
}
