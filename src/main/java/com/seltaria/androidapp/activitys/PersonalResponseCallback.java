/*
 * Handles a page of personal data for PersonalActivity. The parsed PersonalInfo is stored on the
 * activity and, on code 1, passed to showPersonalInfo with a flag that is true only when pageIndex
 * is 2. Any other code, a null parse or a network failure steps pageIndex back by one. Only the
 * load-more animation is stopped here.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.PersonalInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class PersonalResponseCallback extends ResponseCallback2 {
    final PersonalActivity activity;

    PersonalResponseCallback(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        activity.personalInfo = gson.fromJson(response, PersonalInfo.class);
        if (null != activity.personalInfo && 1 == activity.personalInfo.getCode()) {
            // At pageIndex 2 the flag is true; at pageIndex 3 or more it is false.
            activity.showPersonalInfo(activity.personalInfo, activity.pageIndex == 2);
        } else {
            activity.pageIndex--;
        }
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.pageIndex--;
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
        activity.refreshView.stopLoadMore();
    }

}
