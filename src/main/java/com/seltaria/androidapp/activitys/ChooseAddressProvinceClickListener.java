/*
 * First step of the address picker. A tap in provinceList selects a province from cities, which
 * may be the search-filtered list, copies its cities into counties, and swaps to cityList.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;
import android.widget.AdapterView;

/**
 * 省份点击：显示该省的城市列表
 */
class ChooseAddressProvinceClickListener implements AdapterView.OnItemClickListener {
    final ChooseAddressActivity activity;

    ChooseAddressProvinceClickListener(ChooseAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The search header takes position 0, so rows start at 1.
        int index = position - ((android.widget.ListView) parent).getHeaderViewsCount();
        // Taps on the header itself, or on rows past the current list, give an index outside
        // cities and are ignored. For example, with one header, position 3 selects cities.get(2).
        if (index < 0 || index >= activity.cities.size()) {
            return;
        }
        activity.chosenProvince = activity.cities.get(index).getP();
        activity.counties.clear();
        // counties is cleared even when the province has no city list, so the next screen never
        // shows a previous province's cities.
        if (activity.cities.get(index).getC() != null) {
            activity.counties.addAll(activity.cities.get(index).getC());
        }
        activity.cityAdapter.notifyDataSetChanged();
        activity.provinceList.setVisibility(View.GONE);
        activity.cityList.setVisibility(View.VISIBLE);
    }
}
