/*
 * Result listener for the voice share panel: a completed share constructs an IntegralChecker for
 * the transpond action, while errors and cancellations are ignored.
 */
package com.seltaria.androidapp.adapter2;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.seltaria.androidapp.util.IntegralChecker;

import java.util.HashMap;

class ShareCallbackListener implements PlatformActionListener {

    final MyVoiceAdapter owner;

    ShareCallbackListener(MyVoiceAdapter adapter) {

        owner = adapter;
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // SHARE SUCCESSFULLY
        IntegralChecker integralChecker = new IntegralChecker("transpond", false);
    }

    public void onError(Platform platform, int action, Throwable t) {
        // SHARE FAILED
    }

    public void onCancel(Platform platform, int action) {
        // SHARE CANCELLED
    }
}
