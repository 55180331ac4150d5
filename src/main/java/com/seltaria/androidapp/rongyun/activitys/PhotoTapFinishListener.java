/*
 * Closes the history picture pager when the photo is tapped, by finishing the adapter's activity.
 * Taps outside the photo are ignored.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import io.rong.photoview.PhotoViewAttacher;

class PhotoTapFinishListener implements PhotoViewAttacher.OnPhotoTapListener {
    final HistoryPicPagerActivity.PicPagerAdapter adapter;

    PhotoTapFinishListener(HistoryPicPagerActivity.PicPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        adapter.getActivity().finish();
    }

    @Override
    public void onOutsidePhotoTap() {

    }
}
