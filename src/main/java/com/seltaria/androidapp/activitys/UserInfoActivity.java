/*
 * Shows and edits the signed-in user's profile: avatar, nickname or real name, temple, QR code,
 * level, location and authentication status. It fills its views from the "user_info"
 * SharedPreferences and the launching intent, then switches labels and click behaviour on whether
 * the stored type is "user" or "master". An avatar change runs as a chain of results: camera or
 * gallery, then a 1:1 crop into a fixed file, then compression, an OssUploader upload, and a POST
 * of the returned URL. A registered broadcast receiver keeps the nickname, temple and avatar in
 * step with changes made on other screens until onDestroy unregisters it.
 */
package com.seltaria.androidapp.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterAuthentic.AddTempleRegisterActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.CancelOrSwitchRegisterTempleActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.MasterAuthenticActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.TempleAuthenticPromptActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.ErweimaActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.RandomUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Acts as its own click listener for the page and popup views, and as the OssUploader callback
 * target for the avatar bytes it sends.
 */
public class UserInfoActivity extends BaseFrameActivity implements View.OnClickListener, OssUploader.UploadListener {
    /**
     * Set to this activity in initPage before any other step, because every later preferences read
     * and intent goes through it.
     */
    Context context;
    /**
     * Holds the compressed cropped image only while it is turned into upload bytes; it is null
     * when the crop file could not be decoded.
     */
    Bitmap avatarBitmap;
    /**
     * Created lazily on the first avatar tap and then reused, so its listeners are attached only
     * once.
     */
    private PopupWindow photoPopup;
    /**
     * Rebuilt on every successful crop; it formats the local timestamp used in the upload key.
     */
    private DateFormat dateFormat;
    RoundImageView avatarImage;
    /**
     * Kept so that onDestroy can unregister the same instance it registered.
     */
    private UserInfoReceiver receiver;
    private ImageLoader imageLoader;
    private final int spareRequestA = 4;//闲置
    /**
     * Request codes must stay distinct, because onActivityResult picks its branch by them alone; 1
     * to 3 form the avatar chain and 5 and 6 the temple screens.
     */
    private final int addTempleRequest = 5;//添加庙宇
    private final int cancelTempleRequest = 6;//注销或切换庙宇
    private final int pickImageRequest = 1;//点击从本地图库选择图片
    private final int captureImageRequest = 2;//点击相机拍照
    private final int cropImageRequest = 3;//对图片进行裁剪
    private final int spareRequestB = 11;//闲置
    private TextView titleText;
    private TextView masterStatusText;
    private TextView isMasterText;
    private RelativeLayout headViewLayout;
    private RelativeLayout backLayout;
    private RelativeLayout selfLayout;
    private TextView selfTitleText;
    private RelativeLayout qrCodeLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout levelLayout;
    private RelativeLayout authenticationLayout;
    private RelativeLayout deliverGoodsPlaceLayout;
    private TextView nickNameText;
    private TextView zhihuiNumberText;
    private TextView templeNameText;
    private TextView levelText;
    private TextView addressText;
    private ImageView rightArrow;

    /**
     * The profile strings below come from "user_info" with an empty-string default, so the equals
     * checks on them cannot throw even when a key is missing.
     */
    private String userType;
    private String verifyStatus;
    private String templeId;
    private String userId;
    private String masterId;
    /**
     * Holds the text of R.string.none when no temple is stored, and onClick treats that text the
     * same as an empty name.
     */
    private String templeName;
    private String templeType;
    /**
     * Taken from the launch intent and used as the user part of the upload key, unlike
     * uploadAvatar, which sends the stored "userid".
     */
    private String visitUserId;
    private String witNum;
    private TextView nameTitleText;
    private RelativeLayout templeNameLayout;
    private TextView templeNameTitleText;


    /**
     * The order is required: views must exist before anything writes to them, and the intent
     * extras must be read before loadUserInfo, because loadProfile shows witNum.
     */
    @Override
    protected void initPage(Bundle savedInstance) {
        setContentLayout(R.layout.activity_user_info);

        context = this;
        imageLoader = ImageLoader.getInstance();

        findViews();
        readIntentExtras();
        loadUserInfo();
        registerUserInfoReceiver();
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_head_view_title);

        headViewLayout = (RelativeLayout) findViewById(R.id.rl_headView);
        avatarImage = (RoundImageView) findViewById(R.id.user_avatar_image);
        avatarImage.setOnClickListener(this);
        findViewById(R.id.rl_change_name).setOnClickListener(this);

        nameTitleText = (TextView) findViewById(R.id.tv_name_title);
        nickNameText = (TextView) findViewById(R.id.tv_nickName);
        zhihuiNumberText = (TextView) findViewById(R.id.tv_zhihuiNumber);

        selfLayout = (RelativeLayout) findViewById(R.id.rl_userSelf_and_masterSelf);
        selfTitleText = (TextView) findViewById(R.id.tv_userSelf_and_masterSelf_title);
        selfLayout.setOnClickListener(this);

        templeNameLayout = (RelativeLayout) findViewById(R.id.rl_templename);
        templeNameTitleText = (TextView) findViewById(R.id.tv_templename_title);
        templeNameText = (TextView) findViewById(R.id.tv_templename);
        rightArrow = (ImageView) findViewById(R.id.tv_right);
        templeNameLayout.setOnClickListener(this);

        qrCodeLayout = (RelativeLayout) findViewById(R.id.rl_erweima);
        levelLayout = (RelativeLayout) findViewById(R.id.rl_level);
        levelText = (TextView) findViewById(R.id.tv_level);
        qrCodeLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);

        addressLayout = (RelativeLayout) findViewById(R.id.rl_select_address);
        addressText = (TextView) findViewById(R.id.tv_select_address);
        // Joins the location's address and district, replacing a null with "" so the label never
        // shows the word null.
        String provinceName = LocationHelper.getInstance().getLocationInfo().address;
        if (provinceName == null) {
            provinceName = "";
        }
        String districtName = LocationHelper.getInstance().getLocationInfo().district;
        if (districtName == null) {
            districtName = "";
        }
        addressText.setText(provinceName + districtName);
        deliverGoodsPlaceLayout = (RelativeLayout) findViewById(R.id.rl_deliver_goods_place);
        deliverGoodsPlaceLayout.setOnClickListener(this);

        isMasterText = (TextView) findViewById(R.id.tv_is_master);
        masterStatusText = (TextView) findViewById(R.id.tv_master_status);
        authenticationLayout = (RelativeLayout) findViewById(R.id.go_to_authentication);
        authenticationLayout = (RelativeLayout) findViewById(R.id.go_to_authentication);
        authenticationLayout.setOnClickListener(this);
    }


    /**
     * Leaves visitUserId and witNum null when there is no intent; setTextOrEmpty later shows a
     * null witNum as empty text.
     */
    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }
        visitUserId = getIntent().getStringExtra("visit_userid");
        witNum = getIntent().getStringExtra("wit_num");
    }

    /**
     * Fills the views from preferences, then caches the fields that onClick and onActivityResult
     * read, and applies the type-dependent labels and the status text.
     */
    private void loadUserInfo() {
        loadProfile();
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        userType = sp.getString("type", "");
        verifyStatus = sp.getString("verify_status", "");
        templeId = sp.getString("templeid", "");
        userId = sp.getString("userid", "");
        masterId = sp.getString("masterId", "");
        templeType = sp.getString("templeType", "");

        applyUserType(userType);
        updateAuthenticationStatus(verifyStatus);
    }


    /**
     * Maps the stored status to a label: "申请认证" shows authenticating, "未认证" and "认证未通过" show not
     * authenticated, and any other value, including the empty default, shows passed.
     */
    private void updateAuthenticationStatus(String verifyStatus) {
        if (verifyStatus.equals("未认证") || verifyStatus.equals("认证未通过") || verifyStatus.equals("申请认证")) {
            if (verifyStatus.equals("申请认证")) {
                masterStatusText.setText(context.getString(R.string.authenticating));
            } else {
                masterStatusText.setText(context.getString(R.string.not_authenticated));
            }
        } else {
            masterStatusText.setText(context.getString(R.string.authentification_passed));
        }
    }


    /**
     * Reads the avatar, name, temple and level from "user_info" and shows them; a missing or empty
     * temple name becomes R.string.none so later checks have one value to test.
     */
    private void loadProfile() {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String avatar = sp.getString("avatar", null);
        String nickname = sp.getString("realname", null);
        templeName = sp.getString("templeName", null);
        if (TextUtils.isEmpty(templeName)) {
            templeName = getString(R.string.none);
        }
        String level = sp.getString("level", "");

        loadAvatar(avatarImage, avatar);
        setTextOrEmpty(nickNameText, nickname);
        setTextOrEmpty(zhihuiNumberText, witNum);
        setTextOrEmpty(templeNameText, templeName);
        // The level is always prefixed, so a missing level shows just "LV".
        setTextOrEmpty(levelText, "LV" + level);
    }

    /**
     * Shows an empty string for a null value.
     */
    private void setTextOrEmpty(TextView textView, String value) {
        textView.setText(value == null ? "" : value);
    }

    /**
     * A relative path gets ApiConfig.baseUrl in front, so "img/a.jpg" is requested as baseUrl plus
     * "img/a.jpg"; values that already start with "http" are used unchanged, and empty ones are
     * passed on as "".
     */
    private void loadAvatar(RoundImageView avatarImage, String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = "";
        } else if (!avatarUrl.startsWith("http")) {
            avatarUrl = ApiConfig.baseUrl + avatarUrl;
        }
        imageLoader.displayImage(avatarUrl, avatarImage, ImageOptions.defaultOptions);
    }

    /**
     * Any type other than "user" or "master" leaves the layout's default labels and the arrow
     * visibility unchanged.
     */
    private void applyUserType(String userType) {
        if (userType.equals("user")) {
            rightArrow.setVisibility(View.VISIBLE);
            nameTitleText.setText(getString(R.string.nickname));
            selfTitleText.setText(getString(R.string.personal_homepage));
            isMasterText.setText(getString(R.string.change_status_to_master));
            templeNameTitleText.setText(getString(R.string.register_temple));

            // Masters get a non-clickable authentication row, while users can tap it to start
            // authentication.
            authenticationLayout.setClickable(true);
        } else if (userType.equals("master")) {
            rightArrow.setVisibility(View.GONE);

            nameTitleText.setText(getString(R.string.real_name));
            selfTitleText.setText(getString(R.string.master_homepage));
            isMasterText.setText(getString(R.string.i_am_master));
            templeNameTitleText.setText(getString(R.string.my_temple));

            authenticationLayout.setClickable(false);
        }
    }


    /**
     * Serves both the page rows and the popup buttons, since showPhotoPopup registers this
     * activity on the popup's views too.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.user_avatar_image:
                showPhotoPopup(v);
                break;
            case R.id.rl_change_name:
                // Only users can rename; for masters the row shows the real name and a tap does
                // nothing.
                if (userType.equals("user")) {
                    Intent intent = new Intent(context, ChangeNickNameActivity.class);
                    intent.putExtra("username", nickNameText.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.rl_erweima:
                startActivity(new Intent(context, ErweimaActivity.class));
                break;
            case R.id.rl_userSelf_and_masterSelf:
                if (userType.equals("user")) {
                    // Each homepage opens only when its id is stored; with an empty id the tap is
                    // ignored.
                    if ( !TextUtils.isEmpty(userId)) {
                        Intent intent = new Intent(context, PersonalActivity.class);
                        intent.putExtra("visit_userid", userId);
                        startActivity(intent);
                    }
                } else if (userType.equals("master")) {
                    if ( !TextUtils.isEmpty(masterId)) {
                        Intent intent = new Intent(context, MonksDetailInfoActivity.class);
                        intent.putExtra("masterid", masterId);
                        intent.putExtra("templeid", templeId);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_templename:
                if (userType.equals("user")) {
                    // A user with no temple, whether empty or the R.string.none text, goes to
                    // registration; otherwise the switch-or-cancel screen is opened with the
                    // current name, and its result comes back as cancelTempleRequest.
                    if ( TextUtils.isEmpty(templeName) || templeName.equals(getString(R.string.none))) {
                        Intent intent = new Intent(context, AddTempleRegisterActivity.class);
                        startActivityForResult(intent, addTempleRequest);
                    } else {
                        Intent intent = new Intent(context, CancelOrSwitchRegisterTempleActivity.class);
                        intent.putExtra("templeName", templeName);
                        startActivityForResult(intent, cancelTempleRequest);
                    }
                } else if (userType.equals("master")) {
                    // For masters the templeType value picks the detail screen ("0", "1" or "2");
                    // any other type, an empty id or the id "804" opens nothing.
                    if ( !TextUtils.isEmpty(templeId) &&  !"804".equals(templeId)) {
                        if ("0".equals(templeType)) {
                            Intent intent = new Intent(this, TempleDetailInfoActivity.class);
                            intent.putExtra("templeid", templeId);
                            startActivity(intent);
                        } else if ("1".equals(templeType)) {
                            Intent intent = new Intent(this, BigTempleActivity.class);
                            intent.putExtra("templeid", templeId);
                            startActivity(intent);
                        } else if ("2".equals(templeType)) {
                            Intent intent = new Intent(this, ChannelActivity.class);
                            intent.putExtra("templeid", templeId);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.rl_level:
                startActivity(new Intent(context, IntegralActivity.class));
                break;
            case R.id.rl_deliver_goods_place:
                startActivity(new Intent(context, ManagerAddressActivity.class));
                break;
            case R.id.go_to_authentication:
                // Reads both statuses fresh from preferences instead of the cached verifyStatus,
                // so a change saved on another screen is taken into account.
                SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
                String status = sp.getString("verify_status", "");
                String templeStatus = sp.getString("verify_status_t", "");
                // When neither status is "未认证" or "认证未通过", the raw personal status text is shown
                // as a warning and no screen opens.
                if (!status.equals("未认证") && !status.equals("认证未通过") && !templeStatus.equals("未认证") && !templeStatus.equals("认证未通过")) {
                    AppUtils.showWarningSnackbarTimed(context, status, 1.0);
                } else {
                    // Only a master whose temple status is "认证通过" and whose own status is still
                    // unverified or rejected goes to MasterAuthenticActivity; for example, a
                    // "user" with status "未认证" lands on TempleAuthenticPromptActivity.
                    if ((userType.equals("master") && templeStatus.equals("认证通过"))
                            && (status.equals("未认证") || status.equals("认证未通过"))) {
                        Intent intent = new Intent(context, MasterAuthenticActivity.class);
                        intent.putExtra("templeId", templeId);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(context, TempleAuthenticPromptActivity.class));
                    }
                }
                break;

            // The popup's background area and its cancel button both just close the popup.
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:
                // pickSource records which action to resume if a permission prompt is shown; here
                // the value is 1, which handlePermissionResult treats as the camera.
                pickSource = pickImageRequest;
                if (PermissionUtils.checkCameraPermission(this)) {
                    openCamera();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn:
                // The value 2 is what handlePermissionResult treats as the gallery.
                pickSource = captureImageRequest;
                if (PermissionUtils.checkStoragePermission(this)) {
                    openGalleryPick();
                    dismissPhotoPopup();
                }
                break;
        }
    }

    /**
     * Routes every permission answer through handlePermissionResult, which shows
     * R.string.reject_pic when access is denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
    }

    /**
     * Only PermissionUtils.REQUEST_CODE is handled, and it needs at least two results, both 0
     * (granted); then the action saved in pickSource runs, and otherwise the popup closes and a
     * denial message is shown.
     */
    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String message) {
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            if (grantResults.length > 1 && grantResults[0] == 0 && grantResults[1] == 0) {
                if (pickSource == 1) {
                    openCamera();
                    dismissPhotoPopup();
                } else if (pickSource == 2) {
                    openGalleryPick();
                    dismissPhotoPopup();
                }
            } else {
                dismissPhotoPopup();
                PermissionUtils.showPermissionDenied(context, message);
            }
        }
    }

    /**
     * Defaults to 0, which matches neither branch in handlePermissionResult, so a grant with no
     * prior button tap opens nothing.
     */
    private int pickSource = 0;

    /**
     * Drives the avatar chain (a capture or gallery result leads to a crop, and a crop result
     * leads to the upload) and handles the temple-cancel result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case cropImageRequest:
                // A cancelled crop also counts as a failure here and shows the load-failed
                // warning.
                if (resultCode == RESULT_OK) {
                    // 是否联网
                    if (NetworkUtils.isNetworkAvailable(UserInfoActivity.this)) {
                        // 获取当前时间
                        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        dateFormat.setTimeZone(TimeZone.getDefault());
                        // 创建bitmap并进行相应的处理
                        avatarBitmap = BitmapUtils.compressBitmap(BitmapFactory
                                .decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/user_icon.jpg"));
                        // The upload key has the form "userimg/avatar/" + visitUserId + "-" + the
                        // 14-digit local timestamp + the value of RandomUtils.randomDigits(6) +
                        // ".jpg"; nothing is uploaded if the crop file could not be decoded.
                        if (avatarBitmap != null) {
                            // 拼接符合规则的文件名, key.
                            String avatarKey = "userimg/avatar/" + visitUserId + "-" + dateFormat.format(new Date())
                                    + RandomUtils.randomDigits(6) + ".jpg";
                            // The loading message shown before the upload is hidden again by
                            // onUploadSuccess or onUploadError.
                            OssUploader uploader = OssUploader.getInstance();
                            showLoadingMessage(getString(R.string.uploading));
                            uploader.uploadBytes(avatarKey, bitmapToBytes(avatarBitmap), this);
                        }
                    } else {
                        AppUtils.showWarningSnackbarTimed(UserInfoActivity.this, getString(R.string.fail_to_upload_pic_check_network), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(UserInfoActivity.this, getString(R.string.pic_loading_fails), 1.0);
                }
                break;
            case captureImageRequest:
                switch (resultCode) {
                    case RESULT_OK:
                        // The camera wrote to user_icon.jpg at the storage root, as set in
                        // openCamera; the crop only starts if that file exists.
                        File temp = new File(Environment.getExternalStorageDirectory() + "/user_icon.jpg");
                        if (temp.exists()) {
                            cropImage(Uri.fromFile(temp));
                        }
                        break;
                    default:
                        break;
                }
                break;
            case pickImageRequest:
                // A cancelled gallery pick returns null data, so no crop starts.
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case cancelTempleRequest:
                // Only a result code of 6 from the cancel screen clears the stored temple name and
                // resets the label to R.string.none.
                if (resultCode == 6) {
                    getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("templeName", "").commit();

                    templeName = getString(R.string.none);

                    setTextOrEmpty(templeNameText, templeName);
                    AppUtils.showSuccessSnackbarTimed(context, getString(R.string.cancel_register_temple_successfully), 1.0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called with the URL OssUploader reports; it POSTs that URL with the stored userid and access
     * token, and AvatarChangeCallback receives the server's answer. A null URL sends nothing.
     */
    private void uploadAvatar(String avatarUrl) {
        if (avatarUrl != null) {
            RequestParams params = new RequestParams();
            SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String access_token = sp.getString("access_token", null);
            params.put("userid", sp.getString("userid", null));
            params.put("access_token", access_token);
            params.put("avatar", avatarUrl);
            HttpHelper.request(HttpMethod.POST, context,
                    "https://api.app-server.example/v3_user/user/update_avatar_realname_1_1_1", params, new AvatarChangeCallback(this, avatarUrl));
        }
    }

    /**
     * Starts a pick from external media images; the chosen Uri returns through pickImageRequest.
     */
    private void openGalleryPick() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, pickImageRequest);
    }

    /**
     * 从相机获取图片
     */
    private void openCamera() {
        // Directs the camera to write its full image to user_icon.jpg at the storage root, which
        // the captureImageRequest branch then reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 存储照片文件
        File dir = new File(Environment.getExternalStorageDirectory(), "user_icon.jpg");
        Uri userImg = Uri.fromFile(dir);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, userImg);
        startActivityForResult(intent, captureImageRequest);
    }

    /**
     * Encodes the whole bitmap as JPEG at quality 100 into memory; the caller sends the returned
     * array as the upload body.
     */
    public byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Asks a crop activity for a square crop written to a file under the storage root's 智慧寺院
     * folder, the same path the cropImageRequest branch decodes.
     */
    private void cropImage(Uri row) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(row, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // No bitmap is returned in the result intent; the cropped image is read only from the
        // EXTRA_OUTPUT file.
        intent.putExtra("return-data", false);
        File file = new File(Environment.getExternalStorageDirectory() + "/智慧寺院");
        // Only a single directory level is created, which is enough because its parent is the
        // storage root.
        if (!file.exists()) {
            file.mkdir();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/智慧寺院/user_icon.jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 回调到当前页
        try {
            startActivityForResult(intent, cropImageRequest);
        } catch (android.content.ActivityNotFoundException e) {
        }
    }

    /**
     * Creates the popup once and then shows it full-screen and centred over the tapped view each
     * time.
     */
    private void showPhotoPopup(View v) {
        if (photoPopup == null) {
            View contentView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.popwindow_photo_layout, null);
            photoPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            photoPopup.setAnimationStyle(R.style.popwin_anim_style);
            contentView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            contentView.findViewById(R.id.camera_btn).setOnClickListener(this);
            contentView.findViewById(R.id.photo_btn).setOnClickListener(this);
            contentView.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        // Focus, outside-touch and a background drawable are set on every show so that taps
        // outside the content and the back key can close the popup.
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Safe to call before the popup was ever created, as the permission-denied path may do.
     */
    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * Runs once the bytes are stored; the returned URL is then saved to the profile through
     * uploadAvatar.
     */
    @Override
    public void onUploadSuccess(String avatarUrl) {
        hideLoading();
        uploadAvatar(avatarUrl);
    }

    /**
     * An upload failure only hides the loading message; no warning is shown and the old avatar
     * stays.
     */
    @Override
    public void onUploadError() {
        hideLoading();
    }

    /**
     * 用来接受广播
     */
    private class UserInfoReceiver extends BroadcastReceiver {
        /**
         * Each action re-reads the value another screen saved in "user_info" and updates only the
         * matching view; unknown actions and intents without an action are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            // A rename broadcast updates the displayed name from the stored "realname".
            if (action.equals("changeNiceBroadcast")) {
                SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
                String newName = sp.getString("realname", "");
                setTextOrEmpty(nickNameText, newName);
            } else if (action.equals("switchRegisterTemple")) {
                SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
                // The temple name may be set to null here; onClick checks isEmpty first, so it
                // still offers registration in that case.
                templeName = sp.getString("templeName", null);

                setTextOrEmpty(templeNameText, templeName);
            } else if (action.equals("changeAvatarImageBroadcast")) {
                SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
                String avatarUrl = sp.getString("avatar", "");
                loadAvatar(avatarImage, avatarUrl);
            } else if (action.equals("addressChange")) {
                // This action carries the temple name in the intent itself; it is shown, cached
                // and then written back to "user_info" so later reads agree.
                String templeSelected = intent.getStringExtra("templename");
                setTextOrEmpty(templeNameText, templeSelected);
                templeName = templeSelected;
                getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("templeName", templeName).commit();
                AppUtils.showSuccessSnackbarTimed(context, getString(R.string.select_success), 1.0);
            }
        }
    }

    /**
     * Listens for the four actions handled in UserInfoReceiver; it is called at the end of
     * initPage, after the views it updates exist.
     */
    private void registerUserInfoReceiver() {
        receiver = new UserInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("changeNiceBroadcast");
        filter.addAction("switchRegisterTemple");
        filter.addAction("changeAvatarImageBroadcast");
        filter.addAction("addressChange");
        registerReceiver(receiver, filter);
    }


    /**
     * Unregisters the receiver so broadcasts no longer reach views that are gone, and cancels
     * requests made with this activity through HttpHelper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != receiver) {
            unregisterReceiver(receiver);
        }

        HttpHelper.cancelRequests(this, true);
    }

    /**
     * Starts MobclickAgent page timing under the class's simple name; it must stay paired with the
     * page end in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    /**
     * Ends the page timing started in onResume under the same name.
     */
    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

}
