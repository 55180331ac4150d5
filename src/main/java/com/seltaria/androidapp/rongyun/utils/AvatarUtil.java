package com.seltaria.androidapp.rongyun.utils;

import android.content.ContentResolver;
import android.content.Context;

import com.seltaria.androidapp.R;

/**
 * 默认头像：以 android.resource:// 形式返回应用内置图片的地址，可直接交给图片加载器
 */
public class AvatarUtil {

    private static String resourceUri(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }

    public static String getDefaultUserAvatar(Context context) {
        return resourceUri(context, R.mipmap.default_user_noimg);
    }

    public static String getDefaultGroupAvatar(Context context) {
        return resourceUri(context, R.mipmap.rc_default_group_portrait);
    }

    /**
     * 官方客服会话的头像使用应用图标
     */
    public static String getCustomerServiceAvatar(Context context) {
        return resourceUri(context, R.mipmap.app_logo);
    }
}
