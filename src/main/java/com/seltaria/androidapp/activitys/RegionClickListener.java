package com.seltaria.androidapp.activitys;

import android.view.View;

import com.seltaria.androidapp.R;

/**
 * 搜索点击监听
 */
class RegionClickListener implements View.OnClickListener {
    final TempleSearchActivity activity;
    final int type;
    final String value;
    /**
     * type 1 means value is a keyword; type 2 means value is a province name. Any other type only
     * hides the history panel.
     */
    RegionClickListener(TempleSearchActivity activity, int type, String value) {
        this.activity = activity;
        this.type = type;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        if (type == 1)//关键字，直接搜索
        {
            activity.searchEditText.setText("" + value);
            activity.searchPage = 1;
            activity.isKeywordSearch = true;
            // A keyword search sets isKeywordSearch, which the refresh listener uses to choose keyword
            // paging.
            activity.isRegionSearch = false;
            activity.templeList.clear();
            activity.searchTemples(value, true, false);
        } else if (type == 2)//按照省/直辖市搜索
        {
            activity.lastKeyword = value;
            activity.lastLocation = activity.getString(R.string.all_regions);
            activity.locationText
                    .setText(activity.getString(R.string.city_all_region, value));
            activity.provincePage = 1;
            // A region search marks isKeywordSearch false and isRegionSearch true; the refresh
            // listener reads that pair as "region mode".
            activity.isKeywordSearch = false;
            activity.isRegionSearch = true;
            // The list is cleared before the request because the search callbacks append results.
            activity.templeList.clear();
            activity.searchTemplesByRegion(value,
                    activity.getString(R.string.all_regions), true, false);
        }

        activity.historyAndHotLayout.setVisibility(View.GONE);
    }
}
