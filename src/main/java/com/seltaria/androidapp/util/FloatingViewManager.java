/*
 * Holds one app-wide floating view and its VoiceOpenService, along with static flags and the
 * current URL, title and id that any caller can read or set. The instance is created lazily
 * through the holder class. reset clears the view and service but leaves the static fields as they
 * are.
 */
package com.seltaria.androidapp.util;

import android.view.View;
import android.view.ViewGroup;

import com.seltaria.androidapp.service.VoiceOpenService;

public class FloatingViewManager {
    public static boolean isShowing = false;
    public static boolean isRecording = false;
    public static String currentUrl;
    public static String currentTitle;
    public static String currentId;

    private static class SingletonHolder {
        private static FloatingViewManager INSTANCE = new FloatingViewManager();
    }

    private FloatingViewManager() {
    }

    public static FloatingViewManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Detaching first lets the caller add the view to a new parent, because Android refuses to add
     * a view that still has one.
     */
    public View getView() {
        removeViewFromParent();
        return view;
    }

    public void setView(View v) {
        view = v;
    }

    private View view;
    private VoiceOpenService service;

    public VoiceOpenService getService() {
        return service;
    }

    public void setService(VoiceOpenService service) {
        this.service = service;
    }

    public void removeViewFromParent() {
        if (view != null) {
            if(view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    public void reset() {
        view = null;
        service = null;
    }
}
