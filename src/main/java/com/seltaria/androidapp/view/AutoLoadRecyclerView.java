/*
 * RecyclerView that pauses the global ImageLoader while the list moves fast and resumes it
 * otherwise. A GestureDetector fed from onTouchEvent records in flinging whether the last fling
 * passed 4000 px/s vertically. A scroll listener records in scrolling whether the latest scroll
 * step moved vertically. On each scroll-state change the listener reads those flags: dragging uses
 * scrolling, settling uses flinging, and idle always resumes.
 */
package com.seltaria.androidapp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载：如果滑动效果比较快的话，这个时候我们可以让图片加载框架停止加载图片，当手指离开屏幕之后，让图片加载框架继续加载图片；
 * 如果滑动的效果不是很快的话，这个时候我们可以让图片加载框架加载图片，当手指离开屏幕之后，让图片加载框架继续加载图片；
 */
public class AutoLoadRecyclerView extends RecyclerView implements GestureDetector.OnGestureListener{

    /**
     * Both flags are written by callbacks and read only when the scroll state changes, so they
     * hold the value from the most recent event.
     */
    private boolean scrolling;
    private boolean flinging;
    private GestureDetector gestureDetector;

    public AutoLoadRecyclerView(Context context) {
        this(context,null);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new ScrollLoadListener(ImageLoader.getInstance()));
        gestureDetector = new GestureDetector(context,this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Fed before super so that a fling's speed is recorded before RecyclerView handles the
        // same release and starts settling. The detector's result is ignored, so list scrolling
        // itself is unchanged.
        gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Vertical speed in pixels per second, with direction ignored, e.g. -5200 counts as fast
        // because 5200 > 4000, while 3000 does not.
        if(Math.abs(velocityY) > 4000){//滚动的快慢
            flinging = true;
        }else{
            flinging = false;
        }
        return false;
    }

    /**
     * Pauses the image loader during fast movement and resumes it otherwise, so images are
     * not fetched for rows that fly past.
     */
    private class ScrollLoadListener extends OnScrollListener {
        private ImageLoader imageLoader;

        public ScrollLoadListener(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Steps that are only horizontal clear the flag, since only vertical movement counts.
            if(dy != 0){
                scrolling = true;
            }else{
                scrolling = false;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch(newState){
                case RecyclerView.SCROLL_STATE_IDLE://停止滚动
                    imageLoader.resume();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING://手指拖动
                    if(scrolling){
                        imageLoader.pause();
                    }else{
                        imageLoader.resume();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING://整体滚动
                    if(flinging){
                        imageLoader.pause();
                    }else{
                        imageLoader.resume();
                    }
                    break;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}
