/*
 * Runnable that takes one entry from the shared VoiceDownloader queue per run, downloads it unless
 * it was cancelled, and then advances the index.
 */
package com.seltaria.androidapp.service;

/**
 * 下载任务线程
 */
class DownloadWorker implements Runnable {
    final  VoiceDownloader downloader;

    DownloadWorker(VoiceDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.index < downloader.queue.size()) {
            downloader.currentVoice = downloader.queue.get(downloader.index);
            if (!downloader.currentVoice.isDownCancel()) {
                downloader.onDownloadComplete(downloader.currentVoice.getVoiceUrl());
            }
            // The index advances for cancelled entries too, so each run consumes one queue slot.
            downloader.index++;
        }
    }
}
