/*
 * Fills the temple header of MonkRedPacketActivity from the temple info reply. Whenever the body
 * parses, it loads the home image. The introduction block is shown only when website text is
 * present, with a "more" icon for text longer than two lines. A failed request leaves the header
 * unchanged.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.temple.TempleBaseInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleInfoCallback extends ResponseCallback2 {
    final MonkRedPacketActivity activity;
    TempleInfoCallback(MonkRedPacketActivity monkRedPacketActivity) {
        this.activity = monkRedPacketActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        TempleBaseInfo templeBaseInfo = gson.fromJson(result, TempleBaseInfo.class);
        // An empty body parses to null and leaves the section as it is.
        if (templeBaseInfo == null) {
            return;
        }
        activity.loadAvatar(activity.templeImage, templeBaseInfo.getHomeimg());
        if (!TextUtils.isEmpty(templeBaseInfo.getWebsite())) {
            activity.introduceLayout.setVisibility(View.VISIBLE);
            activity.setTextOrEmpty(activity.websiteView, templeBaseInfo.getWebsite());
            // TextView.getLineCount returns 0 before a layout exists, which also hides the icon;
            // three lines show it, and one or two hide it.
            if (activity.websiteView.getLineCount() <= 2) {
                activity.moreImage.setVisibility(View.GONE);
            }else {
                activity.moreImage.setVisibility(View.VISIBLE);
            }
        }else {
            activity.introduceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {

    }
}
