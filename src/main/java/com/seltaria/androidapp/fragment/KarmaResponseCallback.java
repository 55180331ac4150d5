/*
 * Applies one page of gift results to KarmaFragment. A code 1 reply with items appends them and
 * advances page, and any other code shows the message for that code. In every outcome both refresh
 * animations end.
 */
package com.seltaria.androidapp.fragment;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.KarmaSortInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class KarmaResponseCallback extends ResponseCallback2 {
    final KarmaFragment fragment;

    KarmaResponseCallback(KarmaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String responseString, String jsonString) {
        Gson gson = new Gson();
        KarmaSortInfo info = gson.fromJson(jsonString, KarmaSortInfo.class);
        if (info != null && info.getCode() == 1) {
            // An empty page leaves page unchanged, so the next load-more asks for the same page
            // again.
            if (info.getApi_list() != null && info.getApi_list().size() > 0) {
                fragment.karmaAdapter.addItems(info.getApi_list());
                fragment.page++;
            }
        } else if (info != null && info.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(fragment.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        }
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        fragment.showDefaultToast(1.0);
    }

    @Override
    public void onFailure(int statusCode, String responseString, String errorMsg, Throwable throwable) {
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network_fails), 1.0);
    }
}
