/*
 * Handles the reply to an action on one team member in TeamManagerActivity, identified by the
 * adapter position and memberId given at construction. On code 1 it finds the view holder at that
 * position and passes memberId, the holder and the position to the adapter's handleStatusChange.
 * Other codes show CodeMessage's text. Loading is hidden after every parsed reply and every
 * failure.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.TeamMemberAdapter;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TeamMemberActionCallback extends ResponseCallback2
{
    final TeamManagerActivity activity;
    final int position;
    final String memberId;

    TeamMemberActionCallback(TeamManagerActivity activity, int position, String memberId)
    {
        this.activity = activity;
        this.position = position;
        this.memberId = memberId;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseBody)
    {
        Gson gson = new Gson();
        MsgInfo msgInfo = gson.fromJson(responseBody, MsgInfo.class);
        if (msgInfo != null && msgInfo.getCode() == 1)
        {
            // findViewHolderForAdapterPosition returns null when that row is not currently laid
            // out, for example after it scrolled off screen, so handleStatusChange can receive a
            // null holder.
            TeamMemberAdapter.TeamMemberViewHolder viewHolder = (TeamMemberAdapter.TeamMemberViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
            activity.adapter.handleStatusChange(memberId,viewHolder,position);
        }
        else if (msgInfo != null && msgInfo.getCode() != 1)
        {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(msgInfo.getCode()), 1d);
        }
        activity.hideLoading();
    }

   @Override
   public void onFailure(int statusCode, String url, String responseBody, Throwable error)
   {
       AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1d);
       activity.hideLoading();
    }
}
