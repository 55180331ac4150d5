/*
 * Handles one page of TeamManageListInfo for TeamManagerActivity's member list. On code 1 with a
 * non-empty list, the items are appended and pageIndex goes up by one. Codes other than 1 show
 * CodeMessage's text. After every parsed reply and every failure, the refresh and load-more
 * indicators stop and loading is hidden.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.manage.TeamManageListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TeamListCallback extends ResponseCallback2
{
    final TeamManagerActivity activity;

    TeamListCallback(TeamManagerActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(int statusCode, String url, String responseBody)
    {
        Gson gson = new Gson();
        TeamManageListInfo teamManageListInfo = gson.fromJson(responseBody, TeamManageListInfo.class);
        if (teamManageListInfo != null && teamManageListInfo.getCode() == 1)
        {
            if (teamManageListInfo.getApi_list() != null && teamManageListInfo.getApi_list().size() > 0)
            {
                activity.adapter.addItems(teamManageListInfo.getApi_list());
                // pageIndex advances only after items were added, so an empty page or a rejected
                // reply leaves it unchanged.
                activity.pageIndex++;
            }
        }
        else if (teamManageListInfo != null && teamManageListInfo.getCode() != 1)
        {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(teamManageListInfo.getCode()), 1d);
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
    }

   @Override
   public void onFailure(int statusCode, String url, String responseBody, Throwable error)
   {
       activity.refreshView.stopRefresh();
       activity.refreshView.stopLoadMore();
       AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1d);
       activity.hideLoading();
    }
}
