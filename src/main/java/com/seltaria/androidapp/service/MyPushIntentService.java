/*
 * Receives Umeng push messages and turns each one into a system notification. Tapping the
 * notification opens a screen chosen by the message's extra "type" and passes along its extra
 * "id". Messages are dropped when no access token or user id is stored in the "user_info"
 * preferences. The body JSON is parsed into a UMessage and a click is recorded with UTrack. One
 * builder is then filled with the title and text, and a branch for the type attaches the
 * PendingIntent and posts the notification.
 */
package com.seltaria.androidapp.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Patterns;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BigTempleActivity;
import com.seltaria.androidapp.activitys.ChannelActivity;
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.MonksDetailInfoActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.TopicAppActivity;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.activitys.WelcomeActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
    NotificationManager notificationManager;
    UMessage message;
    private static final String TAG = MyPushIntentService.class.getName();
    @Override
    public void onMessage(Context context, Intent intent) {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = sp.getString("access_token", null);
        String userId = sp.getString("userid", null);
        // An empty or missing token or user id ends handling here, so no notification is posted
        // when no user is signed in.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }
        // Any exception below is caught by the empty handler, so the message then produces no
        // notification. Examples are a body that is not JSON, a missing extra, or an id without a
        // pipe where a split expects one.
        try {
            String message = intent.getStringExtra("body");
            this.message = new UMessage(new JSONObject(message));
            UTrack.getInstance(getApplicationContext()).trackMsgClick(this.message);

            NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
            // setAutoCancel removes the notification once the user taps it.
            nb.setContentText(this.message.text).setContentTitle(this.message.title).setSmallIcon(R.mipmap.icon_app).setTicker(this.message.title)
                    .setAutoCancel(true);
            // The manager is fetched on the first message and reused for later messages handled by
            // this same service instance.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            // A type value that matches none of the type fields falls through every branch, and
            // nothing is posted.
            type = AppUtils.parseIntSafe(this.message.extra.get("type"));//消息类型
            id = this.message.extra.get("id");//消息id
            if (type == typeMain) {
                Intent main = new Intent(context, MainActivity.class);
                main.putExtra("notification", "notification");
                // The type number is both the request code and the notification id. With
                // FLAG_UPDATE_CURRENT, a newer message of the same type replaces the older
                // notification and updates the existing PendingIntent's extras instead of adding a
                // second entry.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, typeMain,
                        main,PendingIntent.FLAG_UPDATE_CURRENT);
                nb.setContentIntent(pendingIntent);
                notificationManager.notify(typeMain, nb.build());
            } else if (type == typeNews) {
                Intent mainActivityIntent = new Intent(context, TempleNewsDetailActivity.class);
                mainActivityIntent.putExtra("newsID", id);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, typeNews,
                        mainActivityIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                nb.setContentIntent(pendingIntent);
                notificationManager.notify(typeNews, nb.build());
            } else if (type == typeAskReply) {
                Intent mainActivityIntent = new Intent(context, DadeshuoAskReplyActivity.class);
                mainActivityIntent.putExtra("questionid", id);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, typeAskReply,
                        mainActivityIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                nb.setContentIntent(pendingIntent);
                notificationManager.notify(typeAskReply, nb.build());
            } else if (type == typeTopic) {
                Intent mainActivityIntent = new Intent(context, TopicAppActivity.class);
                mainActivityIntent.putExtra("type", "message");
                // The link is TOPIC_MESSAGE_URL/id/userId. For example, id "12" and user id "u1"
                // give TOPIC_MESSAGE_URL + "/12/u1".
                mainActivityIntent.putExtra("url",ApiConfig.TOPIC_MESSAGE_URL+"/"+id+"/"+userId);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, typeTopic,
                        mainActivityIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                nb.setContentIntent(pendingIntent);
                notificationManager.notify(typeTopic, nb.build());
            } else if (type == typeVoice) {
                Intent voiceIntent = new Intent(context, VoiceOpenActivity.class);
                voiceIntent.putExtra("voiceId", id);
                voiceIntent.putExtra("activity", true);
                voiceIntent.putExtra("change", true);
                PendingIntent voicePendingIntent = PendingIntent.getActivity(context, typeVoice, voiceIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                nb.setContentIntent(voicePendingIntent);
                notificationManager.notify(typeVoice, nb.build());
            } else if (type == typeKarma) {
                // For karma messages, id carries templeid and giftid separated by a pipe, so "5|9"
                // gives templeid "5" and giftid "9". split takes a regex, which is why the pipe is
                // escaped.
                String[] value = id.split("\\|");
                Intent karmaIntent = new Intent(context, KarmaDetailActivity.class);
                karmaIntent.putExtra("templeid", value[0]);
                karmaIntent.putExtra("giftid", value[1]);
                PendingIntent karmaIntentPending = PendingIntent.getActivity(context, typeKarma, karmaIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                nb.setContentIntent(karmaIntentPending);
                notificationManager.notify(typeKarma, nb.build());
            } else if (type == typeTemple) {
                Intent templeIntent = null;
                // The second part of id picks the screen: "0" opens temple detail, "1" opens the
                // big temple view, and "2" opens the channel. For example, "5|1" opens
                // BigTempleActivity with templeid "5".
                String[] value = id.split("\\|");
                if ("0".equals(value[1])) {
                    templeIntent = new Intent(this, TempleDetailInfoActivity.class);
                    templeIntent.putExtra("templeid", value[0]);
                } else if ("1".equals(value[1])) {
                    templeIntent = new Intent(this, BigTempleActivity.class);
                    templeIntent.putExtra("templeid", value[0]);
                } else if ("2".equals(value[1])) {
                    templeIntent = new Intent(this, ChannelActivity.class);
                    templeIntent.putExtra("templeid", value[0]);
                }
                PendingIntent templePendingIntent = PendingIntent.getActivity(context, typeTemple,
                        templeIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                nb.setContentIntent(templePendingIntent);
                notificationManager.notify(typeTemple, nb.build());
            } else if (type == typeMonks) {
                Intent monksActivityIntent = new Intent(context, MonksDetailInfoActivity.class);
                monksActivityIntent.putExtra("masterid", id);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, typeMonks, monksActivityIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                nb.setContentIntent(pendingIntent);
                notificationManager.notify(typeMonks, nb.build());
            } else if (type == typeWeb) {
                // An id that does not start with "http" is treated as a path and prefixed with
                // WEB_BASE_URL. For example, "a/b.html" becomes WEB_BASE_URL + "a/b.html".
                if (!id.startsWith("http")) {
                    id = ApiConfig.WEB_BASE_URL + id;
                }
                // After prefixing, only ids matching Android's WEB_URL pattern produce a
                // notification; anything else is dropped without notice.
                if (Patterns.WEB_URL.matcher(id).matches()) {
                    Intent monksActivityIntent = new Intent(context, WebViewActivity.class);
                    monksActivityIntent.putExtra("isShow", true);
                    monksActivityIntent.putExtra("url", id);
                    PendingIntent pendingIntent123 = PendingIntent.getActivity(context, typeWeb,
                            monksActivityIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                    nb.setContentIntent(pendingIntent123);
                    notificationManager.notify(typeWeb, nb.build());
                }
            } else if (type == typeWelcome) {
                Intent monksActivityIntent = new Intent(context, WelcomeActivity.class);
                PendingIntent pendingIntent123 = PendingIntent.getActivity(context, typeWelcome,
                        monksActivityIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                nb.setContentIntent(pendingIntent123);
                notificationManager.notify(typeWelcome, nb.build());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Values of the extra "type". Each one also serves as the notification id and the
     * PendingIntent request code for its branch.
     */
    int typeMain = 1;
    int typeNews = 2;
    int typeAskReply = 3;
    int typeTopic = 4;
    int typeVoice = 5;
    int typeKarma = 6;
    int typeTemple = 7;
    int typeMonks = 8;
    int typeWeb = 9;
    int typeWelcome = 10;
    /**
     * Per-message state that onMessage overwrites on every call.
     */
    int type;
    String id;
}
