/*
 * Connects the refresh view's gestures to NearbyGroupFragment. A pull refresh resets page to 1 and
 * fetches so the list is replaced. Load-more fetches whatever page the callback last advanced to,
 * so results are appended.
 */
package com.seltaria.androidapp.rongyun.chat;

import com.andview.refreshview.XRefreshView;

class NearbyGroupRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final NearbyGroupFragment nearbyGroupFragment;

    NearbyGroupRefreshListener(NearbyGroupFragment nearbyGroupFragment) {
        super();
        this.nearbyGroupFragment = nearbyGroupFragment;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        super.onRefresh(isPullDown);
        nearbyGroupFragment.page = 1;
        nearbyGroupFragment.fetchHotGroups(true);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        super.onLoadMore(isSilence);
        nearbyGroupFragment.fetchHotGroups(false);
    }
}
