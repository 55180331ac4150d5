/*
 * Handles the WeChat login response on LoginActivity. On code 1 it writes the user profile,
 * permission flags, bind states and counters into the "user_info" preferences, sets wxLogin to
 * true, and requests the chat token through getRongToken. Other codes show their CodeMessage text,
 * and a null parse shows a generic failure. weixinLoginLayout is made clickable again on every
 * path, including a network failure.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.WeiXinLoginInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class WeiXinLoginCallback extends ResponseCallback2 {
    private final LoginActivity activity;

    WeiXinLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseInfo) {
        Gson gson = new Gson();
        WeiXinLoginInfo userInfo = gson.fromJson(responseInfo, WeiXinLoginInfo.class);
        if (userInfo != null) {
            if (userInfo.getCode() == 1) {
                // Re-enabling the WeChat button comes first, so it is usable again whatever
                // happens below.
                activity.weixinLoginLayout.setClickable(true);
                // Writes to the preferences file opened by the name "user_info", not through
                // activity.prefs as the password login does.
                SharedPreferences.Editor editor = activity.getSharedPreferences("user_info",
                        Context.MODE_PRIVATE).edit();
                // Like the password login, the same value goes under two keys in several places:
                // userid and masterId, templeid and templeId, realname and masterName.
                editor.putString("userid", userInfo.getMasterId());
                editor.putString("masterId", userInfo.getMasterId());
                editor.putString("templeid", userInfo.getTempleId());
                editor.putString("templeId", userInfo.getTempleId());
                editor.putString("realname", userInfo.getRealname());
                editor.putString("masterName", userInfo.getRealname());
                editor.putString("username", userInfo.getUserName());
                editor.putString("templeName", userInfo.getTempleName());
                editor.putString("homeimg", userInfo.getHomeimg());
                editor.putString("templeType", userInfo.getTempleType());
                editor.putString("avatar", userInfo.getAvatar());
                // The key is "identify" while the getter is getIdentity; readers must use the key
                // as spelled.
                editor.putString("identify", userInfo.getIdentity());
                editor.putString("voicetitle", userInfo.getVoicetitle());
                editor.putString("wit_num", userInfo.getWit_num());
                editor.putString("type", userInfo.getType());
                editor.putString("level", userInfo.getLevel());
                editor.putString("verify_id", userInfo.getVerify_id());
                editor.putString("role", userInfo.getRole());
                editor.putString("paypassword", userInfo.getPaypassword());
                editor.putString("verified", userInfo.getVerified());
                // Each permission flag is stored as its own string key, matching the set written
                // by LoginCallback.
                editor.putString("managePermits", userInfo.getManagePermits());
                editor.putString("editPermits", userInfo.getEditPermits());
                editor.putString("qfPermits", userInfo.getQfPermits());
                editor.putString("financePermits", userInfo.getFinancePermits());
                editor.putString("userPermits", userInfo.getUserPermits());
                editor.putString("giftPermits", userInfo.getGiftPermits());
                editor.putString("tabletPermits", userInfo.getTabletPermits());
                editor.putString("candlePermits", userInfo.getCandlePermits());
                editor.putString("boxPermits", userInfo.getBoxPermits());
                editor.putString("timelinePermits", userInfo.getTimelinePermits());
                editor.putString("zhongchouPermits", userInfo.getZhongchouPermits());
                editor.putString("volunteerPermits", userInfo.getVolunteerPermits());
                editor.putString("activityPermits", userInfo.getActivityPermits());
                editor.putString("newsPermits", userInfo.getNewsPermits());
                editor.putString("voicePermits", userInfo.getVoicePermits());
                editor.putString("dadeshuoPermits", userInfo.getDadeshuoPermits());
                editor.putString("donationPermits", userInfo.getDonationPermits());
                editor.putString("closed", userInfo.getClosed());
                editor.putString("isClosed", userInfo.getIsClosed());
                editor.putString("isVisible", userInfo.getIsVisible());
                // verify_bank_status and countrycode are not written on this path, so those keys
                // keep whatever value they already had.
                editor.putString("verify_status", userInfo.getVerify_status());
                editor.putString("verify_status_t", userInfo.getVerify_status_t());
                editor.putString("phone", userInfo.getPhone());
                editor.putString("unionid", userInfo.getUnionid());
                editor.putString("openid", userInfo.getOpenid());
                editor.putString("bind_status_facebook", userInfo.getBind_status_facebook());
                editor.putString("bind_status_twitter", userInfo.getBind_status_twitter());
                editor.putString("bind_status_line", userInfo.getBind_status_line());
                editor.putString("news_num", userInfo.getNews_num());
                editor.putString("voice_num", userInfo.getVoice_num());
                editor.putString("answer_num", userInfo.getAnswer_num());
                editor.putString("user_num", userInfo.getUser_num());
                // Marks the session as a WeChat login. LoginCallback never writes this key, so it
                // keeps its last value after a password login.
                editor.putBoolean("wxLogin",true);
                // commit writes synchronously, so the keys are stored before the token request
                // starts.
                editor.commit();
                // The access token comes from this response and is passed with the name, id and
                // avatar.
                activity.getRongToken(userInfo.getRealname(), userInfo.getMasterId(), userInfo.getAvatar(), userInfo.getAccess_token());
            } else {
                activity.weixinLoginLayout.setClickable(true);
                // Any code other than 1 maps to its CodeMessage text.
                AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(userInfo.getCode()), 1.0);
            }
        } else {
            activity.weixinLoginLayout.setClickable(true);
            // Reached when the body parses to null, such as an empty response.
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseInfo, Throwable error) {
        // A network failure also re-enables the button, so the user can retry.
        activity.weixinLoginLayout.setClickable(true);
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
