/*
 * Builds one zoomable image view per entry in activity.imagePaths, using the given width, wrapped
 * height and centered scaling. Each view is appended to activity.imageViews in path order. Then
 * message 1 is sent so ExerciseResultHandler loads the images and attaches the pager adapter.
 */
package com.seltaria.androidapp.activitys;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltaria.androidapp.view.MyZoomImageView;

/**
 * 图片预览列表
 */

class ExerciseImageInitTask implements Runnable {

    private final DiscoveryExerciseVPActivity activity;
    private final int width;

    ExerciseImageInitTask(DiscoveryExerciseVPActivity activity, int width) {
        this.activity = activity;
        this.width = width;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.activity.imagePaths.size(); i++) {
            MyZoomImageView image = new MyZoomImageView(activity);
            image.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            image.setScaleType(ImageView.ScaleType.CENTER);
            activity.imageViews.add(image);
        }
        activity.resultHandler.sendEmptyMessage(1);
    }
}
