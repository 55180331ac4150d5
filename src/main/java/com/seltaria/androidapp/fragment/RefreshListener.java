package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;

class RefreshListener extends XRefreshView.SimpleXRefreshListener {
  final DiscoveryHomeFragment owner;

  RefreshListener(DiscoveryHomeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onRefresh() {
    owner.refreshData();
  }
}
