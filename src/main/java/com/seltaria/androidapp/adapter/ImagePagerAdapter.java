/*
 * Pages through a fixed, prebuilt list of zoomable image views, using each view as its own page
 * key. instantiateItem attaches the view to the container and registers this adapter for its touch
 * callbacks, and destroyItem detaches it again. Taps and long presses are passed on to an optional
 * ImageTouchListener.
 */
package com.seltaria.androidapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.seltaria.androidapp.view.MyZoomImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter implements MyZoomImageView.OnTouchClickListener {

    private List<MyZoomImageView> views;

    public ImagePagerAdapter(List<MyZoomImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are matched by identity, since instantiateItem returns the view itself as the key.
        return arg0 == arg1;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyZoomImageView view = views.get(position);
        view.setOnTouchClick(this);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((MyZoomImageView) object);
    }

    public interface ImageTouchListener {
        void onImageTouch(MyZoomImageView image, boolean longPress);
    }

    private ImageTouchListener listener;

    public void setListener(ImageTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTouchClick(MyZoomImageView image, boolean longPress) {
        // Touches that arrive before a listener is set are dropped.
        if (listener != null) listener.onImageTouch(image, longPress);
    }



}
