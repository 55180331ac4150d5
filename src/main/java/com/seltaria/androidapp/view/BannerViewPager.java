/*
 * Banner pager that shows a list of image urls as an endless carousel and advances it on a timer.
 * setImages stores the urls and interval and starts a BannerImageTask thread for the views;
 * BannerAdapter serves views over 2000 virtual pages by position modulo list size. Auto-scroll is
 * a self-reposting AutoScrollTask on AutoScrollHandler, stopped on touch down and detach and
 * restarted on touch up and reattach. Taps are detected from touch distance and time and reported
 * with the page's url index.
 */
package com.seltaria.androidapp.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Scroller;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.ImageOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends ViewPager {


    List<ImageView> imageViews = new ArrayList<>();
    Handler handler = new AutoScrollHandler(this);
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private AutoScrollTask scrollTask = new AutoScrollTask();
    List<String> imageUrls;
    private long lastTouchTime;
    private float downX;
    private boolean autoPlay = true;
    /**
     * True while a scroll task is pending, or while it is paused only by a detach;
     * onAttachedToWindow uses it to restart.
     */
    private boolean autoScrolling;
    private int intervalMillis;
    OnPageClickListener singleTouchListener;

    public BannerViewPager(Context context) {
        this(context,null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setViewPagerScrollSpeed(context);
    }

    /**
     * Takes every touch from the page views, so taps reach onTouchEvent here and become page
     * clicks.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated for every event, so an enclosing scrolling view cannot take over a gesture that
        // starts on the banner.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float rawX = ev.getX();

        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                stopAutoScroll();
                autoPlay = true;
                downX = rawX;
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                getParent().requestDisallowInterceptTouchEvent(false);
                // A tap is a release within 2 px of the press point and under 2000 ms after it,
                // e.g. moving 1 px in 300 ms reports a click.
                if(Math.abs(rawX - downX) < 2){
                    long elapsedTime = System.currentTimeMillis() - lastTouchTime;
                    if(elapsedTime < 2000){//点击
                        notifyCurrentPage();
                    }else if(elapsedTime < 5000){
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(autoPlay){
                    if(rawX - downX > 5 && getCurrentItem() == 0){
                        autoPlay = false;
                    }
                    if(rawX - downX < -5 && getCurrentItem() == getAdapter().getCount()-1){
                        autoPlay = false;
                    }
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void notifyCurrentPage() {
        if(singleTouchListener != null){
            // Maps the virtual page to a url index, e.g. page 1003 with 3 urls gives 1. setImages
            // must have run first.
            int currentItem = getCurrentItem() % imageUrls.size();
            singleTouchListener.onPageClick(currentItem);
        }
    }

    /**
     * duration is in seconds. A null or empty list is ignored and leaves the current images and
     * timer unchanged.
     */
    public void setImages(List<String> imageUrls, int duration) {
        if(imageUrls != null && imageUrls.size()!=0){
            stopAutoScroll();
            this.intervalMillis = duration * 1000;
            this.imageUrls = imageUrls;
            int size = imageUrls.size();
            // Small lists get more views so the adapter can page: 1 url becomes 4 views, 2 become
            // 4, 3 become 6, and 4 or more stay as they are.
            switch(size){
                case 1:
                    size *= 4;
                    break;

                case 2://保证至少能够滑动
                case 3:
                    size *= 2;
                    break;

                default:
                    break;
            }
            this.setImageView(size);
        }
    }

    private void setImageView(int imgSize) {
        imageViews.clear();
        new Thread(new BannerImageTask(this, imgSize)).start();
    }

    final void loadImage(ImageView imageView, String imageUrl, int mWidth, int mHeight) {
        if(TextUtils.isEmpty(imageUrl)){
            imageUrl = "";
        }else if (!imageUrl.startsWith("http")) {
            // A relative path gets the image base url plus a resize query, e.g. 720x300 adds h_300
            // and w_720. Urls starting with http pass through unchanged.
            imageUrl = ApiConfig.IMAGE_BASE_URL + imageUrl + "?x-oss-process=image/resize,m_fill,h_" + mHeight + ",w_" + mWidth + ",limit_0";
        }
        imageLoader.displayImage(imageUrl,imageView, ImageOptions.defaultOptions);
    }

    public  void stopAutoScroll(){
        handler.removeCallbacks(scrollTask);
        autoScrolling = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(autoScrolling){
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending task is removed. autoScrolling stays set, so reattaching resumes the
        // carousel.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    public  void startAutoScroll(){
        // Stopping first keeps at most one task pending. imageUrls must already be set, and a
        // single url never scrolls.
        stopAutoScroll();
        if(imageViews!=null && scrollTask!=null && imageUrls.size()>1){
            handler.postDelayed(scrollTask, intervalMillis);
            autoScrolling = true;
        }
    }

    class BannerAdapter extends PagerAdapter{
        private List<ImageView> images;

        public BannerAdapter(List<ImageView> images) {
            this.images = images;
        }

        /**
         * One view gives one fixed page; more views give 2000 virtual pages, so swiping appears
         * endless.
         */
        @Override
        public int getCount() {
            int count = 0;
            if(images==null){
                count = 0;
            }else if(images.size() == 1){
                count = 1;
            }else{
                count = 2000;
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
             // Views are reused by position modulo list size, e.g. position 1001 with 4 views gets
             // view 1. A view must leave its old parent first, since a view can have only one
             // parent.
             ImageView imageView = images.get(position % images.size());
            ViewParent parent = imageView.getParent();
            if(parent!=null){
                ((ViewGroup)parent).removeView(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Each run sends message 1 and reposts itself, so it repeats every intervalMillis until
     * removeCallbacks.
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            //需要在主线程中执行，指定切换的速率
            handler.sendEmptyMessage(1);
            //从新把这条信息发出去，实现轮播循环
            handler.postDelayed(AutoScrollTask.this,intervalMillis);
        }
    }

    public void setOnSingleTouchListener(OnPageClickListener listener) {
        this.singleTouchListener = listener;
    }

    public interface OnPageClickListener{
        void onPageClick(int currentItem);
    }

    /**
     * Replaces ViewPager's private mScroller by reflection so that page changes use
     * FixedSpeedScroller. If the field is not found, the exception is swallowed and the default
     * scroller stays.
     */
    private void setViewPagerScrollSpeed(Context context){
        try {
            Field field = ViewPager.class .getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(context);
            field.set(this, scroller);
        } catch (NoSuchFieldException |IllegalArgumentException | IllegalAccessException e) {
        }
    }

    private class FixedSpeedScroller extends Scroller {

        private int duration = 1000;

        public FixedSpeedScroller(Context context){
           super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
          super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
          super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
