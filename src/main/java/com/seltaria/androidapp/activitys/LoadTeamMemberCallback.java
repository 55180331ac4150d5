/*
 * Loads a team member's details for AddTeamMemberActivity. The JSON is parsed into MemberDetail;
 * on code 1 its api_list fills the permission UI, and any other code shows the text that
 * CodeMessage maps it to. The loading indicator is hidden after both success and failure
 * responses.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.manage.MemberDetail;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class LoadTeamMemberCallback extends ResponseCallback2 {
    final AddTeamMemberActivity activity;

    LoadTeamMemberCallback(final AddTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String json) {
        Gson gson = new Gson();
        MemberDetail detail = gson.fromJson(json, MemberDetail.class);

        // A null parse result matches neither branch, so the only visible effect is the loader
        // being hidden.
        if (detail != null && detail.getCode() == 1) {
            activity.fillPermissions(detail.getApi_list());
        } else if (detail != null && detail.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(detail.getCode()), 1.0);
        }

        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String json, Throwable e) {
        activity.hideLoading();
        // A transport failure shows the generic loading-failed text rather than a server code
        // message, since no code is available.
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.activity.getResources().getString(R.string.loading_fails), 1.0);
    }
}
