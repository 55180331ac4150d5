package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;

class RefreshListener extends XRefreshView.a_2 {
  final DiscoveryFragment2 owner;

  RefreshListener(DiscoveryFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void a() {
    owner.refreshData();
  }
}
