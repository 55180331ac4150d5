/*
 * Appends one page of users to the fragment's adapter and advances fragment.page when the page is
 * non-empty. Codes other than 1 show their mapped message. After every parsed reply, including a
 * null one, both indicators stop. This callback only appends, so clearing the list for a fresh
 * load is left to its callers.
 */
package com.seltaria.androidapp.fragment;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.manage.UserManageListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UserManageCallback extends ResponseCallback2
{
    final UserManageFragment fragment;

    UserManageCallback(UserManageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response)
    {
        UserManageListInfo userlist = (new Gson()).fromJson(response, UserManageListInfo.class);
        if (userlist != null && userlist.getCode() == 1)
        {
            // Code 1 with an empty list adds nothing and keeps page, so the next load-more asks
            // for the same page again.
            if (userlist.getApi_list() != null && userlist.getApi_list().size() > 0)
            {
                fragment.adapter.addItems(userlist.getApi_list());
                fragment.page = 1 + fragment.page;
            }
        } else
        if (userlist != null && userlist.getCode() != 1)
        {
            // Reached only for a non-null reply whose code is not 1.
            String msg = CodeMessage.getCodeMessage(userlist.getCode());
            AppUtils.showWarningSnackbarTimed(fragment.activity, msg, 1.0D);
        }
        // Runs even when nothing was added.
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        fragment.showDefaultToast(1.0D);
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable)
    {
        // A failure changes neither the list nor page.
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network_fails), 1.0D);
    }
}
