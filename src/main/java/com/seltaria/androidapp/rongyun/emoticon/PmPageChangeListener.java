/*
 * Keeps the tab's saved page and indicator dots in step with the pager; only page selection is
 * handled, and scroll events are ignored.
 */
package com.seltaria.androidapp.rongyun.emoticon;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

class PmPageChangeListener implements ViewPager.OnPageChangeListener {
    final PmEmoticonTab tab;
    final SharedPreferences preferences;

    PmPageChangeListener(PmEmoticonTab tab, SharedPreferences preferences) {
        this.tab = tab;
        this.preferences = preferences;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Saves the page under the user's key, then moves the highlight off the old page.
        // currentPage is updated last because updateIndicators needs the old value.
        preferences.edit().putInt(tab.userId +"pmemoticon", position).apply();
        tab.updateIndicators(tab.currentPage, position);
        tab.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
