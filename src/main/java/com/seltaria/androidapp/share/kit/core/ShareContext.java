package com.seltaria.androidapp.share.kit.core;

import android.content.Context;

import java.util.ArrayList;

/**
 * 一次分享的上下文：所在界面和可选的分享目标
 */
public class ShareContext {
    private final Context context;
    private final ArrayList<Object> targets;

    public ShareContext(Context context, ArrayList<Object> targets) {
        this.context = context;
        this.targets = targets == null ? new ArrayList<Object>() : targets;
    }

    public Context getContext() {
        return context;
    }

    public ArrayList<Object> getTargets() {
        return targets;
    }
}
