/*
 * Decides whether a master's voice page can be opened. A null body or one exactly two characters
 * long is ignored. Otherwise, code 1 with a network connection opens VoiceOpenActivity with the
 * master id, two flags and a VoiceListBean built from the loaded profile. Any other code shows a
 * no-voice warning. Nothing opens until monkInfo is loaded with a non-empty master id.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.VoiceInfo;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonksDetailVoiceCallback extends ResponseCallback2 {

    final MonksDetailInfoActivity activity;

    MonksDetailVoiceCallback(MonksDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        // A null body or one exactly two characters long ends the call silently, without any
        // warning.
        if (result != null && result.length() != 2) {
            Gson gson = new Gson();
            VoiceInfo voiceInfo = gson.fromJson(result, VoiceInfo.class);
            // An unparsable body also ends here with no feedback.
            if (voiceInfo != null) {
                switch (voiceInfo.getCode()) {
                    case 1:
                        // Connectivity is checked again when the screen is about to open; without
                        // it, a 0.5 warning is shown instead.
                        if (NetworkUtils.isNetworkAvailable(activity.context)) {
                            Intent intent = new Intent(activity.context, VoiceOpenActivity.class);
                            // monkInfo is set by MonksDetailInfoCallback; if the profile has not
                            // loaded yet or has no master id, the reply is dropped without
                            // feedback.
                            if (activity.monkInfo != null) {
                                if (!TextUtils.isEmpty(activity.monkInfo.getMasterid())) {
                                    // The bean carries avatar, id, name, temple id, temple name
                                    // and level, copied from the profile already loaded on this
                                    // screen.
                                    VoiceListBean vlb = new VoiceListBean();
                                    vlb.setMasterAvatar(activity.monkInfo.getAvatar());
                                    vlb.setMasterId(activity.monkInfo.getMasterid());
                                    vlb.setMasterName(activity.monkInfo.getRealname());
                                    vlb.setTempleId(activity.monkInfo.getTempleid());
                                    vlb.setTempleName(activity.monkInfo.getName());
                                    vlb.setLevel(activity.monkInfo.getLevel());
                                    intent.putExtra("masterid", activity.monkInfo.getMasterid());
                                    intent.putExtra("activity", true);
                                    intent.putExtra("change", true);
                                    intent.putExtra("voiceListBean", vlb);
                                    activity.startActivity(intent);
                                }
                            }
                        } else {
                            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 0.5);
                        }
                        break;
                    // Every code other than 1 is treated as no voice being available.
                    default:
                        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.no_voice), 1.0);
                        break;
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
