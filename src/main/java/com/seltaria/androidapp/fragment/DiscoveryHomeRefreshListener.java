/*
 * Forwards the pull-to-refresh gesture of an XRefreshView to the owning DiscoveryHomeFragment,
 * which reloads its content through refreshData.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;

class DiscoveryHomeRefreshListener extends XRefreshView.SimpleXRefreshListener {
  final DiscoveryHomeFragment owner;

  DiscoveryHomeRefreshListener(DiscoveryHomeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onRefresh() {
    owner.refreshData();
  }
}
