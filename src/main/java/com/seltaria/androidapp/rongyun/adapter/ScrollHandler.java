/*
 * Handler that, on any message, scrolls the adapter's selected-avatar strip to the row's full
 * width, bringing the newest avatar into view.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    final SelectFriendsAdapter adapter;

    ScrollHandler(SelectFriendsAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.scrollView.scrollTo(adapter.selectedLayout.getWidth(), 0);
    }
}
