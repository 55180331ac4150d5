/*
 * Handles the account-and-password login response on LoginActivity. Codes 7 and 8 show
 * wrong-password and unknown-account warnings. Code 1 writes the whole user profile, permission
 * flags, bind states and counters into activity.prefs, then requests the chat token through
 * getRongToken. Any other non-null code shows nothing, a null parse shows a generic failure, and
 * both callbacks hide dialogLayout.
 */
package com.seltaria.androidapp.activitys;

import android.content.SharedPreferences;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.UserInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class LoginCallback extends ResponseCallback2 {
    private final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseInfo) {
        // The dialog layout is hidden before anything else, so every outcome clears it, including
        // a code that shows no message.
        activity.dialogLayout.setVisibility(View.GONE);
        Gson gson = new Gson();
        UserInfo userInfo = gson.fromJson(responseInfo, UserInfo.class);
        if (userInfo != null) {
            if (userInfo.getCode() == 7) {
                AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.pwd_error), 1.0);
            } else if (userInfo.getCode() == 8) {
                AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.account_not_exist), 1.0);
            } else if (userInfo.getCode() == 1) {
                // putString with a null value removes that key, so a getter returning null deletes
                // the stored value instead of saving an empty one.
                SharedPreferences.Editor editor = activity.prefs.edit();
                // Several values are stored under two keys each: userid and masterId, templeid and
                // templeId, realname and masterName. Both keys must be kept in step when this
                // changes.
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
                // as spelled here.
                editor.putString("identify", userInfo.getIdentity());
                editor.putString("voicetitle", userInfo.getVoicetitle());
                editor.putString("wit_num", userInfo.getWit_num());
                editor.putString("type", userInfo.getType());
                editor.putString("level", userInfo.getLevel());
                editor.putString("verify_id", userInfo.getVerify_id());
                editor.putString("role", userInfo.getRole());
                editor.putString("paypassword", userInfo.getPaypassword());
                editor.putString("verified", userInfo.getVerified());
                // Each permission flag is stored as its own string key; the same set is written by
                // WeiXinLoginCallback.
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
                // closed and isClosed are written from two separate getters.
                editor.putString("closed", userInfo.getClosed());
                editor.putString("isClosed", userInfo.getIsClosed());
                editor.putString("isVisible", userInfo.getIsVisible());
                editor.putString("verify_status", userInfo.getVerify_status());
                editor.putString("verify_status_t", userInfo.getVerify_status_t());
                // verify_bank_status and countrycode are written only on this login path; the
                // WeChat path leaves them holding their earlier values.
                editor.putString("verify_bank_status", userInfo.getVerify_bank_status());
                editor.putString("phone", userInfo.getPhone());
                editor.putString("unionid", userInfo.getUnionid());
                editor.putString("openid", userInfo.getOpenid());
                editor.putString("countrycode", userInfo.getCountrycode());
                editor.putString("bind_status_facebook", userInfo.getBind_status_facebook());
                editor.putString("bind_status_twitter", userInfo.getBind_status_twitter());
                editor.putString("bind_status_line", userInfo.getBind_status_line());
                editor.putString("news_num", userInfo.getNews_num());
                editor.putString("voice_num", userInfo.getVoice_num());
                editor.putString("answer_num", userInfo.getAnswer_num());
                editor.putString("user_num", userInfo.getUser_num());
                // commit writes synchronously, so every key is stored before the token request
                // below starts.
                editor.commit();
                // The access token from this response goes to getRongToken together with the name,
                // id and avatar.
                activity.getRongToken(userInfo.getRealname(), userInfo.getMasterId(),
                        userInfo.getAvatar(), userInfo.getAccess_token());
            }
        } else {
            // Reached when the body parses to null, such as an empty response.
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseInfo, Throwable error) {
        // A network failure also clears the dialog layout, so the screen is not left blocked.
        activity.dialogLayout.setVisibility(View.GONE);
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
