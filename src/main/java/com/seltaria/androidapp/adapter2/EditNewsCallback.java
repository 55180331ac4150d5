/*
 * Turns the reply to a news-detail request into a launch of the edit screen. onSuccess parses the
 * body with Gson into NotifictionNewsInfo. A reply with code 1 and item data is copied, with
 * newsId, into an Intent for EditNewsPublishedActivity, which an OpenEditorTask on a Timer starts.
 * Other replies and transport failures show a warning snackbar.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterPublish.EditNewsPublishedActivity;
import com.seltaria.androidapp.bean.temple.NotifictionNewsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback;

import java.util.Timer;

class EditNewsCallback extends ResponseCallback {
    final NewsDraftAdapter host;
    final String newsId;

    EditNewsCallback(NewsDraftAdapter host, String newsId) {
        this.host = host;
        this.newsId = newsId;
    }

    
    @Override
    public void onSuccess(int statusCode, String message, String body) {
        AppUtils.setLoadingProgress(this.host.context, 0.5D);
        NotifictionNewsInfo info = new Gson().fromJson(body, NotifictionNewsInfo.class);
        // Gson returns null for an empty body, so these checks guard the getter chain below; any
        // code other than 1 counts as a failed load.
        if ((info == null) || (info.getCode() != 1) || (info.getTemple_list() == null)) {
            AppUtils.showWarningSnackbarTimed(this.host.context, this.host.context.getString(R.string.loading_fails), 1.0D);
        } else {
            Intent intent = new Intent(this.host.context, EditNewsPublishedActivity.class);
            intent.putExtra("newsId", this.newsId);
            intent.putExtra("title", info.getTemple_list().getTitle());
            intent.putExtra("thumb", info.getTemple_list().getThumb());
            intent.putExtra("hasdonation", info.getTemple_list().getHasDonation());
            intent.putExtra("bgmusicname", info.getTemple_list().getMusicName());
            intent.putExtra("musicid", info.getTemple_list().getMusicID());
            intent.putExtra("content", info.getTemple_list().getContent());
            // The Timer runs the task on its own thread after 1 ms, so startActivity is called
            // there rather than inside this callback.
            new Timer().schedule(new OpenEditorTask(this, intent), 1L);
        }
        // Runs on both branches, so the loading indicator is dismissed whatever the reply.
        AppUtils.sendDelayedDismiss(this.host.context, 1.0D);
    }

    
    @Override
    public void onFailure(int statusCode, String message, String body, Throwable error) {
        AppUtils.showWarningSnackbarTimed(this.host.context, this.host.context.getString(R.string.connect_network_fails), 1.0D);
    }
}
