/*
 * Image-loading listener handed to the dialog's thumbnail load; it keeps the dialog but overrides
 * no callbacks.
 */
package com.seltaria.androidapp.rongyun.view;

import io.rong.imageloader.core.listener.SimpleImageLoadingListener;

class LoadingCompleteListener extends SimpleImageLoadingListener {
    private final MessageShareDialog dialog;

    LoadingCompleteListener(MessageShareDialog dialog) {
        this.dialog = dialog;
    }
}
