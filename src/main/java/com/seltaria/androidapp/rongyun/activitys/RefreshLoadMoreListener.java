/*
 * Load-more handler for the friend search list: it requests the next page only while searchParent
 * is gone, and otherwise just stops the load-more indicator.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import com.andview.refreshview.XRefreshView;

class RefreshLoadMoreListener extends XRefreshView.SimpleXRefreshListener {
	final SearchFriendsActivity activity;

	RefreshLoadMoreListener(SearchFriendsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadMore(boolean isSilence) {
		if (activity.searchParent.getVisibility() == View.GONE) activity.searchFriends();
		else activity.refreshView.stopLoadMore();
	}
}
