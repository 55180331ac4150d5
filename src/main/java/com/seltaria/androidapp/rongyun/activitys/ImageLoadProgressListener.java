/*
 * Updates a pager page's percentage text and progress bar as the image loader reports bytes
 * loaded, and hides both once the count reaches the total.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import io.rong.imageloader.core.listener.ImageLoadingProgressListener;

class ImageLoadProgressListener implements ImageLoadingProgressListener {
    final HistoryPicPagerActivity.PicPagerAdapter adapter;
    final HistoryPicPagerActivity.PicPagerAdapter.PicViewHolder holder;

    ImageLoadProgressListener(HistoryPicPagerActivity.PicPagerAdapter adapter, HistoryPicPagerActivity.PicPagerAdapter.PicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Multiplying before dividing keeps integer precision. If total is zero this throws
        // ArithmeticException.
        holder.textView.setText(current * 100 / total + "%");
        // For example, current 512 of total 2048 shows "25%" and keeps both views visible. They
        // are hidden only when current equals total.
        if (current == total) {
            holder.textView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
