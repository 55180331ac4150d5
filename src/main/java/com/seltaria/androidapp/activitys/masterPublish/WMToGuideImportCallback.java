/*
 * Handles the response to importing a news item for WMToGuideIntoActivity. On success, the title,
 * thumb and content from api_list become extras for WMGuideNewsEditActivity, which
 * WMToGuideIntoTask starts from a Timer after 1 ms. Error codes show their CodeMessage text. A
 * null parse, code 1 without api_list, or a network failure shows the import-failed warning.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.news.ImportNewsDetail;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.Timer;

class WMToGuideImportCallback extends ResponseCallback2 {

    final WMToGuideIntoActivity activity;

    WMToGuideImportCallback(WMToGuideIntoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        ImportNewsDetail detail = gson.fromJson(response, ImportNewsDetail.class);
        // Code 1 alone is not enough: a missing api_list falls through to the else branch, because
        // the middle test needs a code other than 1.
        if (detail != null && detail.getCode() == 1 && detail.getApi_list() != null) {
            Intent intent = new Intent(activity.context, WMGuideNewsEditActivity.class);
            intent.putExtra("title", detail.getApi_list().getTitle());
            intent.putExtra("thumb", detail.getApi_list().getThumb());
            intent.putExtra("content", detail.getApi_list().getContent());
            // The activity is not started here but by a WMToGuideIntoTask on the Timer's own
            // thread; a new Timer is created for each successful import.
            new Timer().schedule(new WMToGuideIntoTask(this, intent), 1);
        } else if (detail != null && detail.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(detail.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.context.getString(R.string.news_import_fail), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.context.getString(R.string.news_import_fail), 1.0);
    }
}
