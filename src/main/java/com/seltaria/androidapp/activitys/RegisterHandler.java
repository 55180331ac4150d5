/*
 * Finishes RegisterInfoActivity with result code 100 when it receives message 0, which
 * RegisterCallback posts after a successful registration. Other message codes only reach the base
 * Handler.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler
{
    final RegisterInfoActivity activity;

    RegisterHandler(RegisterInfoActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0:
                activity.setResult(100);
                activity.finish();
                break;
        }
    }
}
