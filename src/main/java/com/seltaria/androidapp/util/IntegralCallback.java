/*
 * Handles the server reply to IntegralChecker's capped request: parses it into IntegralInfo with
 * Gson, shows at most one toast based on the reply code and the checker's flags, and stores a flag
 * under "today_integral" in the checker's preferences. Only the code-21 branch sets the flag and
 * either code-1 branch clears it, so the daily-limit toast appears once until a later code-1 reply
 * for the current user.
 */
package com.seltaria.androidapp.util;

import android.widget.Toast;

import com.google.gson.Gson;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.IntegralInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class IntegralCallback extends ResponseCallback2 {
    final IntegralChecker checker;

    IntegralCallback(IntegralChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onSuccess(int statusCode, String message, String response) {
        Gson gson = new Gson();
        IntegralInfo info = gson.fromJson(response, IntegralInfo.class);
        // Starts from the stored value, so when no branch matches the same value is written back.
        checker.integralRewarded = checker.prefs.getBoolean("today_integral", false);
        // Code 1, not silent, current user, type other than "login": toast with the points from
        // info and clear the flag.
        if (info != null && info.getCode() == 1 && !checker.silent && checker.isCurrentUser && !checker.isLogin) {
            checker.integralRewarded = false;
            Toast.makeText(checker.context, MyApp.getInstance().getString(R.string.add_integral, info.getPoint()), Toast.LENGTH_SHORT).show();
        } else if (info != null && info.getCode() == 1 && !checker.silent && checker.isCurrentUser) {
            checker.integralRewarded = false;
            Toast.makeText(checker.context, MyApp.getInstance().getString(R.string.login_integral, info.getPoint()), Toast.LENGTH_SHORT).show();
        } else if (info != null && info.getCode() == 21 && !checker.silent && checker.isCurrentUser && !checker.integralRewarded) {
            checker.integralRewarded = true;
            Toast.makeText(checker.context, MyApp.getInstance().getString(R.string.reach_today_max_credit), Toast.LENGTH_SHORT).show();
        }
        // commit() writes synchronously, and the flag is written on every reply that reaches
        // onSuccess, with or without a toast.
        checker.prefs.edit().putBoolean("today_integral", checker.integralRewarded).commit();
    }

    @Override
    public void onFailure(int statusCode, String message, String response, Throwable error) {

    }
}
