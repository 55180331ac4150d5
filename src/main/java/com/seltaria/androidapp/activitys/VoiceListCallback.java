/*
 * Starts playback for VoiceOpenActivity from a loaded voice list. Every successful response
 * re-enables the play, mode and list buttons. On code 1 with a non-empty voice list, the first
 * entry becomes currentVoice and its detail is requested if it has a voice id. The player view is
 * then shown and the items are added to the adapter. If the service is bound, its queue is
 * replaced with the adapter's items and playback starts at index 0. Success and failure both
 * dismiss the loading dialog.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.monk.VoiceInfo;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

/**
 * 数据加载请求的回调函数类
 *
 */
class VoiceListCallback extends ResponseCallback2 {
    final VoiceOpenActivity activity;

    VoiceListCallback(VoiceOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // 解析返回的json字符串
        Gson gson = new Gson();
        activity.playButton.setEnabled(true);
        activity.modeButton.setEnabled(true);
        activity.listButton.setEnabled(true);
        VoiceInfo info = gson.fromJson(response, VoiceInfo.class);
        if (null != info && info.getCode() == 1 && info.getVoice() != null && info.getVoice().size() > 0) {
            List<VoiceListBean> items = info.getVoice();
            activity.currentVoice = items.get(0);
            if (null != activity.currentVoice && !TextUtils.isEmpty(activity.currentVoice.getVoiceId())) {
                activity.loadVoiceDetail(activity.currentVoice.getVoiceId());
            }
            activity.showVoiceAndPlayer(activity.currentVoice);// 初始化当前语音的界面显示
            activity.voiceAdapter.addItems(items);
            activity.voiceList = activity.voiceAdapter.getItems();
            // If the service is not bound yet, the list is only kept on the activity and nothing
            // starts playing here.
            if (activity.voiceService != null) {
                activity.voiceService.clearVoiceList();
                activity.voiceService.appendVoices(activity.voiceList);
                activity.voiceService.playVoiceAt(0);
            }
        }
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable t) {
        activity.loadingDialog.dismiss();
    }
}
