package com.seltaria.androidapp.share.kit.core;

/**
 * 分享目标：type 为目标类型（分享图片、复制链接等），菜单中显示的文字也由它决定
 */
public class ShareTarget {
    private static final ShareTarget BITMAP_TARGET = new ShareTarget("bitmap");
    private static final ShareTarget LINK_TARGET = new ShareTarget("copy_link");

    public String type;

    public ShareTarget(String type) {
        this.type = type;
    }

    /**
     * 以图片分享的目标
     */
    public static ShareTarget getBitmapTarget() {
        return BITMAP_TARGET;
    }

    /**
     * 复制链接的目标
     */
    public static ShareTarget getLinkTarget() {
        return LINK_TARGET;
    }

    @Override
    public String toString() {
        return type;
    }
}
