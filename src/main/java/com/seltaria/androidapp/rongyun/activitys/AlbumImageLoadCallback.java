/*
 * Shows an album-cache bitmap on one page of the history picture pager: when the cache helper
 * delivers a bitmap, it is wrapped in a drawable built with the adapter's activity resources and
 * set on that page's photo view.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import io.rong.imkit.plugin.image.AlbumBitmapCacheHelper;

class AlbumImageLoadCallback implements AlbumBitmapCacheHelper.ILoadImageCallback {
    final HistoryPicPagerActivity.PicPagerAdapter adapter;
    final HistoryPicPagerActivity.PicPagerAdapter.PicViewHolder holder;

    AlbumImageLoadCallback(HistoryPicPagerActivity.PicPagerAdapter adapter, HistoryPicPagerActivity.PicPagerAdapter.PicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadImageCallBack(Bitmap bitmap, String s, Object... objects) {
        // A null bitmap leaves the photo view unchanged; the key string and the extra arguments
        // are not used.
        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(
                    adapter.getActivity().getResources(),
                    bitmap);
            holder.photoView.setImageDrawable(bd);
        }
    }

}
