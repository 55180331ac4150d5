/*
 * Message handler for TempleSettingItemDetailActivity. Only message 100 does anything: it calls
 * submitChange, and only while the activity has pendingContent.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理器
 *
 */
class TempleSettingDetailHandler extends Handler {
    final TempleSettingItemDetailActivity activity;

    TempleSettingDetailHandler(TempleSettingItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                // A null pendingContent means there is nothing to submit, so message 100 then does
                // nothing.
                if (activity.pendingContent != null) {
                    activity.submitChange();
                }
                break;
        }
    }
}
