/*
 * Carries out banner steps on its looper's thread for BannerViewPager. It reads the pager's
 * imageViews list, which BannerImageTask fills before sending message 0. Message 1 is the
 * recurring tick, and it is ignored until an adapter with more than one page exists.
 */
package com.seltaria.androidapp.view;

import android.os.Handler;
import android.os.Message;

/**
 * 轮播图的主线程消息：0 图片视图已备好，装上适配器并开始轮播；1 切到下一页
 */
class AutoScrollHandler extends Handler {
    final BannerViewPager pager;

    AutoScrollHandler(BannerViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                pager.setAdapter(pager.new BannerAdapter(pager.imageViews));
                int count = pager.getAdapter().getCount();
                // 从中间开始，两个方向都能滑动；起点对齐第一张图
                int start = count > 1 ? count / 2 - (count / 2) % pager.imageViews.size() : 0;
                // With count 100 and 3 images, start is 50 - 50 % 3 = 48, a multiple of 3; with a
                // single page, start is 0.
                pager.setCurrentItem(start, false);
                pager.startAutoScroll();
                break;
            case 1:
                if (pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
                break;
            default:
                break;
        }
    }
}
