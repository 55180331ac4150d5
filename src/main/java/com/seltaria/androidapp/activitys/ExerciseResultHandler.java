/*
 * Handles the image preview activity's messages. Message 0 confirms a save, 1 loads images into
 * the views built by ExerciseImageInitTask and sets up the pager, and 2 receives the QR decode
 * result from QrDecodeTask.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.Result;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.adapter.ImagePagerAdapter;
import com.seltaria.androidapp.util.AppUtils;

/**
 * 更新消息
 */

class ExerciseResultHandler extends Handler {

    private final DiscoveryExerciseVPActivity activity;

    ExerciseResultHandler(DiscoveryExerciseVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.sava_successfully), 1.0D);
                this.activity.maskLayout.setVisibility(View.GONE);
                return;
            case 1:
                // Index i pairs each path with the view at the same position, so imageViews must
                // hold at least as many views as imagePaths when message 1 arrives.
                for (int i = 0; i < this.activity.imagePaths.size(); i++) {
                    ImageView image = this.activity.imageViews.get(i);
                    String imageUrl = this.activity.imagePaths.get(i);
                    // Relative paths get ApiConfig.baseUrl prefixed. A path already starting with
                    // "http", including "https", is used as is.
                    if (!imageUrl.startsWith("http"))
                        imageUrl = ApiConfig.baseUrl + imageUrl;
                    this.activity.imageLoader.displayImage(imageUrl, image);
                }
                ImagePagerAdapter adapter = new ImagePagerAdapter(this.activity.imageViews);
                adapter.setListener(this.activity);
                this.activity.viewPager.setAdapter(adapter);
                // The page set last is activity.position, so the pager opens on the chosen image.
                this.activity.viewPager.setCurrentItem(this.activity.position);
                return;
            case 2:
                this.activity.scanResult = (Result) msg.obj;
                // The recognition view is shown only when isPicShibie is set and decoding found a
                // code. A null result hides it.
                if ((this.activity.isPicShibie) && (this.activity.scanResult != null))
                    this.activity.shibieView.setVisibility(View.VISIBLE);
                else
                    this.activity.shibieView.setVisibility(View.GONE);
                break;
        }
    }
}
