/*
 * Static helpers for several jobs: lenient string-to-number and shape checks, server refreshes of
 * user and group info, one shared TSnackbar for warning, success and loading prompts, the choice
 * of map screen, level badge backgrounds, and loading-state calls passed on to BaseActivity. All
 * snackbar prompts share one static instance. The first show call builds it on the calling
 * activity's root view. Later calls reuse it, whichever activity they come from.
 * SnackbarDismissCallback sets it back to null on dismissal, so the next show call builds a fresh
 * one. Timed dismissal goes through a static Handler, which SnackbarHandler answers for message
 * code 1000.
 */
package com.seltaria.androidapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.AMapActivity;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.activitys.GoogleMapActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.trycatch.mysnackbar.TSnackbar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 简单的工具方法和变量
 */
public class AppUtils {
    /**
     * Receives the message posted by sendDelayedDismiss; it is created once, when the class loads.
     */
    private static Handler dismissHandler = new SnackbarHandler();
    /**
     * Package-visible so SnackbarDismissCallback and SnackbarHandler can reach it; null means no
     * snackbar is live and the next show call must build one.
     */
    static TSnackbar snackbar = null;
    /**
     * Root view of the activity that last built the snackbar; only createSnackbar writes it.
     */
    private static ViewGroup rootView = null;

    /**
     * 安全转换整型，不会抛出异常。默认为0
     *
     * @param string
     *            要转换的字符串
     * @return
     */
    public static int parseIntSafe(String string) {
        // Returned for null, empty or unparseable input; "12a" and "99999999999" (past the int
        // range) both give 0.
        int result = 0;
        if (!TextUtils.isEmpty(string)) {
            try {
                result = Integer.parseInt(string);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }



    /**
     * Same rule as parseIntSafe: null, empty or unparseable text gives 0.0, while "1e3" parses to
     * 1000.0.
     */
    public static double parseDoubleSafe(String string) {
        double result = 0;
        if (!TextUtils.isEmpty(string)) {
            try {
                result = Double.parseDouble(string);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Long version of the same lenient parse; parseDateTime relies on it for all-digit timestamps,
     * where a digit string past the long range still gives 0.
     */
    public static long parseLongSafe(String string) {
        long result = 0;
        if (!TextUtils.isEmpty(string)) {
            try {
                result = Long.parseLong(string);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * A cheap shape test, not a parse: after trimming, the first and last characters must be a
     * matching {} or [] pair, so " [1, 2] " passes while "{oops]" and a lone "{" fail.
     */
    public static boolean isJsonLike(String json) {
        boolean result = false;
        // Checking the trimmed text rejects whitespace-only input, which would otherwise leave
        // nothing for substring(0, 1) to read.
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(json.trim())) {
            json = json.trim();
            String start = json.substring(0, 1);
            String end = json.substring(json.length() - 1);
            // && binds tighter than ||, so this reads as a {…} pair or a […] pair.
            if ("{".equals(start) && "}".equals(end) || "[".equals(start)
                    && "]".equals(end)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 刷新用户的信息
     *
     * @param context
     *            上下文
     * @param name
     *            用户姓名
     * @param loccalImage
     *            用户头像地址
     */
    public static void refreshUserInfo(Context context, String name,
                                       String loccalImage) {
        // Credentials come from the "user_info" preferences; a missing userid or token is sent as
        // an empty string instead of stopping the request, unlike refreshGroupInfo.
        SharedPreferences pref = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userId = pref.getString("userid", "");
        String accessToken = pref.getString("access_token", "");
        // An empty name falls back to the stored realname.
        if (TextUtils.isEmpty(name)) {
            name = pref.getString("realname", "");
        }

        // 用户头像
        String imageUrl;
        // A relative avatar path such as "u/1.png" becomes IMAGE_BASE_URL + "u/1.png", and
        // anything starting with "http" is used as it is; with no path given, the stored avatar is
        // prefixed the same way, and a missing one leaves just the base URL.
        if (!TextUtils.isEmpty(loccalImage)) {
            imageUrl = loccalImage;
            if (!imageUrl.startsWith("http")) {
                imageUrl = ApiConfig.IMAGE_BASE_URL + imageUrl;
            }
        } else {
            imageUrl = ApiConfig.IMAGE_BASE_URL
                    + pref.getString("avatar", "");
        }

        // RongYunUtils.onConnected gets the same id, name and avatar URL before the server request
        // below is sent, and whatever that request's outcome.
        RongYunUtils.onConnected(userId, name, imageUrl);

        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("userid", userId);
        params.put("avatar", imageUrl);
        params.put("access_token", accessToken);

        // The GET's result is not acted on, because UserInfoRefreshCallback leaves both outcomes
        // empty.
        HttpHelper.request(HttpMethod.GET, context,
                "https://api.appservice.example/rongcloud/userinfo/refresh_info",
                params, new UserInfoRefreshCallback());
    }

    /**
     * 刷新群组信息
     *
     * @param context
     *            上下文
     * @param Id
     *            群ID
     * @param Name
     *            群名
     */
    public static void refreshGroupInfo(Context context, String Id, String Name) {
        SharedPreferences pref = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = pref.getString("access_token", "");

        // Nothing is sent unless the group id, the group name and the stored access token are all
        // non-empty.
        if (!TextUtils.isEmpty(Id) && !TextUtils.isEmpty(accessToken)
                && !TextUtils.isEmpty(Name)) {
            RequestParams params = new RequestParams();
            params.put("groupname", Name);
            params.put("groupid", Id);
            params.put("access_token", accessToken);

            // GroupInfoRefreshCallback drops the response.
            HttpHelper.request(HttpMethod.GET, context,
                    "https://api.appservice.example/rongcloud/groupinfo/refresh",
                    params, new GroupInfoRefreshCallback());
        }
    }

    public static String nullToEmpty(String str) {
        // Both null and "" map to ""; any non-empty string comes back unchanged.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 判断一个字符串是不是完全由数字组成
     *
     * @param input
     *            输入的字符串
     */
    public static boolean isDigits(String input) {
        // Null or empty input is false, so a match needs at least one digit: "0042" is true, while
        // "-1" and "4.2" are false.
        if (!TextUtils.isEmpty(input)) {
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(input);
            return m.matches();
        }
        return false;
    }



    /**
     * 显示固定样式的提示
     *
     * @param context
     *            上下文
     * @param content
     *            提示内容
     */
    public static void showWarningSnackbarTimed(Context context, String content,
                                                double timeSeconds) {
        // Any context that is not an Activity, such as the application context, is ignored without
        // a prompt, because the snackbar needs an activity window.
        if (context != null && context instanceof Activity) {
            Activity act = (Activity) context;

            // A live snackbar is reused even if it was built on another activity's view.
            if (snackbar == null) {
                createSnackbar(act);
            }

            // timeSeconds only picks one of two preset library durations and is not otherwise
            // used: 0.5 or any negative gives -1, while 0 or 3 gives 0.
            if (timeSeconds <= 1 && timeSeconds != 0) {
                snackbar.setDuration(-1);
            } else {
                snackbar.setDuration(0);
            }
            snackbar.setText(content);
            snackbar.setPromptThemBackground(com.trycatch.mysnackbar.Prompt.WARNING);
            snackbar.show();
        }
    }

    /**
     * 显示固定样式的提示
     *
     * @param context
     *            上下文
     * @param content
     *            提示内容
     */
    public static void showSuccessSnackbar(Context context, String content) {
        if (context != null && context instanceof Activity) {
            Activity act = (Activity) context;

            if (snackbar == null) {
                createSnackbar(act);
            }

            // Always -2, with no timing choice; dismissSnackbar or sendDelayedDismiss can remove
            // it.
            snackbar.setDuration(-2);
            snackbar.setText(content);
            snackbar.setPromptThemBackground(com.trycatch.mysnackbar.Prompt.SUCCESS);
            snackbar.show();
        }
    }

    /**
     * 显示固定样式的提示
     *
     * @param context
     *            上下文
     * @param content
     *            提示内容
     * @param timeSeconds
     *            显示时间(秒)
     */
    public static void showSuccessSnackbarTimed(Context context,
                                                String content, double timeSeconds) {
        if (context != null && context instanceof Activity) {
            Activity act = (Activity) context;

            if (snackbar == null) {
                createSnackbar(act);
            }

            // Same duration choice as showWarningSnackbarTimed.
            if (timeSeconds <= 1 && timeSeconds != 0) {
                snackbar.setDuration(-1);
            } else {
                snackbar.setDuration(0);
            }
            snackbar.setText(content);
            snackbar.setPromptThemBackground(com.trycatch.mysnackbar.Prompt.SUCCESS);
            snackbar.show();
        }
    }

    /**
     * 显示固定样式的提示
     *
     * @param context
     *            上下文
     * @param content
     *            提示内容
     */
    public static void showLoadingSnackbar(Context context, String content) {
        if (context != null && context instanceof Activity) {
            Activity act = (Activity) context;

            if (snackbar == null) {
                createSnackbar(act);
            }

            // Same fixed duration as showSuccessSnackbar; the rotate drawable is added as a
            // progress icon on top of the LOAD theme.
            snackbar.setDuration(-2);
            snackbar.setText(content);
            snackbar.setPromptThemBackground(com.trycatch.mysnackbar.Prompt.LOAD);
            snackbar.addIconProgressLoading(R.drawable.rotate, true, false);
            snackbar.show();
        }
    }

    /**
     * 显示一个定时消失的加载提示
     *
     * @param context
     *            上下文
     * @param content
     *            提示内容
     * @param timeSeconds
     *            显示时间(秒)
     */
    public static void showLoadingSnackbarTimed(Context context,
                                                String content, double timeSeconds) {
        if (context != null && context instanceof Activity) {
            Activity act = (Activity) context;

            if (snackbar == null) {
                createSnackbar(act);
            }

            // Same duration choice as the other timed prompts.
            if (timeSeconds <= 1 && timeSeconds != 0) {
                snackbar.setDuration(-1);
            } else {
                snackbar.setDuration(0);
            }
            snackbar.setText(content);
            snackbar.setPromptThemBackground(com.trycatch.mysnackbar.Prompt.LOAD);
            snackbar.addIconProgressLoading(R.drawable.rotate, true, false);
            snackbar.show();
        }
    }

    /**
     * 隐藏提示
     *
     * @param context
     */
    public static void dismissSnackbar(Context context) {
        // The context argument is not used; only the shared instance matters.
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * 设置定时隐藏
     *
     * @param context
     * @param delaySeconds
     */
    public static void sendDelayedDismiss(Context context, double delaySeconds) {
        // Posts code 1000 for SnackbarHandler. Seconds become milliseconds with the fraction cut
        // off, so 1.5 gives 1500 ms and 0.0009 gives 0 ms. Earlier pending messages stay queued,
        // so each call dismisses whatever snackbar is live when it fires.
        dismissHandler.sendEmptyMessageDelayed(1000, (long) (delaySeconds * 1000));
    }

    private static void createSnackbar(Activity a) {
        // The prompt is attached to the decor view's root so it overlays the whole window; make()
        // gets empty text, which each show call then fills in.
        rootView = (ViewGroup) a.getWindow().getDecorView()
                .getRootView();
        snackbar = TSnackbar.make(rootView, "", 0, 0);
        // This callback sets AppUtils.snackbar to null on dismissal, which is what makes the next
        // show call rebuild.
        snackbar.setCallback(new SnackbarDismissCallback());
    }

    /**
     * Calls dismiss(true) on the live snackbar, if there is one; nothing is shown here.
     */
    public static void showSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss(true);
        }
    }



    /**
     * 跳转到地图页面
     *
     * @param context
     * @param previousIntent
     */
    public static void startMapActivity(Context context, Intent previousIntent) {
        // Both branches keep the caller's intent with its extras and only change its target class,
        // so previousIntent is modified in place.
        if (AppUtils.isMainlandChina()) {

            previousIntent.setClass(context,
                    AMapActivity.class);
            context.startActivity(previousIntent);

        } else {

            previousIntent.setClass(context,
                    GoogleMapActivity.class);
            context.startActivity(previousIntent);
        }
    }

    /**
     * 是否位于中国大陆
     *
     * @return
     */
    public static boolean isMainlandChina() {

        // True when the location info's stage is anything but 2, or when LocaleUtils.country is
        // "CN"; only stage 2 with a non-CN country leads startMapActivity to GoogleMapActivity.
        return LocationHelper.getInstance().getLocationInfo().stage != 2
                || LocaleUtils.country.equals("CN");
    }

    /**
     * Picks level badge 1 to 9, using the integral_master variant only when action is exactly
     * "master". For example, ("3", "master") gives integral_master3, ("3", "guest") gives
     * integral3, and "10" clears the background.
     */
    public static void setIntegralBackground(View v, String integral,
                                             String action) {
        int backgroundValue;
        // Concatenating with "" turns a null integral into "null", so the switch falls to default
        // instead of throwing.
        switch (integral + "") {
            case "1":
                if ("master".equals(action)) {
                    backgroundValue = R.mipmap.integral_master1;
                } else {
                    backgroundValue = R.mipmap.integral1;
                }
                break;
            case "2":
                if ("master".equals(action)) {
                    backgroundValue = R.mipmap.integral_master2;
                } else {
                    backgroundValue = R.mipmap.integral2;

                }
                break;
            case "3":
                if ("master".equals(action)) {
                    backgroundValue = R.mipmap.integral_master3;
                } else {
                    backgroundValue = R.mipmap.integral3;
                }
                break;
            case "4":
                if ("master".equals(action)) {
                    backgroundValue = R.mipmap.integral_master4;
                } else {
                    backgroundValue = R.mipmap.integral4;

                }
                break;
            case "5":
                if ("master".equals(action)) {
                    backgroundValue = R.mipmap.integral_master5;
                } else {
                    backgroundValue = R.mipmap.integral5;
                }
                break;
            case "6":
                if ("master".equals(action)) {
                    backgroundValue = R.mipmap.integral_master6;
                } else {
                    backgroundValue = R.mipmap.integral6;

                }
                break;
            case "7":
                if ("master".equals(action)) {
                    backgroundValue = R.mipmap.integral_master7;
                } else {
                    backgroundValue = R.mipmap.integral7;

                }
                break;
            case "8":
                if ("master".equals(action)) {
                    backgroundValue = R.mipmap.integral_master8;
                } else {
                    backgroundValue = R.mipmap.integral8;

                }
                break;
            case "9":
                if ("master".equals(action)) {
                    backgroundValue = R.mipmap.integral_master9;
                } else {
                    backgroundValue = R.mipmap.integral9;

                }
                break;
            default:
                backgroundValue = -1;
                break;
        }
        // -1 marks a value with no matching level.
        if (backgroundValue == -1) {
                v.setBackgroundDrawable(null);
        } else {
            v.setBackgroundResource(backgroundValue);
        }
    }

    /**
     * Each loading helper below acts only when the context is a BaseActivity and otherwise does
     * nothing; this one passes the progress to onLoadingTimeout.
     */
    public static void setLoadingProgress(Context context,double progress){
        if (context != null && context instanceof BaseActivity){
            BaseActivity act = (BaseActivity) context;
            act.onLoadingTimeout(progress);
        }
    }
    public static void setLoadingMessage(Context context,String message){
        if (context != null && context instanceof BaseActivity){
            BaseActivity act = (BaseActivity) context;
            act.showLoadingMessage(message);
        }

    }

    /**
     * Overload that passes both the message and the progress to BaseActivity.showLoading.
     */
    public static void setLoadingMessage(Context context,String message,double progress){
        if (context != null && context instanceof BaseActivity){
            BaseActivity act = (BaseActivity) context;
            act.showLoading(message,progress);
        }

    }

    /**
     * Passes on to refreshLoadingVisibility, not to a method named showLoading.
     */
    public static void showLoading(Context context){
        if (context != null && context instanceof BaseActivity){
            BaseActivity act = (BaseActivity) context;
            act.refreshLoadingVisibility();
        }
    }

    public static void hideLoading(Context context){
        if (context != null && context instanceof BaseActivity){
            BaseActivity act = (BaseActivity) context;
            act.hideLoading();
        }
    }


    /**
     * Hides the loading view and shows the message instead.
     */
    public static void dismissLoadingWithMessage(Context context, String content, double timeSeconds) {
        // Hides first, then shows the warning prompt with the same duration rule as
        // showWarningSnackbarTimed.
        hideLoading(context);
        showWarningSnackbarTimed(context, content, timeSeconds);
    }

    /**
     * A server time in epoch seconds: digits as they are, or a "yyyy-MM-dd HH:mm:ss" (or shorter)
     * date in the default time zone. Anything else gives 0.
     */
    public static long parseDateTime(String string) {
        // All-digit input is taken as epoch seconds unchanged, so "12345" gives 12345.
        if (isDigits(string)) {
            return parseLongSafe(string);
        }
        if (!TextUtils.isEmpty(string)) {
            // Patterns are tried longest first, because parse accepts a match at the start of the
            // text and a date-only pattern tried first would drop the time. Each attempt builds a
            // new SimpleDateFormat in the default locale and time zone, and the milliseconds are
            // divided by 1000.
            String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
            for (String pattern : patterns) {
                try {
                    return new java.text.SimpleDateFormat(pattern).parse(string.trim()).getTime() / 1000;
                } catch (java.text.ParseException e) {
                }
            }
        }
        // Reached for null or empty text, or text that matches none of the patterns.
        return 0;
    }


}
