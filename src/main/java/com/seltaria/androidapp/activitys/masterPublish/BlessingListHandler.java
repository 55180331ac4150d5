package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

/**
 * 祝福记录
 */

class BlessingListHandler extends Handler {
    final BlessingListActivity activity;
    BlessingListHandler(BlessingListActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        // onLoadingTimeout(1.0) runs for every message, including unknown ones. Every listed case
        // re-registers the play receiver. Cases -1, -2, 0, 1 and 2 also end the refresh, while 3
        // does not. Cases 0, 1 and 2 refresh the adapter.
        super.handleMessage(msg);
        activity.onLoadingTimeout(1.0);
        switch (msg.what){
            case -1:
                activity.updateEmptyView();
                activity.refreshView.stopRefresh();
                break;
            case -2:
                activity.updateEmptyView();
                activity.refreshView.stopRefresh();
                break;
            case 0:
                activity.adapter.refresh();
                activity.updateEmptyView();
                activity.refreshView.stopRefresh();
                break;
            case 1:
                activity.adapter.refresh();
                activity.updateEmptyView();
                activity.refreshView.stopRefresh();
                break;
            case 2:
                activity.adapter.refresh();
                activity.updateEmptyView();
                activity.refreshView.stopRefresh();
                break;
            case 3:
                activity.updateEmptyView();
                break;
        }
    }
}
