// Stand-in for the RongCloud SDK's image loader (io.rong.imageloader.core.imageaware.ImageViewAware): Universal
// Image Loader's ImageViewAware.
package io.rong.imageloader.core.imageaware;

import android.widget.ImageView;

public class ImageViewAware extends com.nostra13.universalimageloader.core.imageaware.ImageViewAware implements ImageAware {
    public ImageViewAware(ImageView imageView) {
        super(imageView);
    }
}
