/*
 * Reads screen metrics from the default display through WindowManager. Width and height in pixels
 * and the density scale each come from a newly filled DisplayMetrics. The status bar height is
 * looked up separately, through the platform's internal dimension resources.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
    /**
     * 获得屏幕宽度
     *
     * @param context 上下文环境
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获得屏幕高度
     *
     * @param context 上下文环境
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 获得屏幕密度
     *
     * @param context 上下文环境
     * @return 屏幕密度
     */
    public static float getScreenDensity(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    public static int getStatusBarHeight(Context context) {

        // -1 is what comes back when the lookup below fails at any step.
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        // 获取状态栏高度
        try {
            // Reflection on the platform's internal dimen class finds the status_bar_height
            // resource id. The id is read as a field value, turned into text and parsed back to an
            // int. Any failure on the way, such as a missing class, an absent field or an unknown
            // resource, leaves -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int x = AppUtils.parseIntSafe(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }

        return statusBarHeight;

    }
}
