/*
 * The three option sets are built once, when the class loads, all through options(), and differ
 * only in placeholder and in whether a rounded displayer is set. The instance methods reuse
 * defaultOptions and the library's shared ImageLoader, which must be initialised elsewhere before
 * displayImage is called.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaria.androidapp.R;

/**
 * The Universal Image Loader display options of the app's pictures: avatars and group portraits
 * show the no-image avatar while loading or when missing, other pictures a plain grey. All are
 * cached in memory and on disk.
 */
public class ImageOptions {

    private static final int AVATAR_PLACEHOLDER = R.mipmap.default_user_noimg;
    private static final int PICTURE_PLACEHOLDER = R.color.color_eee;

    // Pictures: covers, news, temples, gifts.
    public static final DisplayImageOptions defaultOptions = options(PICTURE_PLACEHOLDER, 0);

    // Avatars of users and monks, and group portraits.
    public static final DisplayImageOptions avatarOptions = options(AVATAR_PLACEHOLDER, 0);

    // Round avatars.
    public static final DisplayImageOptions roundAvatarOptions = options(AVATAR_PLACEHOLDER, 360);

    /**
     * considerExifParams makes the loader apply a JPEG's EXIF orientation; RGB_565 uses two bytes
     * per pixel and has no alpha. A cornerRadius of 0 keeps the loader's default displayer, and
     * any positive value rounds the corners by that many pixels, as roundAvatarOptions does with
     * 360.
     */
    private static DisplayImageOptions options(int placeholder, int cornerRadius) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (cornerRadius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
        }
        return builder.build();
    }

    private static final ImageOptions instance = new ImageOptions();

    /**
     * A loader that shows a picture with the default options and reports to a listener.
     */
    public static ImageOptions getInstance(Context context) {
        // The context is ignored; every caller gets the same instance.
        return instance;
    }

    public static ImageLoader getImageLoader(Context context) {
        // The context is ignored; this is the library's own singleton.
        return ImageLoader.getInstance();
    }

    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions, listener);
    }
}
