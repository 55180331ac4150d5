/*
 * Second step of the address picker. A tap in cityList selects an entry from counties, loads its
 * areas into towns, and swaps cityList for countyList.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;
import android.widget.AdapterView;

/**
 * 城市点击：显示该城市的地区列表
 */
class ChooseAddressCityClickListener implements AdapterView.OnItemClickListener {
    final ChooseAddressActivity activity;

    ChooseAddressCityClickListener(ChooseAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as-is, without subtracting header views as the province list does.
        activity.chosenCity = activity.counties.get(position).getN();
        // towns is cleared first, so an entry whose area list is null shows an empty list instead
        // of the previous city's areas.
        activity.towns.clear();
        if (activity.counties.get(position).getA() != null) {
            activity.towns.addAll(activity.counties.get(position).getA());
        }
        activity.countyAdapter.notifyDataSetChanged();
        activity.cityList.setVisibility(View.GONE);
        activity.countyList.setVisibility(View.VISIBLE);
    }
}
