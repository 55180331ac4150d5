/*
 * Updates AboutAppActivity's static progress dialog from messages with what 100, where arg1 is the
 * percentage. Below 100 it sets the bar; at 100 or more it closes the dialog and shows the upload
 * layout.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 下载进度条返回处理
 */
final class DownloadProgressHandler extends Handler{
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                if (AboutAppActivity.progressDialog != null) {
                    if (msg.arg1 < 100) {
                        AboutAppActivity.progressDialog.setProgress(msg.arg1);
                    } else {
                        AboutAppActivity.progressDialog.dismiss();
                        AboutAppActivity.uploadLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
