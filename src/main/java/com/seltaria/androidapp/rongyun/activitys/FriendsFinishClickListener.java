/*
 * Click handler that closes the friend search screen by finishing the activity it was built with.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

class FriendsFinishClickListener implements View.OnClickListener {
    final SearchMoreFriendsActivity activity;

    FriendsFinishClickListener(SearchMoreFriendsActivity searchMoreFriendsActivity) {
        this.activity = searchMoreFriendsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
