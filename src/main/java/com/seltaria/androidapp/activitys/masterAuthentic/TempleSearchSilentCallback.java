/*
 * Applies a temple search reply like TempleSearchResultCallback but without user feedback.
 * searchInfo is always overwritten by the parse, and only code 1 with a non-empty api_list changes
 * the adapter, replacing its rows and setting the keyword. Empty lists, error codes and failures
 * change nothing visible, and loading is not touched.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.mine.TempleRegisterSearchInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleSearchSilentCallback extends ResponseCallback2 {

    final TempleRegisterSearchActivity activity;
    final String searchKeyword;
    TempleSearchSilentCallback(TempleRegisterSearchActivity activity, String keyword) {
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
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {

    }
}
