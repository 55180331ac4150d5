/*
 * Computes the step size off the UI thread and sends the first message, which starts
 * RunningTextHandler's loop.
 */
package com.seltaria.androidapp.view.textview;

import android.os.Message;

class RunningTextTask implements Runnable {
    final RunningTextView view;

    RunningTextTask(RunningTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Message message = view.handler.obtainMessage();
        double unitStep = view.targetValue / view.frames;
        // Each step is at least 0.01; e.g. a target of 0.3 over 50 frames gives 0.006, which is
        // raised to 0.01, so the run takes 30 steps.
        unitStep = unitStep < 0.01 ? 0.01 : unitStep;
        message.obj = unitStep;
        view.handler.sendMessage(message);
    }
}
