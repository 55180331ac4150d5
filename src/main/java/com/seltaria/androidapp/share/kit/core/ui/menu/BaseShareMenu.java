package com.seltaria.androidapp.share.kit.core.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.seltaria.androidapp.share.kit.core.ShareContext;

import java.util.ArrayList;

/**
 * 分享菜单：onCreate 时由子类根据可选目标生成条目列表
 */
public abstract class BaseShareMenu {
    private final ShareContext shareContext;
    private ShareItemList items;

    public BaseShareMenu(ShareContext shareContext) {
        this.shareContext = shareContext;
    }

    protected abstract ShareItemList createItems(ArrayList<Object> targets);

    public void onCreate() {
        items = createItems(shareContext.getTargets());
    }

    public ShareItemList getItems() {
        return items;
    }

    public Context getContext() {
        return shareContext.getContext();
    }

    protected void requestPortraitOrientation() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
