/*
 * Controls an activity's status bar. setTranslucent adds or clears the window's translucent-status
 * flag. setColor paints a plain view that is added once to the top of the decor view and sized to
 * the system status-bar height. setColor does nothing below KitKat, and the view it creates is
 * kept in statusBarView for later calls.
 */
package com.seltaria.androidapp.manager;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：半透明状态栏下在窗口顶部放一块与状态栏等高的色块
 */
public class StatusBarManager {
    private final Activity activity;
    private View statusBarView;

    public StatusBarManager(Activity activity) {
        this.activity = activity;
    }

    public void setTranslucent(boolean translucent) {
        Window window = activity.getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setColor(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The view is created only on the first call and then reused, so repeated calls only
        // recolor it instead of stacking new views.
        if (statusBarView == null) {
            int height = 0;
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the platform's status_bar_height dimen is not found, the height stays 0 and the
            // added view takes no space.
            if (resId > 0) {
                height = activity.getResources().getDimensionPixelSize(resId);
            }
            statusBarView = new View(activity);
            decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        statusBarView.setBackgroundColor(color);
    }
}
