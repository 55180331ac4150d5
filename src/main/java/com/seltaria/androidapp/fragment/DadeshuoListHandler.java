/*
 * Handles messages for DadeshuoListFragment: what == 3 stops both the pull-to-refresh and the
 * load-more animations on the fragment's XRefreshView, and all other codes are ignored.
 */
package com.seltaria.androidapp.fragment;

import android.os.Handler;
import android.os.Message;

class DadeshuoListHandler extends Handler {
    final DadeshuoListFragment fragment;

    DadeshuoListHandler(DadeshuoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                fragment.mRefreshView.stopRefresh();
                fragment.mRefreshView.stopLoadMore();
                break;
        }
    }
}
