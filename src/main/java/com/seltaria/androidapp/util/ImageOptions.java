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
    public static final DisplayImageOptions DEFAULT = defaultOptions;
    public static final DisplayImageOptions displayOptions = defaultOptions;
    public static final DisplayImageOptions photoOptions = defaultOptions;
    public static final DisplayImageOptions popupOptions = defaultOptions;
    public static final DisplayImageOptions pendingOptions = defaultOptions;
    public static final DisplayImageOptions templeOptions = defaultOptions;

    // Avatars of users and monks.
    public static final DisplayImageOptions avatarOptions = options(AVATAR_PLACEHOLDER, 0);
    public static final DisplayImageOptions AVATAR_OPTIONS = avatarOptions;
    public static final DisplayImageOptions USER_AVATAR_OPTIONS = avatarOptions;
    public static final DisplayImageOptions userAvatarOptions = avatarOptions;
    public static final DisplayImageOptions userAvatar = avatarOptions;
    public static final DisplayImageOptions avatar = avatarOptions;
    public static final DisplayImageOptions userOptions = avatarOptions;
    public static final DisplayImageOptions defaultUserOptions = avatarOptions;
    public static final DisplayImageOptions defaultAvatarOptions = avatarOptions;
    public static final DisplayImageOptions monkOptions = avatarOptions;
    public static final DisplayImageOptions monkAvatarOptions = avatarOptions;

    // Group portraits.
    public static final DisplayImageOptions groupAvatarOptions = avatarOptions;
    public static final DisplayImageOptions GROUP_AVATAR_OPTIONS = groupAvatarOptions;
    public static final DisplayImageOptions groupAvatar = groupAvatarOptions;
    public static final DisplayImageOptions groupOptions = groupAvatarOptions;
    public static final DisplayImageOptions groupPortraitOptions = groupAvatarOptions;
    public static final DisplayImageOptions groupImageOptions = groupAvatarOptions;

    // Round avatars.
    public static final DisplayImageOptions roundAvatarOptions = options(AVATAR_PLACEHOLDER, 360);
    public static final DisplayImageOptions roundOptions = roundAvatarOptions;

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

    public static DisplayImageOptions defaultOptions() {
        return defaultOptions;
    }

    public static DisplayImageOptions getDefaultOptions() {
        return defaultOptions;
    }

    public static DisplayImageOptions getDisplayOptions() {
        return defaultOptions;
    }

    public static DisplayImageOptions completedOptions() {
        return defaultOptions;
    }

    public static DisplayImageOptions getCoverOptions() {
        return defaultOptions;
    }

    public static DisplayImageOptions getThumbnailOptions() {
        return defaultOptions;
    }

    public static DisplayImageOptions getThumbOptions() {
        return defaultOptions;
    }

    public static DisplayImageOptions getImageOptions() {
        return defaultOptions;
    }

    public static DisplayImageOptions getOptions() {
        return defaultOptions;
    }

    public static DisplayImageOptions build() {
        return defaultOptions;
    }

    public static DisplayImageOptions create() {
        return defaultOptions;
    }

    public static DisplayImageOptions createDefault() {
        return defaultOptions;
    }

    public static DisplayImageOptions createBlankOptions() {
        return defaultOptions;
    }

    public static DisplayImageOptions getDefault() {
        return defaultOptions;
    }

    public static DisplayImageOptions templeOptions() {
        return templeOptions;
    }

    public static DisplayImageOptions getAvatarOptions() {
        return avatarOptions;
    }

    public static DisplayImageOptions avatarOptions() {
        return avatarOptions;
    }

    public static DisplayImageOptions getUserOptions() {
        return avatarOptions;
    }

    public static DisplayImageOptions getRoundOptions() {
        return roundAvatarOptions;
    }

    private static final ImageOptions instance = new ImageOptions();

    /**
     * A loader that shows a picture with the default options and reports to a listener.
     */
    public static ImageOptions getInstance(Context context) {
        return instance;
    }

    public static ImageOptions getLoader(Context context) {
        return instance;
    }

    public static ImageOptions with(Context context) {
        return instance;
    }

    public static ImageLoader getImageLoader(Context context) {
        return ImageLoader.getInstance();
    }

    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions, listener);
    }

    public void display(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, listener);
    }
}
