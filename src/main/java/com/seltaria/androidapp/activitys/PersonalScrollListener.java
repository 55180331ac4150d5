/*
 * Fades PersonalActivity's header and title in as the list scrolls. Each vertical scroll delta is
 * added to activity.pageCount, and the total is compared with activity.scrollThreshold.
 */
package com.seltaria.androidapp.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltaria.androidapp.R;

class PersonalScrollListener extends RecyclerView.OnScrollListener {

    final PersonalActivity activity;

    PersonalScrollListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy is negative when scrolling back up, so pageCount tracks the net offset and the header
        // fades out again.
        activity.pageCount += dy;
        if (activity.pageCount > activity.scrollThreshold) {
            activity.headLayout.setAlpha(1.0f);
        }
        if (activity.pageCount > (activity.scrollThreshold / 2)) {
            // Alpha rises from 0 at half the threshold to 1 at the threshold. With scrollThreshold
            // 400 and pageCount 300, alpha is (300 − 200) / 200 = 0.5. Past the threshold this
            // branch still runs, replacing the 1.0 set above.
            float alpha = (activity.pageCount - (activity.scrollThreshold / 2)) * 1.0f / (activity.scrollThreshold / 2);
            activity.headLayout.setAlpha(alpha);
            activity.backButton.setBackgroundResource(R.mipmap.yellow_back);
            activity.shareButton.setBackgroundResource(R.mipmap.yellow_share);
            activity.titleNameView.setVisibility(View.VISIBLE);
            activity.titleNameView.setAlpha(alpha);
        } else {
            activity.headLayout.setAlpha(0.0f);
            activity.backButton.setBackgroundResource(R.mipmap.yellow_back);
            activity.shareButton.setBackgroundResource(R.mipmap.yellow_share);
            activity.titleNameView.setVisibility(View.GONE);
        }
    }
}
