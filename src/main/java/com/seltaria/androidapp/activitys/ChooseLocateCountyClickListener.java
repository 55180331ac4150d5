/*
 * Last step of the locate picker. It records the tapped area's name in chosenCounty and hands off
 * to broadcastChosenAddress, instead of returning a result as the address picker does.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;
import android.widget.AdapterView;

/**
 * 地区点击：广播选择的省市区
 */
class ChooseLocateCountyClickListener implements AdapterView.OnItemClickListener {
    final ChooseLocateAddressActivity activity;

    ChooseLocateCountyClickListener(ChooseLocateAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.chosenCounty = activity.counties.get(position).getS();
        activity.broadcastChosenAddress();
    }
}
