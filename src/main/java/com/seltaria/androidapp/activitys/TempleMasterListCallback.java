/*
 * Handles one page of the temple's master list. On code 1, users are appended to `userAdapter` and
 * `page` advances only if that list was non-empty. A non-empty `master_list` replaces the
 * activity's `masterList` field. Every reply stops both refresh indicators and hides loading, and
 * a network failure also shows a warning.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.TempleMasterListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleMasterListCallback extends ResponseCallback2 {
    final TempleMasterListActivity activity;

    TempleMasterListCallback(TempleMasterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        TempleMasterListInfo masterListInfo = gson.fromJson(result, TempleMasterListInfo.class);
        if (masterListInfo != null && masterListInfo.getCode() == 1) {
            if (masterListInfo.getUser_list() != null && masterListInfo.getUser_list().size() > 0) {
                activity.userAdapter.addItems(masterListInfo.getUser_list());
                // An empty user page leaves `page` unchanged, so a later load more asks for the
                // same page again.
                activity.page++;
            }
            if (masterListInfo.getMaster_list() != null && masterListInfo.getMaster_list().size() > 0) {
                // An empty or missing master list keeps the previous `masterList` instead of
                // clearing it.
                activity.masterList = masterListInfo.getMaster_list();
            }
        } else if (masterListInfo != null && masterListInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(masterListInfo.getCode()), 1.0);
        }
        // Both stops are called because this one callback serves pull refresh and load more alike.
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String result, Throwable t) {
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
