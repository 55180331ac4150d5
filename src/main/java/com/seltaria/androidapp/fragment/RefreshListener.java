package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;

class RefreshListener extends XRefreshView.SimpleXRefreshListener {
  final DiscoveryFragment2 owner;

  RefreshListener(DiscoveryFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void onRefresh() {
    owner.refreshData();
  }
}
