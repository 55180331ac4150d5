package com.seltaria.androidapp.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Accumulates the vertical scroll offset, which is used to toggle the tab bar while a header is
 * present.
 */
class DadeshuoScrollListener extends RecyclerView.OnScrollListener {
    final DadeshuoFragment fragment;

    DadeshuoScrollListener(DadeshuoFragment dadeshuofragment) {
        fragment = dadeshuofragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i) {
        super.onScrollStateChanged(recyclerview, i);
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j) {
        // With no header, scrolling is not counted, and the offset keeps its last value.
        if (fragment.adapter.getHeaderCount() != 0) {
            // j is the signed dy of this scroll step. The running sum is the net offset since
            // counting began.
            fragment.bannerScrollOffset = j + fragment.bannerScrollOffset;
            fragment.updateTabVisibility();
        }
    }
}
