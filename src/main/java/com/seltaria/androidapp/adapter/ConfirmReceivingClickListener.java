/*
 * Runs when the popup's confirm text is tapped. It copies the checked tags from tagList and joins
 * their titles with commas into commentText. Only when that text is not empty does it send the
 * sign-for request for the row's order and gift ids.
 */
package com.seltaria.androidapp.adapter;

import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.bean.mine.KarmaInfo;
import com.seltaria.androidapp.view.tagview.TagItem;

import java.util.Iterator;

class ConfirmReceivingClickListener implements View.OnClickListener {
    final KarmaListAdapter adapter;
    final KarmaInfo.UserListBean bean;
    final TextView statusView;

    ConfirmReceivingClickListener(KarmaListAdapter adapter, KarmaInfo.UserListBean user, TextView confirm) {
        this.adapter = adapter;
        bean = user;
        statusView = confirm;
    }

    @Override
    public void onClick(View view) {
        adapter.checkedCount = 0;
        if (adapter.tagList != null && adapter.tagList.getTags() != null) {
            adapter.tagItems.clear();
            adapter.tagItems.addAll(adapter.tagList.getTags());
            Iterator<TagItem> itt = adapter.tagItems.iterator();
            while (itt.hasNext()) {
                TagItem item = itt.next();
                if (item.isChecked()) {
                    // Titles are joined in tag order: checked "Fast" then "Good" give "Fast,Good".
                    // The empty check keeps a comma off the front.
                    if ("".equals(adapter.commentText)) {
                        adapter.commentText += item.getTitle();
                    } else {
                        adapter.commentText += "," + item.getTitle();
                    }
                }
            }
            if (!"".equals(adapter.commentText)) {
                // confirmReceive copies commentText into its request params now, before the reset
                // at the end of this method.
                adapter.confirmReceive(bean.getGiftorderId(), bean.getGiftId(), statusView);
                adapter.tagList.resetTags();
                adapter.tagItems.clear();
            }
        }
        // Cleared on every path so the next tap rebuilds the text from the tags instead of
        // appending to old titles.
        adapter.commentText = "";
    }
}
