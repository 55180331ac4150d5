/*
 * Loads the volunteer sign-up details. The response is parsed with VolunteerListTypeToken into an
 * ArrayList of SignVolunteerInfo stored on the activity. Then message 0 makes
 * VolunteerSignUpHandler build the form.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.lang.reflect.Type;

class VolunteerInfoCallback extends ResponseCallback2 {

    private final DiscoveryVolunteerInfoActivity activity;

    VolunteerInfoCallback(DiscoveryVolunteerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        Type type = new VolunteerListTypeToken(this).getType();
        this.activity.volunteerInfos = gson.fromJson(responseString, type);
        // The message is sent even if parsing gave null, so buildForm must cope with a null list.
        this.activity.signUpHandler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0D);
    }
}
