/*
 * Handles the temple's base information reply. The parsed result is stored in the activity's
 * `templeBaseInfo` field, and loading is hidden before the code is checked. Any code other than
 * the ones tested, or a null parse, leaves the screen as it is.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.temple.TempleBaseInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleBaseInfoCallback extends ResponseCallback2 {
    final TempleDetailInfoActivity activity;
    final boolean refresh;

    TempleBaseInfoCallback(TempleDetailInfoActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        activity.templeBaseInfo = gson.fromJson(result, TempleBaseInfo.class);
        activity.hideLoading();
        if (activity.templeBaseInfo != null) {
            // Codes 10 through 14 show an authentication warning. Message 100 follows one second
            // later, and the handler then hides loading and finishes the activity.
            if (activity.templeBaseInfo.getCode() >= 10 && activity.templeBaseInfo.getCode() <= 14) {
                AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.temple_not_or_in_authentication), 1.0);
                activity.detailHandler.sendEmptyMessageDelayed(100, 1000);
            } else if (activity.templeBaseInfo.getCode() == 1) {
                // The master info load starts before the temple fields are bound, and the
                // `refresh` flag is passed through to it.
                activity.loadMasterInfo(activity.templeBaseInfo, refresh);
                activity.bindTempleInfo(activity.templeBaseInfo);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String result, Throwable t) {
        activity.hideLoading();
    }
}
