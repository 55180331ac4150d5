/*
 * Click handler that closes the group search screen by finishing the activity it was built with.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

class SearchGroupFinishListener implements View.OnClickListener {
    final SearchMoreGroupActivity activity;

    SearchGroupFinishListener(SearchMoreGroupActivity searchMoreGroupActivity) {
        this.activity = searchMoreGroupActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
