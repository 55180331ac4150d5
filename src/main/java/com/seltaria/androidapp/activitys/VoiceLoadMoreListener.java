/*
 * Load-more listener that asks VoiceOpenActivity for the voices after the adapter's last item,
 * passing that item's voice id with direction 1.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.bean.monk.VoiceListBean;

class VoiceLoadMoreListener extends XRefreshView.SimpleXRefreshListener {
    final VoiceOpenActivity activity;

    VoiceLoadMoreListener(VoiceOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(boolean value) {
        // The anchor is always the last adapter item, read at the moment load-more fires.
        VoiceListBean voice = (VoiceListBean) activity.voiceAdapter.getItem(activity.voiceAdapter.getCount() - 1);

        activity.loadVoiceList(voice.getVoiceId(), 1);
    }
}
