/*
 * Last step of the address picker. It stores the tapped town's name as chosenCounty and lets
 * returnChosenAddress deliver it alongside chosenProvince and chosenCity from the earlier steps.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;
import android.widget.AdapterView;

/**
 * 地区点击：返回选择的省市区
 */
class ChooseAddressCountyClickListener implements AdapterView.OnItemClickListener {
    final ChooseAddressActivity activity;

    ChooseAddressCountyClickListener(ChooseAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.chosenCounty = activity.towns.get(position).getS();
        activity.returnChosenAddress();
    }
}
