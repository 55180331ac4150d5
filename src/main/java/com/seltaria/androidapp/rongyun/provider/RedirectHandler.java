/*
 * Performs the delayed redirect after a pass_temple notice. When message 1001 arrives and the
 * provider's passType is 2 with a non-empty templeId, it opens the temple detail screen from the
 * application context.
 */
package com.seltaria.androidapp.rongyun.provider;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.MyApp;

class RedirectHandler extends Handler {
    final SystemNoticeProvider provider;

    RedirectHandler(SystemNoticeProvider provider) {
        this.provider = provider;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                // Both fields are read when the message is delivered, not when it was posted;
                // after a pass_master notice passType is 1, so the same delayed message opens
                // nothing.
                if (provider.passType == 2 && !TextUtils.isEmpty(provider.templeId)) {
                    Intent intent = new Intent(MyApp.getInstance(), TempleDetailInfoActivity.class);
                    intent.putExtra("templeid", provider.templeId);
                    // Required because the activity is started from the application context rather
                    // than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getInstance().startActivity(intent);
                }
                break;
        }
    }
}
