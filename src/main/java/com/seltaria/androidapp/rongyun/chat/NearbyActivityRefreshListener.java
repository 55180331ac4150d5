/*
 * Connects XRefreshView gestures to NearbyActivityFragment. A pull refresh resets page to 1 and
 * reloads with clearing, and load-more requests the current page and appends to the list.
 */
package com.seltaria.androidapp.rongyun.chat;

import com.andview.refreshview.XRefreshView;

class NearbyActivityRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final NearbyActivityFragment owner;

    public NearbyActivityRefreshListener(NearbyActivityFragment activityFragment) {
        this.owner = activityFragment;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        super.onRefresh(isPullDown);
        // This reset must come first, because loadNearby reads page while building the request.
        owner.page = 1;
        owner.loadNearby(true);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        super.onLoadMore(isSilence);
        // No reset happens here, so the callback's increment from the last successful load decides
        // which page is fetched next.
        owner.loadNearby(false);
    }
}
