/*
 * Shows a list two items per row in a ViewFlipper that changes rows every three seconds, the new
 * row sliding up from below as the old one slides out the top. Callers give data and row layout
 * with setItems, then the binder with setItemAdapter, then call build to inflate the rows and
 * startScroll to begin. replaceItems swaps the data later while keeping layout, binder and running
 * state. The items list, layout id and adapter are the state build reads, so build produces rows
 * only after both setters have run.
 */
package com.seltaria.androidapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚动的公告栏：每行显示两条，行与行之间自下而上轮换。
 * 用法：setItems/setData 给出数据和行布局，setItemAdapter/setAdapter 给出绑定方式，build 生成各行
 */
public class VerticalMarqueeLayout<T> extends ViewFlipper {
    /**
     * Milliseconds each row stays before the next flip; the 500 ms slide is part of it.
     */
    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;
    private final List<T> items = new ArrayList<>();
    private int itemLayoutId;
    private MarqueeItemAdapter itemAdapter;

    /**
     * 把一行（两条数据，第二条可能为 null）绑定到行视图上
     */
    public abstract class MarqueeItemAdapter {
        public abstract void bindItem(View view, T item1, T item2);
    }

    public VerticalMarqueeLayout(Context context) {
        this(context, null);
    }

    public VerticalMarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // The incoming row starts one full own height below (Y from 1 to 0 relative to itself)
        // while the outgoing row moves from 0 to -1, so both slide upward together over
        // ANIM_DURATION.
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public VerticalMarqueeLayout<T> setItems(List<T> data, int layoutId) {
        // The data is copied into this list, so later changes to the caller's list are not seen
        // until setItems or replaceItems runs again; null data leaves the list empty.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        itemLayoutId = layoutId;
        return this;
    }

    public VerticalMarqueeLayout<T> setItemAdapter(MarqueeItemAdapter adapter) {
        itemAdapter = adapter;
        return this;
    }

    /**
     * 按当前数据重新生成各行
     */
    public void build() {
        // Old rows are removed first, so with no adapter the flipper ends up empty rather than
        // showing stale rows.
        removeAllViews();
        if (itemAdapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Steps by two: five items give rows (0,1), (2,3) and (4,null), three rows in all;
        // inflating with attachToRoot false lets addView add each row exactly once.
        for (int i = 0; i < items.size(); i += 2) {
            View row = inflater.inflate(itemLayoutId, this, false);
            itemAdapter.bindItem(row, items.get(i), i + 1 < items.size() ? items.get(i + 1) : null);
            addView(row);
        }
    }

    /**
     * 换成新数据，保持原来的行布局和绑定方式
     */
    public void replaceItems(List<T> data) {
        // Remember whether it was flipping, because build removes all children and flipping has to
        // be started again afterwards.
        boolean scrolling = isFlipping();
        stopScroll();
        setItems(data, itemLayoutId);
        build();
        if (scrolling) {
            startScroll();
        }
    }

    public void startScroll() {
        // With zero or one row there is nothing to flip to, so flipping is not started.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopScroll() {
        stopFlipping();
    }
}
