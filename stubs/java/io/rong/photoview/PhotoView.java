// Stand-in for the RongCloud SDK (io.rong.photoview.PhotoView): an ImageView that fits its photo and tells a
// listener whether a single tap hit the photo or the space around it.
package io.rong.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnPhotoTapListener listener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) tap(e.getX(), e.getY());
                else performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.listener = listener;
    }

    private void tap(float x, float y) {
        Drawable d = getDrawable();
        RectF bounds = d == null ? null : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        if (bounds != null) getImageMatrix().mapRect(bounds);
        if (bounds != null && bounds.contains(x, y)) {
            listener.onPhotoTap(this, (x - bounds.left) / bounds.width(), (y - bounds.top) / bounds.height());
        } else {
            listener.onOutsidePhotoTap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the library's PhotoView, touches here reach only tap and long-press detection, so
        // pinching, dragging and double-tapping never zoom or pan the photo.
        detector.onTouchEvent(event);
        return true;
    }
}
