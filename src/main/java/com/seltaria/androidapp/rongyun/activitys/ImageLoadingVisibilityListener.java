/*
 * Keeps a pager page's percentage text and progress bar in step with the image loader's lifecycle.
 * They appear at 0% when loading starts and are hidden when loading completes, fails or is
 * cancelled.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.graphics.Bitmap;
import android.view.View;

import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

class ImageLoadingVisibilityListener implements ImageLoadingListener {
    final HistoryPicPagerActivity.PicPagerAdapter adapter;
    final HistoryPicPagerActivity.PicPagerAdapter.PicViewHolder holder;

    ImageLoadingVisibilityListener(HistoryPicPagerActivity.PicPagerAdapter adapter, HistoryPicPagerActivity.PicPagerAdapter.PicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        holder.textView.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Setting "0%" here clears text left from an earlier load of this holder before
        // ImageLoadProgressListener writes progress to the same view.
        holder.textView.setText("0%");
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // Every end state hides the same two views, so no spinner is left on a failed or cancelled
        // load. The fail reason and the bitmap are not used.
        holder.textView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        holder.textView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        holder.textView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }
}
