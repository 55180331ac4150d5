/*
 * Loads a master's profile onto the detail screen. On code 1 it sets the level badge, follow
 * state, share image and temple id (also passed to the blessing tab), then the avatar, and binds
 * the other fields via bindMonkInfo. It also writes the master's name and avatar into the local
 * friends and users tables. Another code shows its mapped message. An unparsable body shows a
 * not-authenticated warning and closes the screen after 1200 ms.
 */
package com.seltaria.androidapp.activitys;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.monk.MonkDetailInfo;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonksDetailInfoCallback extends ResponseCallback2 {

    final MonksDetailInfoActivity activity;

    MonksDetailInfoCallback(MonksDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        activity.hideLoading();
        // The parsed reply is kept on the activity because MonksDetailVoiceCallback later reads
        // monkInfo to build the voice screen's data.
        activity.monkInfo = gson.fromJson(result, MonkDetailInfo.class);
        if (activity.monkInfo != null && activity.monkInfo.getCode() == 1) {
            AppUtils.setIntegralBackground(activity.integralImage, activity.monkInfo.getLevel(), "master");
            // Follow state arrives as the string "1"; any other value, including null, leaves the
            // follow UI as it was.
            if ("1".equals(activity.monkInfo.getFavourite())) {
                activity.markFollowed();
            }

            activity.shareImageUrl = activity.monkInfo.getAvatar();
            activity.templeId = activity.monkInfo.getTempleid();
            activity.blessingFragment.setTempleId(activity.templeId);
            // An empty avatar shows the bundled placeholder and leaves avatarUrl unchanged.
            if (TextUtils.isEmpty(activity.monkInfo.getAvatar())) {
                activity.avatarImage.setImageResource(R.mipmap.default_user_noimg);
            } else {
                activity.avatarUrl = activity.monkInfo.getAvatar();
                activity.loadAvatar(activity.avatarImage, activity.monkInfo.getAvatar());
            }
            activity.bindMonkInfo(activity.monkInfo);
            DatabaseManager manager = DatabaseManager.getInstance(activity);
            ContentValues values = new ContentValues();
            values.put("name", AppUtils.nullToEmpty(activity.monkInfo.getRealname()));
            values.put("avatar", AppUtils.nullToEmpty(activity.monkInfo.getAvatar()));
            // The same values go to both tables, matched on userId equal to the master id.
            manager.update("friends", values, "userId=?", activity.monkInfo.getMasterid());
            manager.update("users", values, "userId=?", activity.monkInfo.getMasterid());
            manager.close();
        } else if (activity.monkInfo != null && activity.monkInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.monkInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.master_not_authenticated), 1.0);
            // Message 1 is the close-screen code handled by MonksDetailHandler; it fires 1200 ms
            // after the warning is shown.
            activity.detailHandler.sendEmptyMessageDelayed(1, 1200);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
