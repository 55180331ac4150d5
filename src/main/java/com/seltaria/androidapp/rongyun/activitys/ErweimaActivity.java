/*
 * Shows a shareable QR business card for the signed-in user or, when a groupId extra is present,
 * for a group. initPage runs the steps in a fixed order: initViews sizes the card from the screen
 * width and sets qrSize; setUpCard reads the extras and preferences and fills in title, name,
 * avatar and colours; requestCardBackground asks the server for a background; generateQrCode
 * encodes a profile or group link. Name and avatar come from the local database first, with an
 * HTTP request as the fallback. Sharing snapshots the card into a full image and a thumbnail, then
 * opens a share panel.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.share.onekey.core.ShareBuilder;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;
import com.seltaria.androidapp.zxing.encoding.QrCodeEncoder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ErweimaActivity extends BaseFrameActivity implements View.OnClickListener {
    TextImageView integralView;
    TextView templeView;
    private RelativeLayout cardLayout;
    private CardView cardView;
    RoundImageView avatarView;
    TextView nameView;
    private ImageView qrView;
    private ImageView bgImage;
    private TextView hintView;
    private TextView titleView;
    Context context;
    private String groupId;
    private String userId;
    /**
     * Snapshot of cardView's drawing cache, taken in saveCardBitmap and saved as both the full
     * share image and the thumbnail.
     */
    private Bitmap cardBitmap;
    /**
     * File names are picked in setUpCard (user_share* versus group_share*), so personal and group
     * cards write to different files.
     */
    private String shareFileName;
    private String shareThumbName;
    private boolean isRedGroup;
    /**
     * Target thumbnail edge in dp; compressAndSave turns it into pixels and divides the card's
     * size by it to get the scale factor.
     */
    private int thumbDp = 240;
    /**
     * Computed in initViews and read by generateQrCode, so initViews must run before any QR is
     * encoded.
     */
    private int qrSize;
    /**
     * Filled in by shareQrCode each time the share panel is built, from the external storage
     * directory and the chosen file names.
     */
    String sharePath;
    String shareThumbPath;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_erweima);
        // Must be assigned before initViews, which passes context to DensityUtils.dip2px.
        context = this;

        // 初始化界面
        initViews();
        // 获取数据
        setUpCard();

        // 获取卡片背景图
        requestCardBackground();
        // 生成二维码
        generateQrCode();
    }

    /**
     * 应用卡片背景图
     */
    void applyCardBackground(Bitmap cardBitmap) {
        // A null bitmap changes nothing, so the styling applied in setUpCard stays.
        if (cardBitmap != null) {
            // In red mode the red_erweima resource on cardLayout and the visible bgImage are both
            // cleared, so the downloaded bitmap on cardView is what shows.
            if (isRedGroup) {
                bgImage.setVisibility(View.GONE);
                cardLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                cardView.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
            } else {
                cardView.setBackgroundDrawable(new BitmapDrawable(cardBitmap));
            }
        }
    }

    /**
     * 读取传入参数，设置卡片内容和样式
     */
    private void setUpCard() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        // The extra key is spelled "isRedgroup" with a lower-case g, and callers must use exactly
        // this key; it defaults to the normal style.
        isRedGroup = intent.getBooleanExtra("isRedgroup", false);
        // A null or empty groupId selects the personal card.
        if (TextUtils.isEmpty(groupId)) {
            shareFileName = "user_share.jpg";
            shareThumbName = "user_share_thumb.jpg";
            titleView.setText(getString(R.string.personal_qrcode));
            hintView.setText(getString(R.string.scan_to_add_me));

            SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
            // userId is only filled in this branch. In group mode it stays null and generateQrCode
            // builds the group URL without it.
            userId = sp.getString("userid", "");
            String newavatarUrl = sp.getString("avatar", "");
            // 加载头像
            loadAvatar(avatarView, newavatarUrl);
            // 加载用户名
            nameView.setText(sp.getString("realname", ""));
            // 加载庙宇
            loadUserInfo(userId);
        } else {
            shareFileName = "group_share.jpg";
            shareThumbName = "group_share_thumb.jpg";
            titleView.setText(getString(R.string.group_qrcode));
            hintView.setText(getString(R.string.scan_to_join_group));
            loadGroupInfo(groupId);
        }
        // 加载背景图
        if (isRedGroup) {
            bgImage.setVisibility(View.VISIBLE);
            cardLayout.setBackgroundResource(R.mipmap.red_erweima);
            nameView.setTextColor(getResources().getColor(R.color.color_ffe2b1));
            hintView.setTextColor(getResources().getColor(R.color.color_ffe2b1));
            templeView.setTextColor(getResources().getColor(R.color.color_ffe2b1));
            cardView.setSelected(true);
        } else {
            bgImage.setVisibility(View.GONE);
            cardLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            nameView.setTextColor(getResources().getColor(R.color.color_333));
            hintView.setTextColor(getResources().getColor(R.color.color_666));
            templeView.setTextColor(getResources().getColor(R.color.color_666));
            cardView.setSelected(false);
        }

    }


    private void initViews() {
        cardView = (CardView) findViewById(R.id.erweima_cardview_parent);
        bgImage = (ImageView) findViewById(R.id.erweima_imagebg);
        cardLayout = (RelativeLayout) findViewById(R.id.erweima_cardview);
        avatarView = (RoundImageView) findViewById(R.id.erweima_image);
        nameView = (TextView) findViewById(R.id.erweima_name);
        qrView = (ImageView) findViewById(R.id.erweima_image_pic);
        titleView = (TextView) findViewById(R.id.erweima_title);
        hintView = (TextView) findViewById(R.id.erweima_tishi);
        RelativeLayout title_parent = (RelativeLayout) findViewById(R.id.parent);
        findViewById(R.id.back_rl).setOnClickListener(this);
        findViewById(R.id.erweima_share).setOnClickListener(this);
        RelativeLayout qr_parent = (RelativeLayout) findViewById(R.id.item_parent);
        templeView = (TextView) findViewById(R.id.erweima_user_temple);
        integralView = (TextImageView) findViewById(R.id.erweima_integral);
        screenWidth = DisplayUtils.getScreenWidth(this);
        // Card width is 88% of the screen and its height 4/3 of that. For a 1080 px screen: w =
        // 950, h = 1266, horizontal_margin = 104, and qrSize = 950 - 208 = 742.
        int w = (int) (screenWidth * 0.88);
        int h = (int) (w * 4 / 3d);
        int horizontal_margin = (int) (w * 0.11);
        qrSize = w - 2 * horizontal_margin;// 二维码宽度
        // 调整正中二维码的大小
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                qrSize, qrSize);
        // The QR box is square (qrSize by qrSize) and sits below the title block, inset by the
        // same margin on both sides.
        lp2.addRule(RelativeLayout.BELOW, R.id.parent);
        lp2.setMargins(horizontal_margin, 0, horizontal_margin, 0);
        qr_parent.setLayoutParams(lp2);
        // 调整卡片的大小
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(w, h);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        cardView.setLayoutParams(lp1);
        // 调整顶部标题的高度
        int dpToPx = DensityUtils.dip2px(context, 60);
        // 9% of the card height becomes the gap above the avatar. The title block is that gap plus
        // the 60 dp avatar plus 25 px; with h = 1266 the gap is 113 px.
        int verticalMargin = (int) (h * 0.09);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, verticalMargin + dpToPx + 25);
        title_parent.setLayoutParams(lp);
        // 调整头像的大小
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(dpToPx, dpToPx);
        lp3.setMargins(horizontal_margin, verticalMargin, 0, DensityUtils.dip2px(context, 8));
        avatarView.setLayoutParams(lp3);
    }

    /**
     * 加载群头像和群名
     */
    private void loadGroupInfo(String groupId) {
        // 查询数据库是否已经存在当前群
        DatabaseManager dbManager = DatabaseManager.getInstance(this);
        // Looks up the cached group row first and only goes to the network when the cache gives no
        // usable name.
        Cursor cursor = dbManager.query("groupDetail", "groupId=?", new String[]{groupId});
        if (cursor != null && cursor.moveToFirst()) {
            String groupName = cursor.getString(cursor
                    .getColumnIndex("name"));
            String groupAvatar = cursor
                    .getString(cursor.getColumnIndex("avatar"));
            // Only a non-empty name counts as a cache hit. A row with an empty name falls through
            // to the request, and its avatar is not applied.
            if (!TextUtils.isEmpty(groupName)) {
                loadAvatar(avatarView, groupAvatar);
                nameView.setText(groupName);
                dbManager.closeCursor(cursor);
                dbManager.close();
                return;
            }
        }
        // The cursor and manager are closed on this path as well as on the early return above;
        // closeCursor is called even if query returned null.
        dbManager.closeCursor(cursor);
        dbManager.close();
        // With no network or no access token the card keeps an empty name and default avatar, and
        // no message is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        } else {
            SharedPreferences sp = getSharedPreferences("user_info",
                    MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);
            if (TextUtils.isEmpty(accessToken)) {
                return;
            }
            RequestParams params = new RequestParams();
            params.put("groupid", groupId);
            params.put("access_token", accessToken);
            // The response is handled by QrGroupInfoCallback, which receives this activity.
            HttpHelper.request(HttpMethod.GET, this,
                    "https://api.app.example/rongcloud/groupinfo/info", params,
                    new QrGroupInfoCallback(this));
        }
    }

    private void loadUserInfo(String userId) {
        DatabaseManager dbManager = DatabaseManager.getInstance(this);
        Cursor cursor = dbManager.query("users", "userId=?", new String[]{userId});
        if (cursor != null && cursor.moveToFirst()) {
            String userName = cursor.getString(cursor
                    .getColumnIndex("name"));
            String userAvatar = cursor
                    .getString(cursor.getColumnIndex("avatar"));
            String templeName = cursor.getString(cursor.getColumnIndex("templeName"));
            // The temple name is shown from the cache even when the name is missing and a request
            // follows.
            if (!TextUtils.isEmpty(templeName)) {
                templeView.setVisibility(View.VISIBLE);
                templeView.setText(templeName);
            }
            if (!TextUtils.isEmpty(userName)) {
                loadAvatar(avatarView, userAvatar);
                nameView.setText(userName);
                dbManager.closeCursor(cursor);
                dbManager.close();
                return;
            }
        }
        dbManager.closeCursor(cursor);
        dbManager.close();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        // In user mode userId comes from preferences with a default of "", so a missing id skips
        // the request.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        SharedPreferences sp = getSharedPreferences("user_info",
                MODE_PRIVATE);
        String accessToken = sp.getString("access_token", null);
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("access_token", accessToken);
        HttpHelper.request(HttpMethod.GET, this,
                "http://api.app.example/rongcloud/userinfo/user_info", params,
                new UserInfoCallback(this));
    }

    private void requestCardBackground() {
        SharedPreferences sp = getSharedPreferences("user_info",
                MODE_PRIVATE);
        String accessToken = sp.getString("access_token", null);
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        RequestParams params = new RequestParams();
        // The background type follows the card style: 1 for the red card, 0 for the normal one.
        params.put("type", isRedGroup ? 1 : 0); // 0普通 1红色
        params.put("access_token", accessToken);
        // The reply goes to CardBackgroundCallback, which receives this activity.
        HttpHelper.request(HttpMethod.POST, this,
                "http://api.app.example/v6_app/user/get_background_img", params,
                new CardBackgroundCallback(this));
    }

    final void loadImage(String imageUrl) {
        String url = imageUrl;

        // A relative path gets IMAGE_BASE_URL in front; anything starting with "http" (including
        // https) is used unchanged.
        if (!url.startsWith("http")) {
            url = ApiConfig.IMAGE_BASE_URL + url;
        }
        // The target ImageView is created here and never added to the layout, so the loaded bitmap
        // can only be reached through QrImageLoadListener.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, new ImageView(this), new QrImageLoadListener(this));
    }

    private void generateQrCode() {
        // groupId为空时生成个人名片二维码，否则生成群二维码
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(groupId)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.generate_qrcode_fail), 1);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            // 生成二维码
            String webHost = ApiConfig.WEB_BASE_URL;
            // For a personal card with userId "42" this yields WEB_BASE_URL +
            // "user/page/id/42/42", because the next branch appends the id a second time.
            String url = webHost + "user/page/id/" + userId;
            if (TextUtils.isEmpty(groupId)) {
                url = url + "/" + userId;
            } else {
                // The group URL replaces the whole string built above, for example WEB_BASE_URL +
                // "chat/groupId/7".
                url = webHost + "chat/groupId/" + groupId;
            }
            try {
                // The bitmap is encoded at qrSize pixels square, the same size given to the QR box
                // in initViews.
                Bitmap mBitmap = QrCodeEncoder.encode(url, qrSize);
                qrView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
            } catch (com.google.zxing.WriterException e) {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.generate_qrcode_fail), 1);
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        // Message 0 closes the screen, 1 shows an image file on qrView, and 2 shows the QR failure
        // warning and schedules 0.
        switch (msg.what) {
            case 0:
                finish();
                break;
            case 1:
                // msg.obj must be a String file path. The decoded image is set as qrView's
                // foreground, on top of the background drawable from generateQrCode.
                String path = (String) msg.obj;
                Bitmap mBitmap = BitmapFactory.decodeFile(path);
                qrView.setImageBitmap(mBitmap);
                break;
            case 2:
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.generate_qrcode_fail), 1);
                handler.sendEmptyMessageDelayed(0, 1000);
                break;
        }
    }

    void loadAvatar(ImageView avatar_img, String _imgStr) {
        String imgStr = _imgStr;
        // An empty or null URL becomes "", so the loader is always called with a non-null string.
        if (TextUtils.isEmpty(imgStr)) {
            imgStr = "";
        } else if (!imgStr.startsWith("http")) {
            imgStr = ApiConfig.IMAGE_BASE_URL + imgStr;
        }
        // Both branches make the same call with avatarOptions, so user and group avatars load
        // identically.
        if (TextUtils.isEmpty(groupId)) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgStr, avatar_img, ImageOptions.avatarOptions);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgStr, avatar_img, ImageOptions.avatarOptions);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.erweima_share:
                // The card is saved before the panel is built, so the image files exist when a
                // channel is tapped. Without the permission nothing happens here; the result
                // arrives later through onRequestPermissionsResult.
                if (PermissionUtils.hasStoragePermission(context)) {
                    saveCardBitmap();
                    shareQrCode();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
    }

    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String msg) {
        // Only request code 10001 is handled. grantResults[0] and [1] are both read, so the result
        // must hold at least two entries, and both must be granted before the same save-then-share
        // sequence runs.
        if (requestCode == 10001) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.showPermissionDenied(context, msg);
            } else {
                saveCardBitmap();
                shareQrCode();
            }
        }
    }

    private void shareQrCode() {

        // A static flag in ShareUtils is set before the panel is built.
        ShareUtils.shareWithBitmap = true;
        //首先获取构建者
        ShareBuilder builder = new ShareBuilder();
        //初始化
        builder.prepare();
        // Both paths sit in an "exampleapp" directory under the external storage root and use the
        // file names chosen in setUpCard.
        String dir = Environment.getExternalStorageDirectory().getPath() + File.separator + "exampleapp";
        sharePath = dir + File.separator + shareFileName;
        shareThumbPath = dir + File.separator + shareThumbName;
        builder.setFilePath(sharePath);
        //设置分享的标题
        String title = context.getString(R.string.app_name) + getString(R.string.site_postfix);
        builder.setTitle(title);


        //添加分享渠道
        builder.addCustomLogo(BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_icon), context.getString(R.string.app_name), new QrShareClickListener(this));
        builder.addCustomLogo(BitmapFactory.decodeResource(context.getResources(), R.mipmap.copy_link), "no_copy_link", new QrSaveClickListener(this));

        //最后设置显示
        builder.show(context);
    }

    private void saveCardBitmap() {

        // The drawing cache is enabled only long enough to capture the card as rendered, including
        // its background and QR image, and is turned off after both saves.
        cardView.setDrawingCacheEnabled(true);
        cardBitmap = cardView.getDrawingCache();
        // The full-size image is saved through the three-argument saveBitmap; the thumbnail goes
        // through compressAndSave.
        BitmapUtils.saveBitmap(cardBitmap, shareFileName, context);
        compressAndSave(cardBitmap, shareThumbName);
        cardView.setDrawingCacheEnabled(false);
    }

    /**
     * Shrinks the bitmap by a whole-number factor so it is near thumbDp, then saves it and returns
     * the path from BitmapUtils. At density 3 the target is 720 px; a 950 by 1266 card gives
     * factors round(1.32) = 1 and round(1.76) = 2, so the thumbnail is 475 by 633.
     */
    public String compressAndSave(Bitmap bitmap, String fileName) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        String path = null;
        int bScale = Math.round((float) w / DensityUtils.dip2px(this,
                thumbDp));
        int bScale2 = Math.round((float) h / DensityUtils.dip2px(this,
                thumbDp));
        // When both factors round to 1 or less (sides under about 1.5 times the target), the
        // bitmap is saved unchanged.
        if (bScale <= 1 && bScale2 <= 1) {
            path = BitmapUtils.saveBitmap(bitmap, fileName);
        } else {
            // Dividing both sides by the larger factor keeps the aspect ratio and brings the
            // longer side down to about the target.
            int bScale_max = bScale > bScale2 ? bScale : bScale2;
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap,
                    w / bScale_max, h / bScale_max);
            path = BitmapUtils.saveBitmap(thumbnail, fileName);
        }
        return path;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking starts here and is ended in onPause, so the two calls stay
        // paired.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the HTTP requests this screen started with itself as context (group or user info
        // and background).
        HttpHelper.cancelRequests(this, true);
    }

}
