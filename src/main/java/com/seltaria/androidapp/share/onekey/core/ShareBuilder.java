package com.seltaria.androidapp.share.onekey.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltaria.androidapp.R;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 一键分享：收集分享内容，show 时弹出平台和自定义入口的列表，选择平台后交给 ShareSDK 分享；
 * 设置了渠道时直接分享到该平台
 */
public class ShareBuilder {
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME,
            SinaWeibo.NAME, Facebook.NAME, Twitter.NAME};

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String imagePath;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private String channel;
    private PlatformActionListener callback;
    private ShareContentCustomizer customizer;
    private final List<CustomLogo> customLogos = new ArrayList<>();

    private static class CustomLogo {
        final Bitmap logo;
        final String label;
        final View.OnClickListener listener;

        CustomLogo(Bitmap logo, String label, View.OnClickListener listener) {
            this.logo = logo;
            this.label = label;
            this.listener = listener;
        }
    }

    /**
     * 清空上次的分享内容（渠道保留）
     */
    public void prepare() {
        title = titleUrl = text = imageUrl = imagePath = url = comment = site = siteUrl = null;
        callback = null;
        customizer = null;
        customLogos.clear();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFilePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSiteName(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizer(ShareContentCustomizer customizer) {
        this.customizer = customizer;
    }

    /**
     * 在平台列表后加一个自定义入口（应用内分享、复制链接等）
     */
    public void addCustomLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customLogos.add(new CustomLogo(logo, label, listener));
    }

    public void show(final Context context) {
        if (!TextUtils.isEmpty(channel)) {
            share(channel);
            return;
        }
        final Dialog dialog = new Dialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String platform : PLATFORMS) {
            TextView item = newItem(context, platform, null);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    share(platform);
                }
            });
            list.addView(item);
        }
        for (final CustomLogo logo : customLogos) {
            // A label that names a string resource ("copy_link") shows that string.
            int labelId = context.getResources().getIdentifier(logo.label, "string", context.getPackageName());
            TextView item = newItem(context, labelId != 0 ? context.getString(labelId) : logo.label, logo.logo);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (logo.listener != null) {
                        logo.listener.onClick(v);
                    }
                }
            });
            list.addView(item);
        }
        TextView cancel = newItem(context, context.getString(R.string.cancel), null);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        list.addView(cancel);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        dialog.setContentView(scrollView);
        dialog.show();
    }

    private TextView newItem(Context context, String label, Bitmap logo) {
        TextView item = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setText(label);
        if (logo != null) {
            BitmapDrawable icon = new BitmapDrawable(context.getResources(), logo);
            int size = padding * 3;
            icon.setBounds(0, 0, size, size);
            item.setCompoundDrawables(icon, null, null, null);
            item.setCompoundDrawablePadding(padding);
        }
        return item;
    }

    private void share(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setImagePath(imagePath);
        params.setUrl(url);
        params.setComment(comment);
        params.setSite(site);
        params.setSiteUrl(siteUrl);
        if (!TextUtils.isEmpty(url)) {
            params.setShareType(Platform.SHARE_WEBPAGE);
        } else if (!TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(imageUrl)) {
            params.setShareType(Platform.SHARE_IMAGE);
        } else {
            params.setShareType(Platform.SHARE_TEXT);
        }
        if (customizer != null) {
            customizer.customize(platform, params);
        }
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
