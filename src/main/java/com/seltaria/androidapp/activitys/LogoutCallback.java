/*
 * Handles the reply to the logout request sent by BaseActivity.logout. Both outcomes first hide
 * the touch-blocking button. A body that Gson parses into a CodeMsgInfo counts as success,
 * whatever its code. Success stops the voice service, clears the user's preference files, deletes
 * the image disk cache, and logs out of the chat service. It then posts -1001 with a 200 ms delay,
 * and the owner's MessageHandler turns that into the exit screen and finishes the activity. A null
 * parse or a network failure only shows a warning.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.service.VoiceOpenService;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.CacheCleaner;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imkit.RongIM;

import java.io.File;

class LogoutCallback extends ResponseCallback2 {

    final BaseActivity owner;

    LogoutCallback(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        owner.forbidTouchButton.setVisibility(View.GONE);
        Gson gson = new Gson();
        // Null for an empty body, which takes the warning branch below.
        CodeMsgInfo info = gson.fromJson(response, CodeMsgInfo.class);
        if (info != null) {
            // 清除退出登录用户的个人信息缓存
            Intent service = new Intent(owner.activity, VoiceOpenService.class);
            owner.stopService(service);//结束服务
            // commit writes synchronously, so the files are cleared before the exit message is
            // posted.
            owner.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
            owner.getSharedPreferences("user_info_detail", Context.MODE_PRIVATE).edit().clear().commit();
            owner.getSharedPreferences("newVersion_info", Context.MODE_PRIVATE).edit().clear().commit();
            owner.getSharedPreferences("authentic_master_info", Context.MODE_PRIVATE).edit().clear().commit();
            owner.getSharedPreferences("down_load_my_address_data_info_ac", Context.MODE_PRIVATE).edit().clear().commit();
            owner.getSharedPreferences("master_setting_info", Context.MODE_PRIVATE).edit().clear().commit();
            ImageLoader imageLoader = ImageLoader.getInstance();
            File dir = imageLoader.getDiskCache().getDirectory();
            // Gives CacheCleaner the names of the files in ImageLoader's disk cache directory.
            CacheCleaner.clearAll(owner.activity, dir.list());
            // 退出融云
            RongIM.getInstance().logout();
            AppUtils.dismissSnackbar(owner.activity);
            // The short delay lets the snackbar dismissal go through before the exit screen opens.
            owner.handler.sendEmptyMessageDelayed(-1001, 200);
        } else {
            AppUtils.showWarningSnackbarTimed(owner.activity, owner.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        owner.forbidTouchButton.setVisibility(View.GONE);
        AppUtils.showWarningSnackbarTimed(owner.activity, owner.getString(R.string.connect_network_fails), 1.0);
    }
}
