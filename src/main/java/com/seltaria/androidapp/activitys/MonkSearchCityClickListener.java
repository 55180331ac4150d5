/*
 * Reacts to a city chosen in the region picker by storing it. When a province is also set, it
 * switches the screen to region search, resets paging, clears the results and starts a fresh
 * region query. The picker panel is closed and the result area shown in every case.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;
import android.widget.AdapterView;

class MonkSearchCityClickListener implements AdapterView.OnItemClickListener {

    final MonkSearchActivity activity;

    MonkSearchCityClickListener(MonkSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes cityList, which the province listener rebuilds with the all-regions
        // entry at index 0.
        activity.currentCity = activity.cityList.get(position).getN();
        if (activity.currentProvince != null && activity.currentCity != null) {
            activity.locationText.setText(activity.currentProvince + activity.currentCity);
            // Region paging restarts at 1 because the results are cleared just below;
            // MonkSearchPageCallback increments pageOfProvince after each non-empty page.
            activity.pageOfProvince = 1;
            activity.isKeywordSearch = false;
            activity.isRegionSearch = true;
            activity.mlist.clear();
            activity.searchMastersByRegion(activity.currentProvince, activity.currentCity, true, false);
            activity.historyAndHotLayout.setVisibility(View.GONE);
        }
        activity.cityPanelLayout.setVisibility(View.GONE);
        activity.searchContentLayout.setVisibility(View.VISIBLE);
    }
}
