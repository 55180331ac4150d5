/*
 * Loads the background music list into MusicListActivity's adapter. A code of 1 with a non-empty
 * list adds the items and hides the loading view. Another code shows its mapped message, and a
 * null parse or a transport failure shows a generic warning.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.MusicListiNFO;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 音乐列表
 */
class MusicListResponseCallback extends ResponseCallback2 {
    final MusicListActivity activity;
    MusicListResponseCallback(MusicListActivity activity){
    this.activity=activity;
}
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        MusicListiNFO info = new Gson().fromJson(response,MusicListiNFO.class);
        if(info!=null&&info.getCode()==1){
            if(info.getBgmusic_list()!=null&&info.getBgmusic_list().size()>0) {
                activity.adapter.addItems(info.getBgmusic_list());
                // hideLoading runs only when at least one item arrived, so a code-1 reply with an
                // empty list leaves the screen as it was.
                activity.hideLoading();
            }
        }else if(info!=null&&info.getCode()!=1){
        AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
    }else{
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
    }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
