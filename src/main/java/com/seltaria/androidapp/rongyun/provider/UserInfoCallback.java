/*
 * Receives the user-info response requested after an approval notice. It parses the body into
 * PersonalInfo and, only when the code is 1, passes it with the original request code, context and
 * preferences to SystemNoticeProvider.saveUserInfo. Failures and other codes are dropped, so
 * nothing is saved and no redirect follows.
 */
package com.seltaria.androidapp.rongyun.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.mine.PersonalInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UserInfoCallback extends ResponseCallback2 {
    final SystemNoticeProvider outer;
    final int requestCode;
    final Context context;
    final SharedPreferences preferences;

    UserInfoCallback(SystemNoticeProvider outer, int requestCode, Context context,
                     SharedPreferences preferences) {
        this.outer = outer;
        this.requestCode = requestCode;
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        PersonalInfo personalInfo = new Gson().fromJson(responseString, PersonalInfo.class);
        // personalInfo is null when the body is empty; any code other than 1 also ends here.
        if (personalInfo == null || personalInfo.getCode() != 1) {
            return;
        }
        outer.saveUserInfo(requestCode, context, personalInfo, preferences);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {

    }
}
