/*
 * Click listener that closes SearchMoreChattingRecordsActivity by finishing it, returning to the
 * previous screen on the back stack.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SearchMoreChattingRecordsActivity activity;

    FinishClickListener(SearchMoreChattingRecordsActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
