/*
 * Handles the reply to publishing a volunteer entry. A code of 1 creates an IntegralChecker for
 * "release_volunteer", re-enables the publish view, shows success and schedules message 200, which
 * EditVolunteerHandler uses to delete temporary images and finish. A non-1 code, a null parse or a
 * network failure each call resetUploadState and show a warning, either with the code's mapped
 * message or with the generic failure text.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 编辑义工发布回调
 */
class EditVolunteerPublishCallback extends ResponseCallback2 {
    final EditVolunteerActivity activity;
    EditVolunteerPublishCallback(EditVolunteerActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        CodeInfo info = new Gson().fromJson(response,CodeInfo.class);
        if(info!=null&&info.getCode()==1){
            new IntegralChecker("release_volunteer",false);
            activity.publishView.setClickable(true);
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.finish_publish), 1.0);
            // The 2200 ms delay keeps the success snackbar on screen before the activity closes.
            activity.handler.sendEmptyMessageDelayed(200,2200);
        }else if(info!=null&&info.getCode()!=1){
            activity.resetUploadState();
        AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
    }else{
        activity.resetUploadState();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
    }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.resetUploadState();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1);
    }
}
