/*
 * Applies a voice-list reply to MyVoiceActivity. The JSON goes to showVoiceInfo, the empty layout
 * follows the adapter's count, both animations stop, and onLoadingTimeout(1.0) is called. A
 * network failure runs the same view updates and shows a connection warning.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.View;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.masterPublish.MyVoiceBean;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MyVoiceLoadCallback extends ResponseCallback2 {
    final MyVoiceActivity activity;
    final boolean saveToCache;

    MyVoiceLoadCallback(MyVoiceActivity myVoiceActivity, boolean z) {
        this.activity = myVoiceActivity;
        this.saveToCache = z;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        MyVoiceBean info = new Gson().fromJson(response, MyVoiceBean.class);
        // Only a reply that parses with code 1 to a request made with false, which
        // MyVoiceRefreshListener passes on pull-down, is stored under my_voice_info.
        if (!this.saveToCache && info != null && info.getCode() == 1) {
            // The preferences come from the activity's activity field rather than from context,
            // and the failure warning uses that same field.
            this.activity.activity.getSharedPreferences("dynamic_info", Context.MODE_PRIVATE).edit().putString("my_voice_info", response).commit();
        }
        this.activity.showVoiceInfo(response);
        if (this.activity.voiceAdapter.getDataList().size() <= 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        this.activity.onLoadingTimeout(1.0d);
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        if (this.activity.voiceAdapter.getDataList().size() <= 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(this.activity.activity, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
