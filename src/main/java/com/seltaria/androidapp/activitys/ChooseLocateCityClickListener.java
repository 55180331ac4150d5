/*
 * Second step of the locate picker. A tap selects an entry from cities, copies its area list into
 * counties, and shows countyList in place of cityList.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;
import android.widget.AdapterView;

/**
 * 城市点击：显示该城市的地区列表
 */
class ChooseLocateCityClickListener implements AdapterView.OnItemClickListener {
    final ChooseLocateAddressActivity activity;

    ChooseLocateCityClickListener(ChooseLocateAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes cities directly, with no header offset.
        activity.chosenCity = activity.cities.get(position).getN();
        // counties is cleared even when the new entry has no areas, leaving an empty list rather
        // than stale ones.
        activity.counties.clear();
        if (activity.cities.get(position).getA() != null) {
            activity.counties.addAll(activity.cities.get(position).getA());
        }
        activity.countyAdapter.notifyDataSetChanged();
        activity.cityList.setVisibility(View.GONE);
        activity.countyList.setVisibility(View.VISIBLE);
    }
}
