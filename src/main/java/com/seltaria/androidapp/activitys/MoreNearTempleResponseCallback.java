/*
 * Handles the nearby-temple reply for MoreNearTempleActivity. Gson parses the body; on code 1 the
 * temple list is appended and page advances, and on any other code the user sees that code's
 * message. A null parse, such as from an empty body, gets neither. Both success and failure stop
 * refresh and load-more and hide loading, whichever gesture started the request.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.temple.TempleNearInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MoreNearTempleResponseCallback extends ResponseCallback2 {
    final MoreNearTempleActivity activity;

    MoreNearTempleResponseCallback(MoreNearTempleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        TempleNearInfo templeNearInfo = gson.fromJson(responseString, TempleNearInfo.class);
        if (null != templeNearInfo && 1 == templeNearInfo.getCode()) {
            if (templeNearInfo.getTemple_list() != null && templeNearInfo.getTemple_list().size() > 0) {
                activity.adapter.addItems(templeNearInfo.getTemple_list());
                // Page grows only when items arrived. An empty or error reply leaves it unchanged,
                // so at page 3 an empty list keeps page at 3 and the next load-more asks for page
                // 3 again.
                activity.page++;
            }
        } else if (null != templeNearInfo && 1 != templeNearInfo.getCode()) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(templeNearInfo.getCode()), 1.0);
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }

}
