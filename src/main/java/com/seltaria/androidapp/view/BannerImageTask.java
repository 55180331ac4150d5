/*
 * Builds the banner's image views inside a block posted to the pager's handler, then sends message
 * 0 to that same handler, so the adapter is installed only once the list is complete.
 */
package com.seltaria.androidapp.view;

import android.widget.ImageView;

/**
 * 为轮播图准备 size 个图片视图（图片地址按序循环使用），备好后通知主线程装上适配器
 */
class BannerImageTask implements Runnable {
    final BannerViewPager pager;
    final int size;

    BannerImageTask(BannerViewPager pager, int size) {
        this.pager = pager;
        this.size = size;
    }

    @Override
    public void run() {
        // Views are created and loaded on the main thread
        pager.handler.post(new Runnable() {
            @Override
            public void run() {
                int width = pager.getWidth();
                int height = pager.getHeight();
                // size may exceed the number of URLs: with 5 views and 3 URLs, the views load URLs
                // 0, 1, 2, 0, 1.
                for (int i = 0; i < size; i++) {
                    ImageView imageView = new ImageView(pager.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    pager.loadImage(imageView, pager.imageUrls.get(i % pager.imageUrls.size()), width, height);
                    pager.imageViews.add(imageView);
                }
                pager.handler.sendEmptyMessage(0);
            }
        });
    }
}
