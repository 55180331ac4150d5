/*
 * A TextView that displays a number through a DecimalFormat. runToValue stores a target, resets
 * the current value to zero and runs a RunningTextTask, built from this view, on the view's own
 * thread pool; a zero target is shown at once instead.
 */
package com.seltaria.androidapp.view.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunningTextView extends TextView {

    DecimalFormat decimalFormat;
    Handler handler;
    int frames = 50;
    public double targetValue;
    double currentValue = 0;
    private ExecutorService executor;


    public RunningTextView(Context context) {
        super(context);
        initView();
    }

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RunningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public int getFrames() {
        return frames;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    /**
     * Replaces the default "00.00" pattern; DecimalFormat rejects an invalid pattern with
     * IllegalArgumentException.
     */
    public void setFormat(String format) {
        decimalFormat = new DecimalFormat(format);
    }

    private void initView() {
        // A cached pool creates threads as needed, so overlapping runToValue calls can each get a
        // thread.
        executor = Executors.newCachedThreadPool();
        decimalFormat = new DecimalFormat("00.00");
        handler = new RunningTextHandler(this);
    }

    public void runToValue(double doubleK) {
        // With the default pattern, runToValue(0) displays "00.00" and starts no task.
        if (doubleK == 0) {
            setText(decimalFormat.format(0).toString());
        } else {
            targetValue = doubleK;
            // Resetting here makes every run start from zero.
            currentValue = 0;
            executor.execute(new RunningTextTask(this));
        }
    }
}
