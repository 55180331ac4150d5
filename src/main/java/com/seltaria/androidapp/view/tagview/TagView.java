/*
 * A ToggleButton that rebuilds its rounded background whenever its checked state changes: filled
 * with the accent colour with white text when checked, white with dark grey text when not, always
 * outlined in the accent colour.
 */
package com.seltaria.androidapp.view.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 可选中的标签按钮：选中时为主题色底白字，未选中为白底灰字
 */
public class TagView extends ToggleButton {
    private static final int CHECKED_COLOR = Color.parseColor("#AD936B");

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zero minimums let the button shrink to its text instead of the default button size.
        setMinHeight(0);
        setMinWidth(0);
        refreshStyle();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Every state change, including the toggle on click, passes through here and builds a
        // fresh background.
        refreshStyle();
    }

    private void refreshStyle() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8);
        background.setStroke(2, CHECKED_COLOR);
        background.setColor(isChecked() ? CHECKED_COLOR : Color.WHITE);
        setBackgroundDrawable(background);
        setTextColor(isChecked() ? Color.WHITE : Color.DKGRAY);
    }
}
