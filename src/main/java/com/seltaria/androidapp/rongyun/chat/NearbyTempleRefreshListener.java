/*
 * Connects the refresh view's gestures to NearbyTempleFragment. A pull refresh resets page to 1
 * and fetches with fromRefresh set to true, so old items are cleared. Load-more fetches the
 * current page without clearing, so new items are appended.
 */
package com.seltaria.androidapp.rongyun.chat;

import com.andview.refreshview.XRefreshView;

class NearbyTempleRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final NearbyTempleFragment nearbyTempleFragment;

    NearbyTempleRefreshListener(NearbyTempleFragment nearbyTempleFragment) {
        super();
        this.nearbyTempleFragment = nearbyTempleFragment;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        super.onRefresh(isPullDown);
        nearbyTempleFragment.page = 1;
        nearbyTempleFragment.fetchNearbyTemples(true);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        super.onLoadMore(isSilence);
        nearbyTempleFragment.fetchNearbyTemples(false);
    }
}
