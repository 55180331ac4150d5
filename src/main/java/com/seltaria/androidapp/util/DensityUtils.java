/*
 * Reads the density from the context's resources on every call.
 */
package com.seltaria.androidapp.util;

import android.content.Context;

/**
 * dp to pixel conversion with the screen density, rounded to whole pixels.
 */
public class DensityUtils {

    /**
     * dp转px
     */
    public static int dip2px(Context context, double dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values: 10 dp at density 2.75 gives 27.5 +
        // 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
