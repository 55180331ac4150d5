/*
 * Handles a tap on a city in the location panel by storing that city's name. When a province was
 * already chosen, it shows "province + city" in the header, resets region paging to page 1, clears
 * the old results and starts a region search. In every case the location panel closes and the
 * search content shows.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;
import android.widget.AdapterView;

/***
 * 城市点击事件
 */
class CityItemClickListener implements AdapterView.OnItemClickListener{
    final TempleSearchActivity activity;
    CityItemClickListener(TempleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // The tapped position indexes cityEntries directly, so the city adapter must be built from
        // this same list, as ProvinceItemClickListener does.
        activity.lastLocation = activity.cityEntries.get(
                position).getN();
        if (activity.lastKeyword != null
                && activity.lastLocation != null) {
            activity.locationText
                    .setText(activity.lastKeyword
                            + activity.lastLocation);// 顶部显示地名
            activity.provincePage = 1;
            activity.isKeywordSearch = false;
            // Sets region mode (isKeywordSearch false, isRegionSearch true), which the refresh
            // listener reads.
            activity.isRegionSearch = true;
            // Clearing first makes the new region's results replace the old list rather than being
            // appended to it.
            activity.templeList.clear();

            activity.searchTemplesByRegion(activity.lastKeyword,
                    activity.lastLocation, true, false);// 请求省份城市数据

            // 隐藏历史与热门
            activity.historyAndHotLayout
                    .setVisibility(View.GONE);

        }
        activity.locationPanel
                .setVisibility(View.GONE);
        activity.searchContentLayout
                .setVisibility(View.VISIBLE);
    }
}
