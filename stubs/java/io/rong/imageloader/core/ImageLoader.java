// Stand-in for the RongCloud SDK's image loader (io.rong.imageloader.core.ImageLoader): hands every call on to
// Universal Image Loader's ImageLoader, which the app sets up.
package io.rong.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.imageaware.ImageAware;
import io.rong.imageloader.core.listener.ImageLoadingListener;
import io.rong.imageloader.core.listener.ImageLoadingProgressListener;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Every call goes to Universal Image Loader's singleton, whose display calls throw
     * IllegalStateException until the app has initialised it.
     */
    private static com.nostra13.universalimageloader.core.ImageLoader uil() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options,
                             final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener) {
        uil().displayImage(uri, imageAware, options == null ? null : options.options,
                listener == null ? null : new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    public void onLoadingStarted(String imageUri, View view) {
                        listener.onLoadingStarted(imageUri, view);
                    }

                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
                        listener.onLoadingFailed(imageUri, view, new FailReason(reason));
                    }

                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    public void onLoadingCancelled(String imageUri, View view) {
                        listener.onLoadingCancelled(imageUri, view);
                    }
                },
                progressListener == null ? null : new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        progressListener.onProgressUpdate(imageUri, view, current, total);
                    }
                });
    }

    public void cancelDisplayTask(ImageAware imageAware) {
        uil().cancelDisplayTask(imageAware);
    }

    /**
     * Gives Universal Image Loader's DiskCache type, not the repackaged io.rong.imageloader one
     * the RongCloud SDK returns.
     */
    public DiskCache getDiskCache() {
        return uil().getDiskCache();
    }
}
