package com.seltaria.androidapp.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Accumulates the vertical scroll offset, which is used to toggle the tab bar while a header is
 * present.
 */
class DadeshuoScrollListener extends RecyclerView.OnScrollListener {
    final DadeshuoFragment fragment;

    DadeshuoScrollListener(DadeshuoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With no header, scrolling is not counted, and the offset keeps its last value.
        if (fragment.adapter.getHeaderCount() != 0) {
            // dy is the signed offset of this scroll step. The running sum is the net offset since
            // counting began.
            fragment.bannerScrollOffset = dy + fragment.bannerScrollOffset;
            fragment.updateTabVisibility();
        }
    }
}
