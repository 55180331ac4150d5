/*
 * Round progress control for a voice item: a ring with a progress arc, a percent label, pause bars
 * while playing, and a check mark once progress reaches max. Colors, sizes, max and arc style come
 * from XML attributes in the constructor. setProgress redraws, and onDraw picks what to show from
 * progress, playing and showText. Touches toggle playing and report it to an
 * OnVoiceItemClickListener on release; after the check mark is drawn the view disables itself and
 * stops toggling.
 */
package com.seltaria.androidapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seltaria.androidapp.R;

public class CircleView extends View {
    private OnVoiceItemClickListener itemClickListener;
    private int max;
    private int progress;
    private int ringColor;
    private int progressColor;
    private int percent;
    private int textColor;
    private float textSize;
    private float strokeWidth;
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;
    private int radius;
    private Paint paint;
    private RectF arcRect;
    private int style;
    /**
     * playing starts false and showText true, so a fresh view shows the percent label until it is
     * first tapped.
     */
    private boolean playing = false;
    private boolean showText = true;
    private float textWidth;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint();
        // Attributes are read by index in R.styleable.CircleView order. Unset ones fall back to a
        // black ring, red progress, blue text, text size 40, stroke 6, max 100 and arc style 0.
        TypedArray tattr = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        ringColor = tattr.getColor(0, Color.BLACK);
        progressColor = tattr.getColor(1, Color.RED);
        textColor = tattr.getColor(3, Color.BLUE);
        textSize = tattr.getDimension(4, 40);
        strokeWidth = tattr.getDimension(2, 6);
        max = tattr.getInteger(5, 100);
        style = tattr.getInt(7, 0);
        tattr.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        //1.绘制圆环颜色和效果
        centerX = this.getWidth() / 2;
        centerY = this.getHeight() / 2;
        // Pulls the ring in by half the stroke so it fits the width, e.g. width 100 with stroke 6
        // gives radius 47.
        radius = (int) (centerX - strokeWidth / 2);
        arcRect = new RectF(centerX - radius, centerX - radius,
                centerX + radius, centerX + radius);

        paint.setColor(ringColor);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerX, radius, paint);


        // 正在下载的情况,并且进度小于最大值（防止播放完成后一直存在）
        if (playing && progress < max) {
            // Pause bars are two vertical lines an eighth of the width on either side of center,
            // each reaching a fifth of the height above and below it.
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            //绘制‖
            canvas.drawLine(centerX - getWidth() / 8, centerY - getHeight() / 5,
                    centerX - getWidth() / 8, centerY + getHeight() / 5, paint);
            canvas.drawLine(centerX + getWidth() / 8, centerY - getHeight() / 5,
                    centerX + getWidth() / 8, centerY + getHeight() / 5, paint);

        }


        //3.绘制进度百分比
        if (showText || progress == max) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // 下载未完成的情况，并且进度小于最大值（防止播放完成后一直存在）
            if (!playing && progress < max) {
                // Integer percent of max, e.g. progress 37 of max 200 gives 18 and draws "18%",
                // centered horizontally with its baseline half a text size below center.
                percent = (int) (((float) progress / (float) max) * 100);
                textWidth = paint.measureText(percent + "%");
                canvas.drawText(percent + "%", centerX - textWidth / 2,
                        centerX + textSize / 2, paint);

                //绘制下载完成的标志√
            } else if (progress == max) {
                //当前已打勾就不可以再点击
                setEnabled(false);
                paint.setStrokeWidth(strokeWidth);
                // The check mark is two strokes: a short one down-right to a sixth of the height
                // below center, then a long one up to a quarter above it.
                canvas.drawLine(centerX - getWidth() / 5, centerY,
                        centerX - getWidth() / 20, centerY + getHeight() / 6, paint);
                canvas.drawLine(centerX - getWidth() / 20 - 2, centerY + getHeight() / 6 - 2,
                        centerX + getWidth() / 4, centerY - getHeight() / 4, paint);

            }
        }

        //2.绘制圆弧
        //用于定义的圆弧的形状和大小的界限
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        // Style 0 strokes an arc and style 1 fills a wedge, skipped at zero progress. Either one
        // sweeps clockwise from three o'clock by 360 * progress / max in integer degrees, e.g. 25
        // of 100 gives 90. Other styles draw no arc.
        switch (style) {
            case 0: {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(arcRect, 0, (360 * progress) / max, false, paint);  //根据进度画圆弧
                break;
            }
            case 1: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0){
                    canvas.drawArc(arcRect, 0, (360 * progress) / max, true, paint);  //根据进度画圆弧
                }
                break;
            }
        }

    }


    /**
     * Takes any value without clamping. Only a value equal to max shows the check mark and
     * disables the view on the next draw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    private int getProgress() {
        return progress;
    }

    private void setMax(int max) {
        this.max = max;
    }

    private int getMax() {
        return max;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled circle (a finished item) takes no tap, as a disabled view does.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Playing and text visibility switch on press; the listener hears the new state on
                // release, and a cancelled gesture switches them back.
                playing = !playing;
                showText = !showText ? true : false;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:

                if (itemClickListener != null) {
                    // Reports the state already toggled on press, e.g. a tap on a paused item
                    // passes true.
                    itemClickListener.onPlayToggle(this, playing);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                playing = !playing;
                showText = !showText;
                invalidate();
                break;
        }
        // With a listener set, every touch of an enabled circle is consumed so the view still
        // receives the UP event.
        if (itemClickListener != null) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }

    }

    public void setOnVoiceItemClickListener(OnVoiceItemClickListener onVoiceItemClickListener) {
        this.itemClickListener = onVoiceItemClickListener;
    }

    public interface OnVoiceItemClickListener {
        void onPlayToggle(CircleView view, boolean playing);
    }
}
