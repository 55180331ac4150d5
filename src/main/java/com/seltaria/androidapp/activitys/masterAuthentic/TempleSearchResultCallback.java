/*
 * Applies a temple search reply to the search screen, keyed to the keyword the request was made
 * with. The parsed reply is kept in activity.searchInfo. With code 1 and a non-empty api_list, the
 * adapter's rows are replaced and tagged with that keyword; an empty list shows the register hint
 * and header view instead.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.TempleRegisterSearchInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleSearchResultCallback extends ResponseCallback2 {

    final TempleRegisterSearchActivity activity;
    /**
     * Fixed at construction, so the adapter is tagged with the keyword this reply answers even if
     * the activity's keyword fields change meanwhile.
     */
    final String searchKeyword;
    TempleSearchResultCallback(TempleRegisterSearchActivity activity, String keyword) {
        this.activity = activity;
        this.searchKeyword = keyword;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        activity.searchInfo = gson.fromJson(response, TempleRegisterSearchInfo.class);
        if (activity.searchInfo != null && activity.searchInfo.getCode() == 1) {
            if (activity.searchInfo.getApi_list().size() > 0) {
                activity.adapter.getDataList().clear();
                activity.adapter.setKeyword(searchKeyword);
                activity.adapter.addItems(activity.searchInfo.getApi_list());
                activity.hintView.setClickable(true);
            } else {
                activity.hintView.setText(activity.getString(R.string.temple_not_found_click_to_register));
                activity.adapter.setHeaderView(activity.headerView);
            }
        }
        // Loading is hidden whatever the reply; a null parse or a non-1 code shows no message.
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        activity.hideLoading();
    }
}
