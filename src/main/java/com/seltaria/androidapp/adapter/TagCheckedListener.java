/*
 * Keeps the adapter's checkedCount in step with the tag view. Each toggle adds one when the tag is
 * now checked and subtracts one otherwise, so unchecking the pre-checked first tag takes the count
 * from 1 to 0.
 */
package com.seltaria.androidapp.adapter;

import com.seltaria.androidapp.view.tagview.TagItem;
import com.seltaria.androidapp.view.tagview.TagListView;
import com.seltaria.androidapp.view.tagview.TagView;

class TagCheckedListener implements TagListView.OnTagCheckedListener {
    final CommentListCallback commentCallback;

    TagCheckedListener(CommentListCallback commentCallback) {
        this.commentCallback = commentCallback;
    }

    @Override
    public void onTagChecked(TagView tagView, TagItem tag) {
        if (tagView.isChecked()) {
            commentCallback.adapter.checkedCount++;
        } else {
            commentCallback.adapter.checkedCount--;
        }
    }
}
