/*
 * Routes the text of a scanned QR code to a screen. Text whose path holds a user page or a group
 * id opens the profile or join-group screen, with the last path segment as the id. Any other http
 * or https link opens the in-app web view, and anything else is only shown as a two-second
 * warning. A missing or empty result shows the scan-failed warning for one second instead.
 */
package com.seltaria.androidapp.zxing.decode;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.activitys.AddGroupActivity;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.util.AppUtils;

/**
 * 处理识别出的二维码：个人名片打开个人主页，群二维码打开加群页，其它网址用内置浏览器打开，其余内容直接提示
 */
public class QrCodeHelper {

    public static void handleQrCode(Result result, Activity activity) {
        String text = result == null ? null : result.getText();
        if (TextUtils.isEmpty(text)) {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.scan_failed), 1.0);
            return;
        }
        // Takes everything after the last slash; with no slash lastIndexOf gives -1, so the whole
        // text is taken. For example, text ending in "user/page/id/42" yields "42", and a trailing
        // slash yields an empty segment.
        String lastSegment = text.substring(text.lastIndexOf('/') + 1);
        Intent intent;
        // The profile and group checks run before the link check, so such a link opens its own
        // screen rather than the web view. An empty last segment drops through to the next branch.
        if (text.contains("user/page/id/") && !TextUtils.isEmpty(lastSegment)) {
            intent = new Intent(activity, PersonalManagerActivity.class);
            intent.putExtra("visit_userid", lastSegment);
        } else if (text.contains("chat/groupId/") && !TextUtils.isEmpty(lastSegment)) {
            intent = new Intent(activity, AddGroupActivity.class);
            intent.putExtra("groupId", lastSegment);
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", text);
            intent.putExtra("isShow", true);
        } else {
            AppUtils.showWarningSnackbarTimed(activity, text, 2.0);
            return;
        }
        activity.startActivity(intent);
    }
}
