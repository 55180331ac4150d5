package com.seltaria.androidapp.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread whose Looper the Handler is bound to. Only message codes 0 to 3 are acted on,
 * and all others are ignored.
 */
class CarouselHandler extends Handler {
    final TempleFragment fragment;

    CarouselHandler(TempleFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what) {
            case 0:
                // Both lists are redrawn only when loadCount has reached exactly 2. The counter is
                // then reset so the next round of loads can count up again.
                if(fragment.loadCount==2)
                {
                    fragment.hotAdapter.refresh();
                    fragment.nearbyAdapter.refresh();
                    fragment.loadCount=0;
                }
                fragment.refreshView.stopRefresh();
                fragment.showDefaultToast(1.0D);
                break;

            // Codes 1 and 3 never touch the lists or loadCount.
            case 1:
                fragment.refreshView.stopRefresh();
                fragment.showDefaultToast(1.0D);
                break;

            case 2:
                fragment.refreshView.stopRefresh();
                // Case 2 runs the same steps as case 0, but calls d() before the loadCount check
                // instead of after it.
                if(fragment.loadCount==2)
                {
                    fragment.hotAdapter.refresh();
                    fragment.nearbyAdapter.refresh();
                    fragment.loadCount=0;
                }
                fragment.showDefaultToast(1.0D);
                break;

            case 3:
                fragment.refreshView.stopRefresh();
                fragment.showDefaultToast(1.0D);
                break;

            default:
                break;
        }
    }

}
