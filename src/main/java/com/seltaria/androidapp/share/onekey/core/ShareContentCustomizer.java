/*
 * Implementations edit the given share params in place for that platform; nothing is returned.
 */
package com.seltaria.androidapp.share.onekey.core;

import cn.sharesdk.framework.Platform;

/**
 * 分享前按平台修改分享内容
 */
public interface ShareContentCustomizer {
    void customize(Platform platform, Platform.ShareParams params);
}
