/*
 * Handles the news detail reply that comes before editing a news item in MyNewsAdapter. On code 1
 * with a news body, it copies the news fields into an intent for EditNewsPublishedActivity and
 * starts that activity from a Timer through DelayedStartTask. Otherwise it shows a loading
 * failure. Either kind of server reply then schedules a dismissal, while a network failure only
 * shows a warning.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterPublish.EditNewsPublishedActivity;
import com.seltaria.androidapp.bean.temple.NotifictionNewsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.Timer;

class NewsDetailCallback extends ResponseCallback2 {

    final String newsId;
    final MyNewsAdapter owner;

    NewsDetailCallback(MyNewsAdapter adapter, String newsid) {

        owner = adapter;
        newsId = newsid;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String response) {

        AppUtils.setLoadingProgress(owner.context, 0.5);

        Gson gson = new Gson();
        NotifictionNewsInfo newsinfo = gson.fromJson(response, NotifictionNewsInfo.class);

        // A null getTemple_list body counts as a failure, just like any code other than 1.
        if (newsinfo != null && newsinfo.getCode() == 1 && newsinfo.getTemple_list() != null) {

            Intent intent = new Intent(owner.context, EditNewsPublishedActivity.class);
            intent.putExtra("newsId", newsId);
            intent.putExtra("title", newsinfo.getTemple_list().getTitle());
            intent.putExtra("thumb", newsinfo.getTemple_list().getThumb());
            intent.putExtra("hasdonation", newsinfo.getTemple_list().getHasDonation());
            intent.putExtra("bgmusicname", newsinfo.getTemple_list().getMusicName());
            intent.putExtra("musicid", newsinfo.getTemple_list().getMusicID());
            intent.putExtra("content", newsinfo.getTemple_list().getContent());

            // The activity starts 1 ms later on the Timer's thread, not directly inside this
            // callback.
            new Timer().schedule(new DelayedStartTask(this, intent), 1);

        } else {

            AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.loading_fails), 1.0);
        }

        AppUtils.sendDelayedDismiss(owner.context, 1.0);
    }

    @Override
    public void onFailure(int statusCode, String response, String errMsg, Throwable e) {

        AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.connect_network_fails), 1.0);
    }
}
