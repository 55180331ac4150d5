/*
 * Runs the blocking download on whatever thread executes it and reports the result by setting
 * message.what to 1 for success or 0 for an exception, then sending the message to the handler
 * given at construction.
 */
package com.seltaria.androidapp.service;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.util.FileUtils;

class DownloadRunnable implements Runnable{
    /**
     * 下载任务的自定义 Service。
     */
    final UpdateService service;

    final Message message;
    final Handler handler;
    DownloadRunnable(UpdateService updateService,Message msg,Handler hdl) {
        service = updateService;
        message = msg;
        handler = hdl;
    }

    @Override
    public void run() {
        try {
            long downLoadFileSize = service.downloadFile(UpdateService.DOWNLOAD_URL, FileUtils.apkFile.toString());
            // A returned size of zero or less sends no message, so in that case neither success
            // nor failure is reported.
            if (downLoadFileSize > 0) {
                // 下载成功
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 下载失败
            message.what = 0;
            handler.sendMessage(message);
        }
    }
}
