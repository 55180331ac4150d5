/*
 * Phone-state listener that pauses the service's media player when a call starts ringing, then
 * refreshes the service's notification to match.
 */
package com.seltaria.androidapp.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
    final VoiceOpenService service;

    PhoneCallListener(VoiceOpenService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Only RINGING is handled; other states, including idle after a call, do not resume
        // playback.
        switch(state){
            case TelephonyManager.CALL_STATE_RINGING:
                if(service.mediaPlayer != null){
                    service.mediaPlayer.pause();
                    service.updateNotification();
                }
                break;
        }
    }
}
