// Stand-in for the RongCloud SDK (io.rong.photoview.PhotoViewAttacher): the tap listener type of PhotoView.
package io.rong.photoview;

import android.view.View;

/**
 * Unlike the library's PhotoViewAttacher, this class attaches nothing to a view and only holds the
 * tap listener type.
 */
public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        /** x and y: where the photo was tapped, as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
