/*
 * Connects XRefreshView gestures to NearbyFriendsFragment. A pull refresh resets page to 1 and
 * reloads with clearing, and load-more requests the current page without clearing.
 */
package com.seltaria.androidapp.rongyun.chat;

import com.andview.refreshview.XRefreshView;

class NearbyFriendsRefreshListener extends XRefreshView.SimpleXRefreshListener{
    final NearbyFriendsFragment owner;

    public NearbyFriendsRefreshListener(NearbyFriendsFragment nearbyFriendsFragment) {
        this.owner = nearbyFriendsFragment;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        super.onRefresh(isPullDown);
        // This reset must come before loadNearby, because it reads page while building the request
        // parameters.
        owner.page = 1;
        owner.loadNearby(true);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        super.onLoadMore(isSilence);
        owner.loadNearby(false);
    }
}
