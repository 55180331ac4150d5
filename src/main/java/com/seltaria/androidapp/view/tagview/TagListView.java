/*
 * A FlowLayout that builds one TagView per TagItem with 4 dp margins on every side. Tapping a tag
 * copies the button's new checked state into its TagItem and then calls the listener, so the kept
 * items match what the user sees. setTags and resetTags clear the views and the kept list
 * together.
 */
package com.seltaria.androidapp.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表：每个标签一个可选中的 TagView，选中状态同步到 TagItem 并通知监听者
 */
public class TagListView extends FlowLayout {

    public interface OnTagCheckedListener {
        void onTagChecked(TagView tagView, TagItem tag);
    }

    private final List<TagItem> tags = new ArrayList<>();
    private OnTagCheckedListener listener;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedListener listener) {
        this.listener = listener;
    }

    public void setTags(List<TagItem> items) {
        removeAllViews();
        tags.clear();
        // 4 dp in pixels; at density 2 this is 8 px, so neighbouring tags end up 16 px apart.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (final TagItem item : items) {
            tags.add(item);
            final TagView tagView = new TagView(getContext());
            tagView.setText(item.getTitle());
            // Using the title for both on and off keeps ToggleButton from swapping the text when
            // toggled.
            tagView.setTextOn(item.getTitle());
            tagView.setTextOff(item.getTitle());
            tagView.setChecked(item.isChecked());
            // ToggleButton flips its state before this runs; the handler re-applies it through
            // TagView.setChecked so the style refreshes, copies it into the item, then notifies
            // the listener.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ToggleButton has already flipped its state
                    tagView.setChecked(tagView.isChecked());
                    item.setChecked(tagView.isChecked());
                    if (listener != null) {
                        listener.onTagChecked(tagView, item);
                    }
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(tagView, params);
        }
    }

    public List<TagItem> getTags() {
        // Returns the kept list itself, so callers see the same TagItem objects the tag clicks
        // update.
        return tags;
    }

    /**
     * 清空所有标签
     */
    public void resetTags() {
        removeAllViews();
        tags.clear();
    }
}
