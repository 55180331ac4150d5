/*
 * Adjusts the pager's side margins when a page is selected: the first page gets a 20-pixel left
 * margin and later pages 60, with the right margin always 60. The pager must sit in a
 * RelativeLayout, or the cast fails.
 */
package com.seltaria.androidapp.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

class MarginPageListener implements ViewPager.OnPageChangeListener {
  final DiscoveryHomeFragment owner;
  final ViewPager pager;

  MarginPageListener(DiscoveryHomeFragment owner, ViewPager pager) {
    this.owner = owner;
    this.pager = pager;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
    if (position == 0) {
      params.setMargins(20, 0, 60, 0);
    } else {
      params.setMargins(60, 0, 60, 0);
    }
    pager.setLayoutParams(params);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
