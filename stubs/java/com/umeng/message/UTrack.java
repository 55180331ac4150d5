// Stand-in for UMeng push (com.umeng.message), which needs the UMeng push servers and channel:
// records which pushed messages were opened.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
    private static UTrack instance;
    private final List<String> clicked = new ArrayList<>();

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) instance = new UTrack();
        return instance;
    }

    public void trackMsgClick(UMessage message) {
        if (message != null) clicked.add(message.msg_id);
    }
}
