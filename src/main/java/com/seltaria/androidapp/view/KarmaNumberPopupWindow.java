/*
 * Shows a popup below its anchor. From API 24 it first resizes the popup so that it covers only
 * the screen area under the anchor.
 */
package com.seltaria.androidapp.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 功德数量选择弹窗：在锚点下方展开；Android 7.0 起全屏高度的弹窗会盖住锚点，因此改为只占锚点以下的区域
 */
public class KarmaNumberPopupWindow extends PopupWindow {

    public KarmaNumberPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Screen height minus the anchor's visible bottom: 1920 px - 600 px gives 1320 px.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            // If the anchor's bottom is at or past the screen edge, the constructor's height is
            // kept; a height set here also stays for later shows.
            if (height > 0) {
                setHeight(height);
            }
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
