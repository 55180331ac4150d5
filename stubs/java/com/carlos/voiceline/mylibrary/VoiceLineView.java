// Stand-in for the VoiceLine library's VoiceLineView: draws a wave line whose height follows the
// last volume set (0..100).
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;
    private float phase;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour and stroke are fixed here, and attrs only goes to View; the library's view
        // reads its line colours and drawing mode from XML attributes.
        paint.setColor(0xFF3F51B5);
        paint.setStrokeWidth(3);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        phase += 0.5f;
        invalidate();
    }

    public int getVolume() {
        return volume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float mid = h / 2f, amp = mid * volume / 100f;
        float lastX = 0, lastY = mid;
        for (int x = 1; x <= w; x += 4) {
            float y = mid + (float) (amp * Math.sin(x / 20f + phase));
            canvas.drawLine(lastX, lastY, x, y, paint);
            lastX = x;
            lastY = y;
        }
    }
}
