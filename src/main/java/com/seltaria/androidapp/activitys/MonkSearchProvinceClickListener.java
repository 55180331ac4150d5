package com.seltaria.androidapp.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.seltaria.androidapp.adapter.SearchCityAdapter;

/**
 * Fills the city list for the tapped province and shows it; the all-regions entry is always placed
 * first.
 */
class MonkSearchProvinceClickListener implements AdapterView.OnItemClickListener {

    final MonkSearchActivity activity;

    MonkSearchProvinceClickListener(MonkSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.currentProvince = activity.list.get(position).getP();
        activity.cityListView.setVisibility(View.VISIBLE);
        // The null check guards only the clear; the following add still needs cityList to be
        // non-null.
        if (activity.cityList != null) {
            activity.cityList.clear();
        }

        activity.cityList.add(activity.allRegionsEntry);
        activity.cityList.addAll(activity.list.get(position).getC());
        // A new adapter is built on each tap rather than notifying the old one.
        activity.cityAdapter = new SearchCityAdapter(activity.cityList, activity.context);
        activity.cityListView.setAdapter(activity.cityAdapter);
    }
}
