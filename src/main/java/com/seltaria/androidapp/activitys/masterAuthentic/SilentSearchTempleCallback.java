/*
 * Quiet counterpart of SearchTempleCallback. On a code-1 response it updates
 * AddTempleRegisterActivity's searchInfo, rows and hint. It shows no loading state or warnings,
 * and ignores other codes and failures.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.TempleRegisterSearchInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SilentSearchTempleCallback extends ResponseCallback2 {

    final AddTempleRegisterActivity activity;

    final String keyword;

    SilentSearchTempleCallback(final AddTempleRegisterActivity activity, final String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(final int code, final String desc, final String content) {
        final Gson gson = new Gson();
        activity.searchInfo = gson.fromJson(content, TempleRegisterSearchInfo.class);
        if (activity.searchInfo != null && activity.searchInfo.getCode() == 1) {
            if (activity.searchInfo.getApi_list().size() > 0) {
                activity.adapter.getDataList().clear();
                activity.adapter.setKeyword(keyword);
                activity.adapter.addItems(activity.searchInfo.getApi_list());
            } else {
                // Unlike the visible search, an empty result keeps the previous rows; only the
                // hint changes to name the keyword that found nothing.
                activity.hintText.setText(activity.getString(R.string.not_searched, keyword));
            }
        }
    }

    @Override
    public void onFailure(final int error, final String msg, final String content, final Throwable exception) {
    }
}
