/*
 * Sets AppUtils' shared snackbar field to null when that snackbar is dismissed, so the next show
 * call builds a new one.
 */
package com.seltaria.androidapp.util;

import com.trycatch.mysnackbar.TSnackbar;

/**
 * snackbar点击消失后处理
 *
 */
final class SnackbarDismissCallback extends TSnackbar.Callback {

    @Override
    public void onDismissed(TSnackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        AppUtils.snackbar = null;
    }
}
