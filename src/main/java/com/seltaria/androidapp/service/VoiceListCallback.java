/*
 * Handles the voice-list HTTP response for a VoiceOpenService. The JSON is parsed with Gson; for
 * load type 1 the voices go to addVoicesAtPosition with position 1, and an "addVoice" broadcast is
 * sent.
 */
package com.seltaria.androidapp.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.monk.VoiceInfo;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class VoiceListCallback extends ResponseCallback2 {
    final VoiceOpenService service;
    final int loadType;

    VoiceListCallback(VoiceOpenService service, int loadType) {
        this.service = service;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        VoiceInfo voiceInfo = new Gson().fromJson(responseString, VoiceInfo.class);
        // Acts only on code 1 with a non-empty voice list. Anything else, and any other load type,
        // changes nothing.
        if (voiceInfo != null && voiceInfo.getCode() == 1 && voiceInfo.getVoice() != null && voiceInfo.getVoice().size() > 0) {
            List<VoiceListBean> mVoiceList = voiceInfo.getVoice();
            int addSize = 1;
            if (loadType == 1) {
                service.addVoicesAtPosition(mVoiceList, addSize);
                service.sendBroadcast(new Intent("addVoice"));
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {

    }
}
