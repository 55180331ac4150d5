/*
 * Handler for ProPosalActivity that finishes the activity on message 200, the delayed message
 * ProposalUploadCallback sends after a successful upload. Other message codes are ignored.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

class ProposalHandler extends Handler
{
    final ProPosalActivity activity;

    ProposalHandler(ProPosalActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 200:
                activity.finish();
                break;
        }
    }
}
