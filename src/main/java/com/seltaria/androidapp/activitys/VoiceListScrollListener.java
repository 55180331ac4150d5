/*
 * Scroll listener for VoiceOpenActivity's voice list. When scrolling stops with the list exactly
 * at its top, and the first item's pos is neither null nor "1", it asks the activity to load
 * voices before that item's id with direction -1. onScroll maintains the activity's
 * isLastItemVisible flag.
 */
package com.seltaria.androidapp.activitys;

import android.widget.AbsListView;

import com.seltaria.androidapp.bean.monk.VoiceListBean;

class VoiceListScrollListener implements AbsListView.OnScrollListener {
    final VoiceOpenActivity activity;

    VoiceListScrollListener(VoiceOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (activity.voiceListView.getLastVisiblePosition() == activity.voiceListView.getCount() - 1) {

                }

                // Requiring the first child's top to be 0 means the first row must be fully shown,
                // not just partly visible.
                if (activity.voiceListView.getFirstVisiblePosition() == 0 && activity.voiceListView.getChildAt(0).getTop() == 0) {
                    VoiceListBean voice = (VoiceListBean) activity.voiceAdapter.getItem(0);
                    if (voice != null) {
                        // Items whose pos is "1" or null trigger no request, so nothing loads
                        // above such an item.
                        if (voice.getPos() != null && !voice.getPos().equals("1")) {
                            activity.loadVoiceList(voice.getVoiceId(), -1);
                        }
                    }

                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The flag becomes true only on the call where the end is reached while it was false;
        // every other call clears it, including a later call that is still at the end.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !activity.isLastItemVisible) {
            activity.isLastItemVisible = true;
        } else {
            activity.isLastItemVisible = false;
        }
    }
}
