/*
 * Handles the reply to saving one temple setting from TempleSettingItemDetailActivity. The parsed
 * reply is stored as setupInfo. On code 1 the edited content goes back to the caller under
 * "changeContent" with result code 200, a success snackbar is shown and message 1 is posted to the
 * activity's handler 1.2 seconds later. Any other reply, or a network failure, shows a warning.
 * Every path then hides the loading indicator.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.manage.TempleSetupInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 数据修改请求的回调函数
 *
 */
class TempleSettingModifyCallback extends ResponseCallback2 {
    final TempleSettingItemDetailActivity activity;

    TempleSettingModifyCallback(TempleSettingItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // 解析返回的json字符串
        Gson gson = new Gson();
        activity.setupInfo = gson.fromJson(response, TempleSetupInfo.class);
        if (null != activity.setupInfo && activity.setupInfo.getCode() == 1) {// 修改成功
            Intent intent = new Intent();
            intent.putExtra("changeContent", activity.content);
            // 200 is this screen's own result code rather than RESULT_OK, so the caller has to
            // test for 200 to pick up changeContent.
            activity.setResult(200, intent);
            // 显示修改成功提示
            AppUtils.showSuccessSnackbarTimed(activity.activity, activity.getString(R.string.modify_successfully), 1d);
            // 延时1.2秒后通知处理器
            activity.handler.sendEmptyMessageDelayed(1, 1200);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.modify_failed), 1d);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable t) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1d);
        activity.hideLoading();
    }
}
