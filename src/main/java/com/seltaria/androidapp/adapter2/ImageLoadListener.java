/*
 * Drives the receipt popup while its full-size image loads. When loading starts, a loading message
 * is shown. On success, the popup's image view is sized to the screen width at the bitmap's aspect
 * ratio, the loading message is hidden, and the popup is shown centred over the tapped view. On
 * failure, the loading message is hidden and a warning is shown instead, so no popup appears.
 */
package com.seltaria.androidapp.adapter2;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DisplayUtils;

class ImageLoadListener implements ImageLoadingListener {
    final MoneyListAdapter owner;
    final View popupAnchor;

    ImageLoadListener(MoneyListAdapter owner, View popupAnchor) {
        this.owner = owner;
        this.popupAnchor = popupAnchor;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        AppUtils.setLoadingMessage(owner.context, owner.context.getString(R.string.pic_loading));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                  FailReason failReason) {
        AppUtils.hideLoading(owner.context);
        AppUtils.showWarningSnackbarTimed(owner.context,
                owner.context.getString(R.string.pic_loading_fails), 1.0);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                  Bitmap loadedImage) {
        int w = DisplayUtils.getScreenWidth(owner.context);
        // Keeps the aspect ratio. For example, a 1000x500 bitmap on a 1080-pixel-wide screen gives
        // 500*1080/1000 = 540. Multiplying before dividing stops integer division from losing the
        // ratio.
        int h = loadedImage.getHeight() * w / loadedImage.getWidth();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        // moneyImageView, imageLayout and popupWindow are non-null here because showReceiptPopup
        // creates them before it starts this load.
        owner.moneyImageView.setLayoutParams(lp);
        owner.imageLayout.setGravity(Gravity.CENTER);
        AppUtils.hideLoading(owner.context);
        // Offsets the centred popup 50 pixels down on the y axis.
        owner.popupWindow.showAtLocation(popupAnchor, Gravity.CENTER, 0, 50);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
