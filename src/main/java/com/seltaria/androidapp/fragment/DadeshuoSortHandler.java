/*
 * Handles messages from DadeshuoSortFragment and its callback: what == 1 stops both refresh
 * animations and hides the loading indicator, ending a request cycle whether it succeeded, failed
 * or never started.
 */
package com.seltaria.androidapp.fragment;

import android.os.Handler;
import android.os.Message;

class DadeshuoSortHandler extends Handler {
    final DadeshuoSortFragment fragment;

    DadeshuoSortHandler(DadeshuoSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.mRefreshView.stopRefresh();
                fragment.mRefreshView.stopLoadMore();
                fragment.hideLoading();
                break;
        }
    }
}
