/*
 * A plain ImageView subclass whose three constructors only forward to the matching ImageView
 * constructors, so it can be inflated from XML with or without a style attribute while adding no
 * behaviour of its own.
 */
package com.seltaria.androidapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The level badge beside a name: an ImageView whose background AppUtils.setIntegralBackground
 * sets to the level's picture.
 */
public class TextImageView extends ImageView {

    public TextImageView(Context context) {
        super(context);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
