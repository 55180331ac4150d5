/*
 * Fills TempleSettingActivity with the temple's stored settings. The parsed reply is kept on the
 * activity as templeInfo. On code 1 its address, intro, website and contacts go into their text
 * views, homeImageUrl is recorded and the home image is loaded into homeImageView. Any other
 * result shows a loading-failure warning. Both the success and failure callbacks end by hiding the
 * loading indicator.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.manage.TempleInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.StringUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 数据加载请求的回调函数类
 *
 */
class TempleSettingLoadCallback extends ResponseCallback2 {
    final TempleSettingActivity activity;

    TempleSettingLoadCallback(TempleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // 解析返回的json字符串
        Gson gson = new Gson();
        // templeInfo is replaced even when parsing yields null; that null then takes the warning
        // branch.
        activity.templeInfo = gson.fromJson(response, TempleInfo.class);
        if (null != activity.templeInfo && activity.templeInfo.getCode() == 1) {
            activity.addressText.setText(AppUtils.nullToEmpty(activity.templeInfo.getAddress()));
            activity.introText.setText(AppUtils.nullToEmpty(activity.templeInfo.getIntro()));
            activity.websiteText.setText(AppUtils.nullToEmpty(activity.templeInfo.getWebsite()));
            activity.contactsText.setText(AppUtils.nullToEmpty(activity.templeInfo.getContacts()));
            // homeImageUrl keeps the image address on the activity, while the loader below is
            // given templeInfo's value directly with 0 and 200 as its size arguments.
            activity.homeImageUrl = AppUtils.nullToEmpty(activity.templeInfo.getHomeimg());
            // 加载寺庙首页图片
            activity.loadImageSized(activity.homeImageView, activity.templeInfo.getHomeimg(), 0f, 200f, ImageOptions.defaultOptions);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1d);
        }
        // Runs after both branches, so a reply with a code other than 1 still dismisses the
        // loading indicator.
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable t) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1d);
        activity.hideLoading();
    }
}
