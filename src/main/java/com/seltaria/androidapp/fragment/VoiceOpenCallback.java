/*
 * Handles one page of voice entries. A code-1 reply with items is appended to the fragment's
 * adapter, sets hasData and advances page. Any other code shows its mapped message as a toast.
 * After every parsed reply, either the empty layout or the list is shown depending on whether the
 * adapter holds anything, and both indicators stop.
 */
package com.seltaria.androidapp.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.MonkShowInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class VoiceOpenCallback extends ResponseCallback2
{
    final VoiceOpenFragment fragment;

    VoiceOpenCallback(VoiceOpenFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response)
    {
        MonkShowInfo monkShowInfo = (new Gson()).fromJson(response, MonkShowInfo.class);
        if (monkShowInfo != null && monkShowInfo.getCode() == 1)
        {
            // An empty code-1 page leaves page and hasData unchanged.
            if (monkShowInfo.getApi_list() != null && monkShowInfo.getApi_list().size() > 0)
            {
                fragment.adapter.addItems(monkShowInfo.getApi_list());
                fragment.hasData = true;
                fragment.page = 1 + fragment.page;
            }
        } else
        if (monkShowInfo != null && monkShowInfo.getCode() != 1)
        {
            String msg = CodeMessage.getCodeMessage(monkShowInfo.getCode());
            fragment.showToast(msg, 1.0D);
        }
        // Based on the whole adapter rather than this page, so an empty later page keeps earlier
        // items visible.
        if (fragment.adapter.getDataList().size() <= 0)
        {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.refreshView.setVisibility(View.GONE);
        } else
        {
            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.refreshView.setVisibility(View.VISIBLE);
        }
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        fragment.showDefaultToast(1.0D);
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable)
    {
        // A failure leaves the list, page and view visibility unchanged.
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network_fails), 1.0D);
    }
}
