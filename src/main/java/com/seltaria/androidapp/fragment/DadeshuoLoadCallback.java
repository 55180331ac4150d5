/*
 * Handles the reply to a request for one page of the fragment's list. Gson parses it into the
 * fragment's shared pageInfo. A first-page reply replaces the list, and a load-more reply appends
 * to it. A successful non-empty page advances fragment.page, and a first-page reply is also saved
 * to preferences. After every reply the empty placeholder appears if the adapter has no items, and
 * both the refresh and load-more indicators stop.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoPageInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DadeshuoLoadCallback extends ResponseCallback2
{
    final DadeshuoFragment fragment;
    final boolean loadMore;
    DadeshuoLoadCallback(DadeshuoFragment fragment, boolean loadMore)
    {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }
    @Override
    public void onSuccess(int statusCode, String url, String response)
    {
        Gson gson = new Gson();
        // The result is assigned to the fragment's field, so updateBanner below reads this reply.
        fragment.pageInfo = gson.fromJson(response, DadeshuoPageInfo.class);
        // The banner updates on every first-page reply, including a failed or empty one, and
        // before the list check.
        if (!loadMore)
            fragment.updateBanner();
        if (fragment.pageInfo != null && fragment.pageInfo.getCode() == 1 && fragment.pageInfo.getDadeshuo_list() != null && fragment.pageInfo.getDadeshuo_list().size() > 0)
        {
            if (!loadMore)
            {
                fragment.adapter.clearData();
                // Only the first page's raw JSON is kept, and it overwrites any earlier copy.
                fragment.activity.getSharedPreferences("load_down_dadeshuo_data_info", Context.MODE_PRIVATE).edit().putString("load_down_dadeshuo_data", response).commit();
            }
            fragment.adapter.addItems(fragment.pageInfo.getDadeshuo_list());
            if (fragment.resultNullLayout.getVisibility() == View.VISIBLE)
            {
                fragment.resultNullLayout.setVisibility(View.GONE);
                fragment.refreshView.setVisibility(View.VISIBLE);
            }
            // The page number advances only after items were added, so a failed or empty page is
            // requested again at the same number.
            fragment.page = 1 + fragment.page;
        } else
        if (fragment.pageInfo != null && fragment.pageInfo.getCode() != 1)
        {
            // Reached only for a non-null pageInfo with a code other than 1. A null pageInfo, or
            // code 1 with an empty list, shows no message.
            String msg = CodeMessage.getCodeMessage(fragment.pageInfo.getCode());
            AppUtils.showWarningSnackbarTimed(fragment.activity, msg, 1.0D);
        }
        // Checked after both branches, so an empty first page with no earlier items switches to
        // the placeholder.
        if (fragment.adapter.isEmpty())
        {
            fragment.resultNullLayout.setVisibility(View.VISIBLE);
            fragment.refreshView.setVisibility(View.GONE);
        }
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        fragment.showDefaultToast(0.5D);
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable)
    {
        // A failure leaves page and the list unchanged.
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network_fails), 1.5D);
    }
}
