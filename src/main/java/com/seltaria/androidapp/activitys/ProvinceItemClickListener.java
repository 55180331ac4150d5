/*
 * Fills the city list when a province is tapped: the province name becomes lastKeyword.
 * cityEntries is rebuilt as the all-regions entry followed by that province's cities, then bound
 * to a new SearchCityAdapter.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.seltaria.androidapp.adapter.SearchCityAdapter;

/**
 * 省级地区点击事件
 */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener{

    final TempleSearchActivity activity;
    ProvinceItemClickListener(TempleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        activity.lastKeyword = activity.cityList
                .get(position).getP();//结果保存,用于刷新和加载更多
        activity.cityListView.setVisibility(View.VISIBLE);
        if (activity.cityEntries != null) {
            activity.cityEntries.clear();
        }

        // 增加不限类别
        activity.cityEntries.add(activity.allRegionEntry);
        activity.cityEntries.addAll(activity.cityList
                .get(position).getC());
        activity.cityAdapter = new SearchCityAdapter(
                activity.cityEntries, activity.context);
        activity.cityListView
                .setAdapter(activity.cityAdapter);
    }
}
