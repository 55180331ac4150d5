// Stand-in for the RongCloud SDK's image loader (io.rong.imageloader.core.listener.ImageLoadingProgressListener).
package io.rong.imageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
