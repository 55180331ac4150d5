/*
 * Handler that PersonalInfoCallback messages after a successful profile load. Every message,
 * whatever its what value, shows the fragment's default toast with 0.5.
 */
package com.seltaria.androidapp.fragment;

import android.os.Handler;
import android.os.Message;

class ProfileHandler extends Handler {
    final MineFragment fragment;

    ProfileHandler(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.showDefaultToast(0.5);
        switch (msg.what) {
            default:
                break;
        }
    }
}
