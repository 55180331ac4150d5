/*
 * An ImageView used as a like button: setChecked tints the image with a fixed colour and marks the
 * view selected, clearing the tint when unchecked. showAnimation scales the view up to 140% over
 * 150 ms, then back to normal over another 150 ms.
 */
package com.seltaria.androidapp.view.shinebutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 点赞按钮：选中时着色，showAnimation 播放一次放大回弹的闪光动画
 */
public class ShineButton extends ImageView {
    private static final int CHECKED_COLOR = Color.parseColor("#E1544A");
    private boolean checked;

    public ShineButton(Context context) {
        super(context);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        // SRC_ATOP paints the colour only over the image's opaque pixels, so its shape is kept.
        if (checked) {
            setColorFilter(CHECKED_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }

    public void showAnimation() {
        // Cancelling and resetting the scale first lets a repeated tap restart the pulse from
        // normal size instead of building on a half-finished one.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        animate().scaleX(1.4f).scaleY(1.4f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
        }).start();
    }
}
