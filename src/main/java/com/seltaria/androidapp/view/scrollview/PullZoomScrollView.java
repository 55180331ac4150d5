/*
 * A ScrollView with a stretchable header and a title-bar background that fades in. While scrolled
 * to the top, dragging down makes the header taller by half the finger distance, and releasing
 * animates it back to its original height over 200 ms. onScrollChanged maps the scroll offset to
 * the alpha of the colour view. setHeadView reads the header's current height, so it must run
 * after the header has been laid out; while that height is 0, stretching stays off.
 */
package com.seltaria.androidapp.view.scrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部可下拉放大的 ScrollView：在顶部下拉时头部图片变高，松手回弹；
 * 向上滚动时标题栏背景（setColorView）逐渐显出，滚过头部（减去标题栏最小高度）后完全不透明
 */
public class PullZoomScrollView extends ScrollView {
    private View headView;
    private View titleView;
    private View colorView;
    /**
     * Title-bar minimum height in pixels, subtracted from the header height to get the fade
     * distance.
     */
    private int titleHeightPx;
    private int headOriginalHeight;
    /**
     * -1 means no move seen yet in this gesture, so the first move yields a zero delta.
     */
    private float lastY = -1;
    private boolean zooming;

    public PullZoomScrollView(Context context) {
        super(context);
    }

    public PullZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 标题栏的最小高度（dp）
     */
    public void setHeight(int heightDp) {
        // Converts dp to px: 56 dp at density 3 gives 168 px.
        titleHeightPx = (int) (heightDp * getResources().getDisplayMetrics().density);
    }

    public void setView(View titleView) {
        this.titleView = titleView;
    }

    public void setColorView(View colorView) {
        this.colorView = colorView;
        // Starts fully transparent so the bar only appears after scrolling.
        colorView.setAlpha(0f);
    }

    public void setHeadView(View headView) {
        this.headView = headView;
        headOriginalHeight = headView.getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (colorView != null) {
            // Example: a 600 px header and a 168 px title give a distance of 432, so scrolling 216
            // px sets alpha 0.5 and 432 px or more makes it opaque.
            int distance = (headView != null ? headOriginalHeight : 0) - titleHeightPx;
            // When the header is missing or no taller than the title, the title height is used
            // instead, and the minimum of 1 avoids dividing by zero.
            if (distance <= 0) {
                distance = Math.max(1, titleHeightPx);
            }
            colorView.setAlpha(Math.min(1f, Math.max(0f, t / (float) distance)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headView != null && headOriginalHeight > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (lastY < 0) {
                        lastY = ev.getY();
                    }
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    ViewGroup.LayoutParams params = headView.getLayoutParams();
                    // Stretching happens only at the very top, while pulling down or while the
                    // header is still enlarged, so pushing up first shrinks the header before the
                    // content scrolls.
                    if (getScrollY() == 0 && (dy > 0 || params.height > headOriginalHeight)) {
                        zooming = true;
                        // Half the finger movement resizes the header, never below its original
                        // height: a 100 px pull adds 50 px.
                        params.height = Math.max(headOriginalHeight, params.height + (int) (dy / 2));
                        headView.setLayoutParams(params);
                        // Consuming the event keeps the ScrollView from scrolling during the
                        // stretch.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    // Only a gesture that actually stretched the header animates back and consumes
                    // the release.
                    if (zooming) {
                        zooming = false;
                        restoreHead();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void restoreHead() {
        final ViewGroup.LayoutParams params = headView.getLayoutParams();
        // Animates from the current stretched height down to the recorded original, writing each
        // value back through the same LayoutParams object.
        ValueAnimator animator = ValueAnimator.ofInt(params.height, headOriginalHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                headView.setLayoutParams(params);
            }
        });
        animator.start();
    }
}
