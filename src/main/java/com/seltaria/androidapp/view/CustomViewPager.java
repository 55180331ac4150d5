/*
 * Exposes BannerViewPager under simpler names: a click listener with its own interface, setData
 * for the images, and refresh and release for the page's lifecycle.
 */
package com.seltaria.androidapp.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 轮播图：BannerViewPager 的另一种用法，点击回调 onSliderClick(图片序号)
 */
public class CustomViewPager extends BannerViewPager {

    public interface OnSingleTouchListener {
        void onSliderClick(int position);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTouchListener(final OnSingleTouchListener listener) {
        // Wraps the caller's listener in BannerViewPager's OnPageClickListener and passes
        // currentItem through unchanged.
        setOnSingleTouchListener(new OnPageClickListener() {
            @Override
            public void onPageClick(int currentItem) {
                listener.onSliderClick(currentItem);
            }
        });
    }

    /**
     * 设置图片地址和轮播间隔（秒）
     */
    public void setData(List<String> imageUrls, int duration) {
        setImages(imageUrls, duration);
    }

    /**
     * 下拉刷新后重新开始轮播
     */
    public void refresh() {
        // Does nothing until setData has supplied images.
        if (imageUrls != null) {
            startAutoScroll();
        }
    }

    /**
     * 页面销毁时停止轮播
     */
    public void release() {
        stopAutoScroll();
        // Clearing with null removes every pending message and posted runnable on the pager's
        // handler, including a queued image build or message 0.
        handler.removeCallbacksAndMessages(null);
    }
}
