/*
 * Chooses the welcome-screen image for WelcomeActivity. If the ad response arrives less than 500
 * after startTime by TimeUtils.now and has code 1, its image path is saved as "welcome_img" in the
 * "share_data" preferences and displayed. A later response ignores the body and shows the saved
 * image instead, as does a failed request. Image URLs combine ApiConfig.IMAGE_BASE_URL, the path
 * and an OSS resize parameter that scales to 70 percent.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.SharedPrefsUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class WelcomeAdCallback extends ResponseCallback2 {
    final WelcomeActivity activity;
    final long startTime;

    WelcomeAdCallback(WelcomeActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(int statusCode, String url, String json) {
        // Example: with startTime 1000, a response at 1300 gives 300, so the new image is used; a
        // response at 1600 gives 600, so the saved image is shown.
        if (TimeUtils.now() - startTime < 500) {
            Gson gson = new Gson();
            MsgInfo info = gson.fromJson(json, MsgInfo.class);
            if (info != null && info.getCode() == 1) {
                // The path is saved before display, so later launches that take the slow path show
                // this image.
                SharedPrefsUtils.putPreference(MyApp.getInstance(), "welcome_img", info.getImg(), "share_data");
                String imageUrl = ApiConfig.IMAGE_BASE_URL + info.getImg() + "?x-oss-process=image/resize,p_70";
                ImageLoader.getInstance().displayImage(imageUrl, activity.welcomeImage);
            }
        } else {
            // A late code-1 response is neither parsed nor saved, so the stored image changes only
            // when a response is fast.
            String currentImg = (String) SharedPrefsUtils.getPreference(MyApp.getInstance(), "welcome_img", "", "share_data");
            if (!TextUtils.isEmpty(currentImg)) {
                String imageUrl = ApiConfig.IMAGE_BASE_URL + currentImg + "?x-oss-process=image/resize,p_70";
                ImageLoader.getInstance().displayImage(imageUrl, activity.welcomeImage);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String json, Throwable e) {
        String currentImg = (String) SharedPrefsUtils.getPreference(MyApp.getInstance(), "welcome_img", "", "share_data");
        // An empty stored value, meaning nothing has been saved yet, shows no image and leaves the
        // view as it is.
        if (!TextUtils.isEmpty(currentImg)) {
            String imageUrl = ApiConfig.IMAGE_BASE_URL + currentImg + "?x-oss-process=image/resize,p_70";
            ImageLoader.getInstance().displayImage(imageUrl, activity.welcomeImage);
        }
    }
}
