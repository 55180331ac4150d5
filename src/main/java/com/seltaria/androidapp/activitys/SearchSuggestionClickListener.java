/*
 * Runs a search when a suggestion on the master search screen is tapped: type 1 treats the text as
 * a keyword, type 2 as a province searched across all its regions. Both paths reset their own page
 * counter, set the two mode flags so that exactly one is true, and clear the shared result list
 * first. Any other type only hides the history and hot panel.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.seltaria.androidapp.R;

class SearchSuggestionClickListener implements View.OnClickListener {
    final MonkSearchActivity activity;
    final int type;
    final String text;
    SearchSuggestionClickListener(MonkSearchActivity monkSearchActivity, int type, String text) {
        this.activity = monkSearchActivity;
        this.type = type;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (type == 1) {
            activity.et_search_content.setText("" + text);
            // The cursor is placed after the last character of the inserted text.
            activity.et_search_content.setSelection(activity.et_search_content.getText().toString().length());
            activity.page = 1;
            activity.isKeywordSearch = true;
            activity.isRegionSearch = false;
            activity.mlist.clear();
            activity.searchMasters(text,true,false);
        } else if (type == 2) {
            activity.currentProvince = text;
            activity.currentCity = activity.getString(R.string.all_regions);
            // The label joins the province and the all-regions string with no separator.
            activity.locationText.setText(text + activity.getString(R.string.all_regions));
            activity.pageOfProvince = 1;
            activity.isKeywordSearch = false;
            activity.isRegionSearch = true;
            activity.mlist.clear();
            activity.searchMastersByRegion(text, activity.getString(R.string.all_regions), true, false);
        }
        activity.historyAndHotLayout.setVisibility(View.GONE);
    }
}
