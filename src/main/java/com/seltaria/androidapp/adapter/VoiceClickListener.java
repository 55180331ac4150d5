/*
 * Starts voice playback for a voice row in the discovery search list. The voice result is copied
 * into a VoiceListBean, and VoiceOpenActivity is opened with that bean, the master ID and the
 * voice ID.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult;
import com.seltaria.androidapp.bean.monk.VoiceListBean;

class VoiceClickListener implements View.OnClickListener {
    final DiscoverySearchAdapter adapter;
    final DiscoverySearchResult.VoiceListBean voice;

    VoiceClickListener(DiscoverySearchAdapter adapter, DiscoverySearchResult.VoiceListBean voice) {
        this.adapter = adapter;
        this.voice = voice;
    }


    @Override
    public void onClick(View v) {
        // The bean collects the master's avatar, ID and name and the temple's ID and name, so the
        // target screen gets the master's details in one extra.
        VoiceListBean bean=new VoiceListBean();
        bean.setMasterAvatar(voice.getAvatar());
        bean.setMasterId(voice.getMasterid());
        bean.setMasterName(voice.getRealname());
        bean.setTempleId(voice.getTempleid());
        bean.setTempleName(voice.getTempleName());
        Intent intent = new Intent(adapter.context, VoiceOpenActivity.class);
        intent.putExtra("masterid", voice.getMasterid());
        // A search result sets both boolean flags to true on each click.
        intent.putExtra("activity", true);
        intent.putExtra("change", true);
        intent.putExtra("voiceListBean", bean);
        intent.putExtra("voiceId", voice.getVoiceId());
        adapter.context.startActivity(intent);
    }
}
