/*
 * Builds and shows the one-key share panel for app content. The three entry points fill a
 * ShareBuilder the same way: a title, intro text that falls back to a fixed site link, an image
 * URL resolved against the image host or a default share image, and a link made absolute with the
 * share prefix. That link serves as URL, site URL and title URL. ShareTextCustomizer then adjusts
 * the text and share type per platform. ShareActionListener shows a toast with the result and, on
 * success, creates IntegralChecker instances. The static shareWithBitmap flag is true only after
 * shareFullContent.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.share.onekey.core.ShareBuilder;
import com.seltaria.androidapp.share.onekey.core.ShareContentCustomizer;

import java.util.HashMap;

/**
 * 分享工具类
 *
 */
public class ShareUtils {

    // 分享内容是否为图片还是链接
    public static boolean shareWithBitmap = false;

    /**
     * 以链接分享全部内容
     *
     * @param context
     */
    public static void shareLink(Context context, String scenicName,
                                 String templeIntro, String templePicture,
                                 String accessUrl) {
        // The link-only methods clear the flag; only shareFullContent sets it.
        ShareUtils.shareWithBitmap = false;
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.prepare();

        shareBuilder.setTitle(scenicName);
        // Empty intro text is replaced by a fixed site link, so the shared text is never empty.
        if (TextUtils.isEmpty(templeIntro)) {
            templeIntro = "http://appservice.example";
        }
        // An absolute http(s) image path is used as it is, a relative one gets IMAGE_BASE_URL in
        // front, and a missing one falls back to DEFAULT_SHARE_IMAGE_URL.
        if (!TextUtils.isEmpty(templePicture)) {
            if (templePicture.startsWith("http")) {
                shareBuilder.setImageUrl(templePicture);
            } else {
                shareBuilder.setImageUrl(ApiConfig.IMAGE_BASE_URL + templePicture);
            }
        } else {
            shareBuilder.setImageUrl(ApiConfig.DEFAULT_SHARE_IMAGE_URL);
        }

        // accessUrl must not be null; a relative path such as "a/1" becomes SHARE_URL_PREFIX +
        // "a/1".
        if (!accessUrl.startsWith("http")) {
            accessUrl = ApiConfig.SHARE_URL_PREFIX + accessUrl;
        }

        shareBuilder.setUrl(accessUrl);

        shareBuilder.setSiteName(context.getString(R.string.app_name));

        shareBuilder.setSiteUrl(accessUrl);
        shareBuilder.setTitleUrl(accessUrl);
        shareBuilder.setShareContentCustomizer(new ShareTextCustomizer(templeIntro, accessUrl));
        // With a null target user, a successful share creates a single
        // IntegralChecker("transpond", false, null).
        shareBuilder.setCallback(new ShareActionListener("transpond", null));

        shareBuilder.show(context);
    }

    /**
     * 以链接分享全部内容
     *
     * @param context
     */
    public static void shareLinkWithChannel(Context context,
                                            String scenicName, String templeIntro, String templePicture,
                                            String accessUrl, String channel) {
        ShareUtils.shareWithBitmap = false;
        ShareBuilder shareBuilder = new ShareBuilder();
        // The only difference from shareLink: the channel is set on the builder before prepare()
        // runs.
        shareBuilder.setChannel(channel);
        shareBuilder.prepare();

        shareBuilder.setTitle(scenicName);
        if (TextUtils.isEmpty(templeIntro)) {
            templeIntro = "http://appservice.example";
        }
        if (!TextUtils.isEmpty(templePicture)) {
            if (templePicture.startsWith("http")) {
                shareBuilder.setImageUrl(templePicture);
            } else {
                shareBuilder.setImageUrl(ApiConfig.IMAGE_BASE_URL + templePicture);
            }
        } else {
            shareBuilder.setImageUrl(ApiConfig.DEFAULT_SHARE_IMAGE_URL);
        }
        if (!accessUrl.startsWith("http")) {
            accessUrl = ApiConfig.SHARE_URL_PREFIX + accessUrl;
        }
        shareBuilder.setUrl(accessUrl);
        shareBuilder.setSiteName(context.getString(R.string.app_name));
        shareBuilder.setSiteUrl(accessUrl);
        shareBuilder.setTitleUrl(accessUrl);
        shareBuilder.setShareContentCustomizer(new ShareTextCustomizer(templeIntro, accessUrl));
        shareBuilder.setCallback(new ShareActionListener("transpond", null));
        shareBuilder.show(context);
    }

    /**
     * 分享图片和链接
     *
     * @param context
     * @param title
     * @param content
     * @param imagePath
     * @param shareUrl
     */
    public static void shareFullContent(Context context, String title,
                                        String content, final String imagePath, String shareUrl, final String shareType,
                                        final String... shareTargetId) {
        // Marks this share as the bitmap variant.
        ShareUtils.shareWithBitmap = true;
        final ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.prepare();

        shareBuilder.setTitle(title);
        if (TextUtils.isEmpty(content)) {
            content = "http://appservice.example";
        }

        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("http")) {
                shareBuilder.setImageUrl(imagePath);
            } else {
                shareBuilder.setImageUrl(ApiConfig.IMAGE_BASE_URL + imagePath);
            }
        } else {
            shareBuilder.setImageUrl(ApiConfig.DEFAULT_SHARE_IMAGE_URL);
        }

        if (!shareUrl.startsWith("http")) {
            shareUrl = ApiConfig.SHARE_URL_PREFIX + shareUrl;
        }

        shareBuilder.setUrl(shareUrl);

        shareBuilder.setSiteName(context.getString(R.string.app_name));

        shareBuilder.setSiteUrl(shareUrl);
        shareBuilder.setTitleUrl(shareUrl);
        shareBuilder.setShareContentCustomizer(new ShareTextCustomizer(content, shareUrl));
        shareBuilder.setCallback(new ShareActionListener("transpond", null));

        // Two extra panel entries are added. The first, labelled with the app name, hands the
        // title, text, target ids, type and image path to ShareClickListener. The copy_link entry
        // gives CopyLinkClickListener the absolute shareUrl. shareTargetId arrives as an array,
        // which is empty when the caller passes no ids.
        shareBuilder.addCustomLogo(BitmapFactory.decodeResource(context
                        .getResources(), R.mipmap.share_icon),
                context.getString(R.string.app_name),
                new ShareClickListener(title, content, shareTargetId, shareType, imagePath, context));

        shareBuilder.addCustomLogo(
                BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.copy_link),
                "copy_link",
                new CopyLinkClickListener(context, shareUrl));

        shareBuilder.show(context);
    }

    /**
     * 分享回调
     *
     */
    public static class ShareActionListener implements PlatformActionListener {
        private String actionType;
        private String commentTargetUserId;

        // 是否为当前用户自己分享
        private boolean isMySelf;

        /**
         * isMySelf is decided once, here, by comparing the stored userid with commentTargetUserId;
         * no stored id, or a null target, gives false.
         */
        public ShareActionListener(String actionType, String commentTargetUserId) {
            this.actionType = actionType;
            this.commentTargetUserId = commentTargetUserId;

            SharedPreferences pref = MyApp.getInstance()
                    .getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String userId = pref.getString("userid", null);
            if (TextUtils.isEmpty(userId)) {
                isMySelf = false;
            } else {
                if (userId.equals(commentTargetUserId)) {
                    isMySelf = true;
                } else {
                    isMySelf = false;
                }
            }
        }

        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            // Uses the application context, so the toast does not depend on a live activity.
            Toast.makeText(
                    MyApp.getInstance(),
                    MyApp.getInstance().getString(R.string.share_successfully),
                    Toast.LENGTH_SHORT).show();
            // When the target is the current user, no checker is created for actionType; otherwise
            // one is created for actionType and the target.
            if (isMySelf) {
                // 区别是否自己分享，如果是自己分享则不需增加分享所得
            } else {
                new IntegralChecker(actionType, false, commentTargetUserId);
            }
            // Any non-empty target also creates a second checker for "transpond" with no target,
            // even when isMySelf is true. With current user "u1": target "u2" gives two checkers,
            // target "u1" gives only the transpond one, and a null target gives one checker for
            // actionType with no target.
            if (!TextUtils.isEmpty(commentTargetUserId)) {
                new IntegralChecker(
                                "transpond",
                                false, null);
            }
        }

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            // Failure and cancel only show a toast and create no checker.
            Toast.makeText(MyApp.getInstance(),
                    MyApp.getInstance().getString(R.string.share_error),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform plat, int action) {
            Toast.makeText(MyApp.getInstance(),
                    MyApp.getInstance().getString(R.string.cancel_share),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 文本分享
     *
     */
    public static class ShareTextCustomizer implements ShareContentCustomizer {

        private String text;
        private String url;

        public ShareTextCustomizer(String text, String url) {
            this.text = text;
            this.url = url;
        }

        @Override
        public void customize(cn.sharesdk.framework.Platform platform,
                              Platform.ShareParams params) {
            // A null platform leaves params untouched.
            if (platform != null) {
                // Sina Weibo gets the link joined directly to the text, as text + url with no
                // separator; every other platform gets the text alone.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    params.setText(text + url);
                } else {
                    params.setText(text);
                }
                // Both WeChat targets get share type 4; other platforms keep the builder's
                // setting.
                if ("Wechat".equals(platform.getName())) {
                    params.setShareType(4);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    params.setShareType(4);
                }
            }
        }
    }

}
