package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class NewsRefreshListener extends XRefreshView.a_2 {
  final NewsDiscoveryFragment owner;

  NewsRefreshListener(NewsDiscoveryFragment owner) {
    this.owner = owner;
  }

  @Override
  public void a() {
    if(NetworkUtils.isNetworkAvailable(owner.context)) {
      owner.showLoading(owner.context.getString(R.string.loading_data));
      owner.page = 1;
      owner.loadNews(true);
    } else {
      AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.connect_network), 1.0);
      owner.refreshView.d();
    }
  }

  @Override
  public void b(boolean isSilence) {
    if(NetworkUtils.isNetworkAvailable(owner.context)){
      owner.showLoading(owner.context.getString(R.string.loading_data));
      owner.loadNews(false);
    }else{
      AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.connect_network), 1.0);
      owner.refreshView.d();
    }
  }
}
