package com.seltaria.androidapp.rongyun.chat;

import com.andview.refreshview.XRefreshView;

/**
 * Pull-down restarts at page 1 and replaces the list; load-more fetches the current page and
 * appends.
 */
class NearbyGroupRefreshListener extends XRefreshView.a_2 {
    final NearbyGroupFragment nearbyGroupFragment;

    NearbyGroupRefreshListener(NearbyGroupFragment nearbyGroupFragment) {
        super();
        this.nearbyGroupFragment = nearbyGroupFragment;
    }

    @Override
    public void a(boolean isPullDown) {
        super.a(isPullDown);
        // Reset before fetching, because the request reads page when it is built.
        nearbyGroupFragment.page = 1;
        nearbyGroupFragment.fetchHotGroups(true);
    }

    @Override
    public void b(boolean isSilence) {
        super.b(isSilence);
        nearbyGroupFragment.fetchHotGroups(false);
    }
}
