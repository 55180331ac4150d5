/*
 * Scales the whole view between 1x and 4x with two-finger pinches and turns taps into listener
 * calls. The scale detector and the gesture detector both see every touch, so a pinch and a double
 * tap share the one scale field. setZoom clamps that field before applying it to the view's scaleX
 * and scaleY.
 */
package com.seltaria.androidapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片：双击还原，单击通知 onTouchClick(false)，长按通知 onTouchClick(true)
 */
public class MyZoomImageView extends ImageView {

    public interface OnTouchClickListener {
        void onTouchClick(MyZoomImageView image, boolean longPress);
    }

    private static final float MAX_SCALE = 4f;
    private OnTouchClickListener touchClickListener;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public MyZoomImageView(Context context) {
        this(context, null);
    }

    public MyZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply: scale 2 with factor 1.5 gives 3, while factor 3 would give 6,
                // which is clamped to 4.
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Fires only after the double-tap timeout passes without a second tap, so a double tap
            // never reports a single click.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchClickListener != null) {
                    touchClickListener.onTouchClick(MyZoomImageView.this, false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between sizes: any zoom above 1 resets to 1, otherwise the view zooms to
                // 2.
                setZoom(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (touchClickListener != null) {
                    touchClickListener.onTouchClick(MyZoomImageView.this, true);
                }
            }
        });
    }

    private void setZoom(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        // The pivot defaults to the view's centre, so the zoom grows from the middle rather than
        // from the pinch point.
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setOnTouchClick(OnTouchClickListener listener) {
        this.touchClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of each touch stream coming to the detectors;
        // super.onTouchEvent is never called, so a plain OnClickListener on this view never fires.
        return true;
    }

    /**
     * 当前显示的图片，没有图片时返回 null
     */
    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned as it is.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no size report -1, so they are drawn into a 1 by 1 bitmap, which keeps
        // createBitmap from getting a width or height below 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
