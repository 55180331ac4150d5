/*
 * Sets up AddGroupActivity's action button from the membership lookup reply. A reply with code 1
 * and an api_list sets isMember, the button label and the visibility of addText, then registers
 * the activity as the button's click handler. Any other reply, or a failure, leaves the button as
 * it was.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.TextUtils;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.bean.PersonalInGroupInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

/**
 * Decides from the membership lookup whether the button offers to join or enter the group.
 */
class GroupMembershipCallback extends ResponseCallback2 {
    final AddGroupActivity activity;

    GroupMembershipCallback(AddGroupActivity addGroupActivity) {
        this.activity = addGroupActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        // Gson returns null for an empty body, and the next check handles that case.
        PersonalInGroupInfo personalInGroupInfo = new Gson().fromJson(responseString, PersonalInGroupInfo.class);
        // A missing body, a code other than 1, or a missing api_list leaves the button without a
        // click listener.
        if (personalInGroupInfo == null || personalInGroupInfo.getCode() != 1 || personalInGroupInfo.getApi_list() == null) {
            return;
        }
        // An empty userId means the current user is not in the group.
        if (TextUtils.isEmpty(personalInGroupInfo.getApi_list().getUserId())) {
            // Non-members see the extra text and a join label; members see an enter label with the
            // text hidden.
            this.activity.addText.setVisibility(View.VISIBLE);
            this.activity.addButton.setText(this.activity.getString(R.string.join_this_group));
            this.activity.isMember = false;
        } else {
            this.activity.addText.setVisibility(View.GONE);
            this.activity.addButton.setText(this.activity.getString(R.string.enter_this_group));
            this.activity.isMember = true;
        }
        // The listener is attached only after isMember is set, so a click sees the right state.
        this.activity.addButton.setOnClickListener(this.activity);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
    }
}
