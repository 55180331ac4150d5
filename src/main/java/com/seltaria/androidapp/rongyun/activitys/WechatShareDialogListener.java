/*
 * After the user confirms in WalletProposeActivity's dialog, checks connectivity. When online, it
 * passes the WeChat platform from ShareSDK to the activity's handleAuthResult; when offline, it
 * shows a network-failure snackbar.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.view.ConfirmDialog;

class WechatShareDialogListener implements ConfirmDialog.ConfirmListener {

    final WalletProposeActivity activity;

    WechatShareDialogListener(WalletProposeActivity act) {
        this.activity = act;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The dialog closes before the network check, so it is gone on both paths.
        dialog.dismiss();
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            activity.handleAuthResult(platform);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        }
    }

}
