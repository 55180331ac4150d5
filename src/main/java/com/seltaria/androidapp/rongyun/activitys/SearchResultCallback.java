/*
 * Applies one page of friend search results to SearchFriendsActivity. Only a non-empty list with
 * code 1 raises page and appends the items, so an empty page leaves page unchanged and the next
 * load-more asks for the same page again. Non-1 codes show their CodeMessage text. Both callbacks
 * end the load-more state and show the empty layout only when the adapter holds no items.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.rongyun.bean.SearchFriendsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SearchResultCallback extends ResponseCallback2 {
	final SearchFriendsActivity activity;
	
	SearchResultCallback(SearchFriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String url, String responseString) {
		SearchFriendsInfo searchFriendsInfo = new Gson().fromJson(responseString, SearchFriendsInfo.class);
		if (searchFriendsInfo != null && searchFriendsInfo.getCode() == 1 && searchFriendsInfo.getApi_list() != null && searchFriendsInfo.getApi_list().size() > 0) {
			// page is raised only here; e.g. once page 1 arrives it becomes 2 for the next
			// load-more.
			activity.page++;
			activity.searchAdapter.addItems(searchFriendsInfo.getApi_list());
			activity.onLoadingTimeout(1.0);
		} else if (searchFriendsInfo != null && searchFriendsInfo.getCode() != 1) {
			AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(searchFriendsInfo.getCode()), 1.0);
		}
		//隐藏or显示
		if (activity.searchAdapter.getDataList().size() > 0) {
			activity.emptyResultLayout.setVisibility(View.GONE);
		} else {
			activity.emptyResultLayout.setVisibility(View.VISIBLE);
		}
		activity.refreshView.stopLoadMore();
	}
	
	@Override
	public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
		//搜索请求失败
		AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
		if (activity.searchAdapter.getDataList().size() > 0) {
			activity.emptyResultLayout.setVisibility(View.GONE);
		} else {
			activity.emptyResultLayout.setVisibility(View.VISIBLE);
		}
		activity.refreshView.stopLoadMore();
	}
}
