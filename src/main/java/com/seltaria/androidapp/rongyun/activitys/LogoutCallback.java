/*
 * Finishes a logout requested from OtherLoginActivity. Any reply that parses to a non-null object,
 * whatever its code, stops VoiceOpenService, clears six preference files and removes the
 * image-loader cache entries. It then logs out of RongIM, launches ExitAppActivity with "2" and
 * finishes this screen. A null parse or a network failure only shows a warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.ExitAppActivity;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.service.VoiceOpenService;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.CacheCleaner;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.io.File;

import io.rong.imkit.RongIM;

class LogoutCallback extends ResponseCallback2 {

    final OtherLoginActivity activity;

    LogoutCallback(OtherLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String requestTag, String response) {
        CodeMsgInfo msgInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        if (msgInfo != null) {
            // The service is stopped before any stored data is cleared.
            Intent intent = new Intent(activity.context, VoiceOpenService.class);
            activity.stopService(intent);
            //清空用户数据
            activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE).edit().clear().commit();
            activity.getSharedPreferences("user_info_detail", Activity.MODE_PRIVATE).edit().clear().commit();
            activity.getSharedPreferences("newVersion_info", Activity.MODE_PRIVATE).edit().clear().commit();
            activity.getSharedPreferences("authentic_master_info", Activity.MODE_PRIVATE).edit().clear().commit();
            activity.getSharedPreferences("down_load_my_address_data_info_ac", Activity.MODE_PRIVATE).edit().clear().commit();
            activity.getSharedPreferences("master_setting_info", Activity.MODE_PRIVATE).edit().clear().commit();
            //清空图片缓存
            File files = ImageLoader.getInstance().getDiskCache().getDirectory();
            // list() gives the names of the files inside the image loader's disk cache directory.
            // CacheCleaner receives those names together with the context.
            String[] paths = files.list();
            CacheCleaner.clearAll(activity.context, paths);
            RongIM.getInstance().logout();
            // ExitAppActivity is started with "2" as its argument before finish() closes this
            // activity.
            ExitAppActivity.launch(activity.context, "2");
            activity.finish();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String requestTag, String response, Throwable tr) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
