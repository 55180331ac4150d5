/*
 * Shows or hides MineFragment's unanswered-question badge based on the count in the reply. The
 * badge appears only for a code 1 reply with a non-empty count other than "0". A failed request
 * leaves the badge as it was.
 */
package com.seltaria.androidapp.fragment;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.dadeshuo.NotAnsweredQuestionInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UnansweredCountCallback extends ResponseCallback2 {
    final MineFragment fragment;

    UnansweredCountCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String responseString, String jsonString) {
        Gson gson = new Gson();
        NotAnsweredQuestionInfo info = gson.fromJson(jsonString, NotAnsweredQuestionInfo.class);
        if (info != null && info.getCode() == 1 && !TextUtils.isEmpty(info.getCount()) && !info.getCount().equals("0")) {
            fragment.notAnsweredLayout.setVisibility(View.VISIBLE);
            int count = AppUtils.parseIntSafe(info.getCount());
            // Counts below 100 are shown as digits. At 100 or more the text size drops to 8 and
            // "99+" is shown, so 150 gives 99+.
            if (count < 100) {
                fragment.notAnsweredText.setText(count + "");
            } else {
                fragment.notAnsweredText.setTextSize(8);
                fragment.notAnsweredText.setText("99+");
            }
        } else {
            fragment.notAnsweredLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int statusCode, String responseString, String errorMsg, Throwable throwable) {

    }
}
