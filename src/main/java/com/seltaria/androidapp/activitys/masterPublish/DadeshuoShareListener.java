/*
 * Listener for the share SDK's platform actions on the Dadeshuo detail screen. A completed share
 * creates an IntegralChecker for "transpond", while errors and cancellations do nothing.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.seltaria.androidapp.util.IntegralChecker;

import java.util.HashMap;

class DadeshuoShareListener implements PlatformActionListener {

    final DadeshuoQuestionDetailActivity activity;

    DadeshuoShareListener(DadeshuoQuestionDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs once for each successful share, whatever the platform; the platform, action code and
     * result map are not inspected.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        //转发成功
            new IntegralChecker("transpond",false);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
