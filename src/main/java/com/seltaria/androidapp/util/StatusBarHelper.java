/*
 * Changes an activity's status bar. One method toggles the translucent-status window flag, and the
 * other turns that flag on and then passes a colour to StatusBarManager.
 */
package com.seltaria.androidapp.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.seltaria.androidapp.manager.StatusBarManager;

public class StatusBarHelper {
    public static void setStatusBarTransparent(Activity activity, boolean transparent) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (transparent) {
            // The bit operations change only this flag and keep the window's other flags.
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Below KitKat this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setStatusBarTransparent(activity, true);
            StatusBarManager statusBarManager = new StatusBarManager(activity);
            statusBarManager.setTranslucent(true);
            statusBarManager.setColor(color);
        }
    }
}
