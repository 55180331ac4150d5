/*
 * First step of the locate picker. The tapped entry of provinces becomes chosenProvince, its city
 * list replaces cities, and cityList replaces provinceList.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;
import android.widget.AdapterView;

/**
 * 省份点击：显示该省的城市列表
 */
class ChooseLocateProvinceClickListener implements AdapterView.OnItemClickListener {
    final ChooseLocateAddressActivity activity;

    ChooseLocateProvinceClickListener(ChooseLocateAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes provinces directly, with no header offset.
        activity.chosenProvince = activity.provinces.get(position).getP();
        // cities is cleared first, so a province whose city list is null shows an empty list.
        activity.cities.clear();
        if (activity.provinces.get(position).getC() != null) {
            activity.cities.addAll(activity.provinces.get(position).getC());
        }
        activity.cityAdapter.notifyDataSetChanged();
        activity.provinceList.setVisibility(View.GONE);
        activity.cityList.setVisibility(View.VISIBLE);
    }
}
