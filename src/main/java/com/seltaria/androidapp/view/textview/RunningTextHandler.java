/*
 * Animates a RunningTextView's text on the looper of the thread that built the view. Each message
 * shows currentValue, adds the step carried in msg.obj, and sends a copy of itself until the
 * target is reached.
 */
package com.seltaria.androidapp.view.textview;

import android.os.Handler;
import android.os.Message;

class RunningTextHandler extends Handler {
    final RunningTextView view;

    RunningTextHandler(RunningTextView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        view.setText(view.decimalFormat.format(view.currentValue).toString());
        view.currentValue += Double.parseDouble(msg.obj.toString());
        if (view.currentValue < view.targetValue) {
            Message message = view.handler.obtainMessage();
            message.obj = msg.obj;
            view.handler.sendMessage(message);
        } else {
            // Steps can overshoot, so the last frame always shows the exact targetValue rather
            // than the last sum.
            view.setText(view.decimalFormat.format(view.targetValue).toString());
        }
    }
}
