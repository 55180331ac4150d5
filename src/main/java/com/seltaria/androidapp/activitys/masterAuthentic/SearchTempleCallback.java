/*
 * Handles the response of a visible temple search for AddTempleRegisterActivity. It parses the
 * body into the activity's searchInfo field and then refreshes the activity's adapter rows and
 * hint text. A code of 1 means success; any other code shows the message that CodeMessage maps to
 * it. The keyword is captured when the callback is built, so results are labelled with the term
 * actually searched. Every path ends with hideLoading.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.mine.TempleRegisterSearchInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SearchTempleCallback extends ResponseCallback2 {

    final AddTempleRegisterActivity activity;

    final String keyword;

    SearchTempleCallback(final AddTempleRegisterActivity activity, final String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(final int code, final String desc, final String content) {
        final Gson gson = new Gson();
        // Gson yields null for empty content; then neither branch below runs and only the loading
        // state is cleared.
        activity.searchInfo = gson.fromJson(content, TempleRegisterSearchInfo.class);
        if (activity.searchInfo != null && activity.searchInfo.getCode() == 1) {
            // Rows are replaced by the results. An empty result clears them and sets the hint.
            if (activity.searchInfo.getApi_list().size() > 0) {
                activity.adapter.getDataList().clear();
                activity.adapter.setKeyword(keyword);
                activity.adapter.addItems(activity.searchInfo.getApi_list());
            } else {
                activity.adapter.clearData();
                activity.hintText.setText(activity.getString(R.string.not_searched, keyword));
            }
        } else if (activity.searchInfo != null && activity.searchInfo.getCode() != 1) {
            // A failed code leaves the current rows and hint untouched and only shows the mapped
            // message.
            final String msg = CodeMessage.getCodeMessage(activity.searchInfo.getCode());
            AppUtils.showWarningSnackbarTimed(activity.context, msg, 1d);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(final int error, final String msg, final String content, final Throwable exception) {
        // Transport failures show a generic loading-failed warning, whatever the error code or
        // body.
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1d);
        activity.hideLoading();
    }
}
