/*
 * Bridges the refresh view's gestures to the fragment: pull-down resets page to 1 and reloads with
 * clearing, while load-more requests the current page and appends. When offline, it shows a
 * warning and stops only the indicator that was started.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class NewsRefreshListener extends XRefreshView.SimpleXRefreshListener {
  final NewsDiscoveryFragment owner;

  NewsRefreshListener(NewsDiscoveryFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onRefresh() {
    if(NetworkUtils.isNetworkAvailable(owner.context)) {
      owner.showLoading(owner.context.getString(R.string.loading_data));
      // Reset before loadNews, which reads page when building the request.
      owner.page = 1;
      owner.loadNews(true);
    } else {
      AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.connect_network), 1.0);
      owner.refreshView.stopRefresh();
    }
  }

  @Override
  public void onLoadMore(boolean isSilence) {
    if(NetworkUtils.isNetworkAvailable(owner.context)){
      owner.showLoading(owner.context.getString(R.string.loading_data));
      owner.loadNews(false);
    }else{
      AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.connect_network), 1.0);
      owner.refreshView.stopLoadMore();
    }
  }
}
