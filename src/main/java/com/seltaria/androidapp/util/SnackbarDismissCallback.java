package com.seltaria.androidapp.util;

import com.trycatch.mysnackbar.TSnackbar;

/**
 * snackbar点击消失后处理
 *
 */
final class SnackbarDismissCallback extends TSnackbar.b_2 {

    @Override
    public void a(TSnackbar snackbar, int event) {
        // Clearing the field lets the next show call build a fresh snackbar instead of reusing a
        // dismissed one.
        super.a(snackbar, event);
        AppUtils.snackbar = null;
    }
}
