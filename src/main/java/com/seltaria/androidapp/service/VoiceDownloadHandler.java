package com.seltaria.androidapp.service;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.bean.dadeshuo.ObjectTag;
import com.seltaria.androidapp.bean.monk.VoiceListBean;

/**
 * Sends download results to the listener. Message 0 means done, with an ObjectTag holding path,
 * voice id and the downloaded voice; message 1 is progress, with id in obj and percent in arg1.
 */
class VoiceDownloadHandler extends Handler {
    final  VoiceDownloader downloader;

    VoiceDownloadHandler(VoiceDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                //下载完成的消息
                ObjectTag tag = (ObjectTag) msg.obj;
                String localPath = (String) tag.tag1;
                String voiceId = (String) tag.tag2;
                // The path is saved even when no listener is set; the in-memory url is only
                // updated when a listener exists.
                downloader.saveAddress(localPath, voiceId);
                if (downloader.listener != null) {
                    ((VoiceListBean) tag.tag3).setVoiceUrl(localPath);
                    downloader.listener.onDownloadComplete(voiceId);
                }
                break;
            case 1:
                int percent = msg.arg1;
                String voiceId1 = (String) msg.obj;
                if (downloader.listener != null) {
                    downloader.listener.onDownloadProgress(voiceId1, percent);
                }
                break;
            default:
                break;
        }
    }
}
