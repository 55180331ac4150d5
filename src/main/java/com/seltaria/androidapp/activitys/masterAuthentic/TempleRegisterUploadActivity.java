/*
 * Collects a temple's registration materials: the abbot's name and ID number, up to four document
 * photos plus both sides of an ID card, bank details, and a phone number with its SMS code.
 * Tapping a photo slot sets photoIndex, which every later step reads: gallery or camera, then a
 * crop into a fixed file for that slot, then decoding into the slot's bitmap field and preview.
 * Next step validates the form and uploads the filled slots one at a time through OssUploader.
 * Each success callback stores the returned path and starts the next filled slot; after the last
 * one, submitVerify posts every field. photoIndex and captureFile are saved in the instance state
 * so a recreated activity can still finish a pending camera or crop result.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.RandomUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.adapter.StringArrayAdapter;
import com.seltaria.androidapp.oss.OssUploader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 寺庙注册材料上传页面
 */
public class TempleRegisterUploadActivity extends BaseActivity implements Handler.Callback,
        View.OnClickListener, AdapterView.OnItemClickListener, OssUploader.UploadListener {

    Context context;

    // 主持人姓名
    EditText registrantEdit;
    // 主持人身份证号码
    private EditText identityCardNumberEdit;

    // 第一步
    private ImageView photoImage01;
    // 第二步
    private ImageView photoImage02;
    // 第三步
    private ImageView photoImage03;
    // 第四步
    private ImageView photoImage04;

    // 身份证
    private ImageView identityFontImage;
    private ImageView identityOppositeImage;

    // 账户名称
    private EditText accountNameEdit;
    // 开户银行
    private EditText accountBankEdit;
    // 银行账号
    private EditText accountCardNumberEdit;
    // 联系电话
    EditText phoneEdit;
    // 验证码
    private EditText securityCodeEdit;
    // 发送验证码
    Button sendCodeButton;
    // 备注
    private EditText explanationEdit;

    // 缩回或展开第一步
    private RelativeLayout photoLayout01;
    // 缩回或展开第二步
    private RelativeLayout photoLayout02;
    // 缩回或展开第四步
    private RelativeLayout photoLayout04;
    // 缩回或展开身份证
    private LinearLayout identityCardLayout;

    // 展开或缩回图标
    private ImageView arrow01;
    private ImageView arrow02;
    private ImageView arrow04;
    private ImageView arrow05;

    // 选择国家/地区
    private LinearLayout countryLayout;

    // 国家代码
    private TextView countryCodeText;
    // 国家名称
    private TextView countryNameText;

    // 返回
    private RelativeLayout backLayout;
    // 下一步
    private Button nextStepButton;

    // 接收intent传值
    // 寺庙代码id
    private String templeId;

    // 寺庙名称【中文】
    private String templeName;

    // 寺庙名称【英文】
    private String templeNameSpell;

    // 寺庙地址
    private String templeAddress;

    // 纬度
    private String latitude;

    // 经度
    private String longitude;

    /**
     * Filled from the "templeAbbort" extra and sent unchanged as the "abbor" field in
     * submitVerify.
     */
    private String templeAbbrev;

    // 联系人
    private String templeContact;

    // 区 县
    private String countyAddress;

    // 市 州
    private String cityAddress;

    // 省 直辖市
    private String provinceAddress;

    // 选择图片
    private PopupWindow photoPopup;
    // 照相
    private File captureFile;

    // 选择国家
    private PopupWindow verCodePopup;

    // 文件夹
    private static final File templeDir = new File(Environment.getExternalStorageDirectory() + "/智慧寺院");
    /**
     * Request code for the crop activity; the gallery uses 1023 and the camera uses 1022, and
     * onActivityResult dispatches on all three.
     */
    private final int cropRequestCode = 1025;
    private final int reservedCode = 200;

    // 上传存储路径
    private String uploadPath;

    /**
     * Read again from the "user_info" preferences on each uploadPhoto call; it is an empty string
     * when no user id is stored, and steps 3, 5 and 6 put it into their upload paths.
     */
    private String userId;

    // 当前选择的照片序号
    private int photoIndex = 0;
    // 寺庙id 前缀
    private String templePrefix = "";

    /**
     * A non-null bitmap means the slot has a cropped photo; validation, firstMissingPhotoStep and
     * uploadNextPhoto all decide which slots to upload only by these null checks.
     */
    private Bitmap photoBitmap01 = null;
    private Bitmap photoBitmap02 = null;
    private Bitmap photoBitmap03 = null;
    private Bitmap photoBitmap04 = null;

    /**
     * ID card slots 5 and 6; like the step bitmaps, they are optional unless set.
     */
    private Bitmap identityFontBitmap = null;
    private Bitmap identityOppositeBitmap = null;

    // 获取验证码剩余秒
    private int countdownSeconds = 60;
    /**
     * Slot number (1 to 6) of the upload in flight; onUploadSuccess reads it to choose where the
     * returned path goes and which slot comes next.
     */
    private int uploadStep = 1;
    /**
     * Index is slot number minus one; slots skipped during the chain keep their previous value,
     * which is null on a fresh activity.
     */
    private String[] uploadedUrls = new String[6];

    /**
     * Each flag is true when the next tap on its section title will show the section, and each tap
     * flips it.
     */
    private boolean expand01 = true;
    private boolean expand02 = true;
    private boolean expand04 = true;
    private boolean expand05 = true;

    // 1照相 2相册
    private int pickMode = 0;

    /**
     * The capture path and photoIndex are restored before anything else because the activity may
     * be recreated while the camera or crop screen is open, and onActivityResult needs both to
     * find the file and the slot. fillContactAndPrefix runs last because it needs both the views
     * and the intent extras.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_register_upload);
        context = this;
        if (savedInstanceState != null) {
            String capturePath = savedInstanceState.getString("captureFile");
            if (capturePath != null) {
                captureFile = new File(capturePath);
            }
            photoIndex = savedInstanceState.getInt("photoIndex", photoIndex);
        }

        findViews();
        readIntentExtras();
        fillContactAndPrefix();
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        // 联系人姓名
        registrantEdit = (EditText) findViewById(R.id.et_temple_registrant);
        // 身份证
        identityCardNumberEdit = (EditText) findViewById(R.id.et_register_identity_card_number);

        // 展开或缩回
        photoLayout01 = (RelativeLayout) findViewById(R.id.rl_add_photo_01);
        // Section titles, not the arrows, receive the tap that toggles each photo section in
        // onClick.
        findViewById(R.id.upload_01_title).setOnClickListener(this);
        arrow01 = (ImageView) findViewById(R.id.tv_upload_01);

        photoLayout02 = (RelativeLayout) findViewById(R.id.rl_add_photo_02);
        findViewById(R.id.upload_02_title).setOnClickListener(this);
        arrow02 = (ImageView) findViewById(R.id.tv_upload_02);

        photoLayout04 = (RelativeLayout) findViewById(R.id.rl_add_photo_04);
        findViewById(R.id.upload_04_title).setOnClickListener(this);
        arrow04 = (ImageView) findViewById(R.id.tv_upload_04);

        identityCardLayout = (LinearLayout) findViewById(R.id.identity_card_photo_ll);
        findViewById(R.id.upload_05_title).setOnClickListener(this);
        arrow05 = (ImageView) findViewById(R.id.tv_upload_05);

        // 图标
        photoImage01 = (ImageView) findViewById(R.id.add_photo_01);
        photoImage02 = (ImageView) findViewById(R.id.add_photo_02);
        photoImage03 = (ImageView) findViewById(R.id.add_photo_03);
        photoImage04 = (ImageView) findViewById(R.id.add_photo_04);

        // 身份证
        identityFontImage = (ImageView) findViewById(R.id.identity_font_iv);
        identityOppositeImage = (ImageView) findViewById(R.id.identity_opposite_iv);

        // 账户名称
        accountNameEdit = (EditText) findViewById(R.id.temple_register_accountName);
        // 开户银行
        accountBankEdit = (EditText) findViewById(R.id.temple_register_accountBank);
        // 银行账号
        accountCardNumberEdit = (EditText) findViewById(R.id.temple_register_accountBank_cardNmuber);
        // 备注
        explanationEdit = (EditText) findViewById(R.id.et_add_explanation);
        // 国家/地区
        countryLayout = (LinearLayout) findViewById(R.id.ll_country);
        // 联系电话
        phoneEdit = (EditText) findViewById(R.id.et_register_temple_phone_number);
        // 验证码
        securityCodeEdit = (EditText) findViewById(R.id.et_register_temple_security_code);
        // 发送验证码
        sendCodeButton = (Button) findViewById(R.id.send_security_code_btn);
        // 下一步
        nextStepButton = (Button) findViewById(R.id.next_step_btn);

        // 图标点击事件
        photoImage01.setOnClickListener(this);
        photoImage02.setOnClickListener(this);
        photoImage03.setOnClickListener(this);
        photoImage04.setOnClickListener(this);

        // 身份证
        identityFontImage.setOnClickListener(this);
        identityOppositeImage.setOnClickListener(this);

        countryLayout.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);

        // 国际区号
        countryCodeText = (TextView) findViewById(R.id.iv_phone);
        // The country code text opens the area code popup, and the country name text forwards its
        // taps here through performClick, so both open the same popup anchored to the code view.
        countryCodeText.setOnClickListener(this);
        // 国家名称
        countryNameText = (TextView) findViewById(R.id.textView);
        countryNameText.setOnClickListener(this);
    }

    /**
     * 填入联系人并生成寺庙id前缀
     */
    private void fillContactAndPrefix() {
        // When a contact was passed in, it prefills the abbot name and puts the cursor at the end
        // of the text.
        if (!TextUtils.isEmpty(templeContact)) {
            registrantEdit.setText(templeContact);
            registrantEdit.setSelection(registrantEdit.getText().toString().length());
        }
        // Example: templeId "T12" gives the prefix "T12-", which uploadPhoto puts into the paths
        // of slots 1, 2 and 4; with no id, the prefix stays empty and those paths have no id part.
        if (!TextUtils.isEmpty(templeId)) {
            templePrefix = templeId + "-";
        }
    }

    /**
     * 接收intent传值
     */
    private void readIntentExtras() {
        // The extra keys must match what the calling screen puts. Note that the contact comes from
        // "templeAbbortName", and that the county value is stored here but never sent by
        // submitVerify.
        if (null != getIntent()) {
            templeId = getIntent().getStringExtra("templeId");
            templeName = getIntent().getStringExtra("templeName");
            templeNameSpell = getIntent().getStringExtra("templeNameSpell");
            templeAddress = getIntent().getStringExtra("templeAddress");
            latitude = getIntent().getStringExtra("lat");
            longitude = getIntent().getStringExtra("lng");
            templeAbbrev = getIntent().getStringExtra("templeAbbort");
            templeContact = getIntent().getStringExtra("templeAbbortName");
            countyAddress = getIntent().getStringExtra("CountyAddress");
            cityAddress = getIntent().getStringExtra("CityAddress");
            provinceAddress = getIntent().getStringExtra("provinceAddress");
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.rl_back: {
                finish();
                break;
            }
            // 国家名称
            case R.id.textView: {
                // Reuses the iv_phone case, so the popup is anchored to the code view, not to the
                // name view.
                countryCodeText.performClick();
                break;
            }
            // 关闭区号弹框
            case R.id.item_parent: {
                dismissVerCodePopup();
                break;
            }
            // 国际区号
            case R.id.iv_phone: {
                showVerCodePopup(v);
                break;
            }
            // 点击下一步
            case R.id.next_step_btn: {
                // The loading message stays up until the first upload callback hides it; nothing
                // is uploaded unless validation passes.
                if (validateInput()) {
                    showLoadingMessage(getString(R.string.upload_material));
                    // 开始上传图片
                    int step = firstMissingPhotoStep();
                    uploadPhoto(step);
                }
                break;
            }
            // 身份证
            case R.id.identity_font_iv: {
                // 设置照片id
                photoIndex = 5;
                // 隐藏软键盘
                KeyboardUtils.hideSoftInputFromActivity(this);
                // 弹出选择照片
                showPhotoPopup(v);
                break;
            }
            case R.id.identity_opposite_iv: {
                // 设置照片id
                photoIndex = 6;
                // 隐藏软键盘
                KeyboardUtils.hideSoftInputFromActivity(this);
                // 弹出选择照片
                showPhotoPopup(v);
                break;
            }
            case R.id.add_photo_04: {
                // 设置照片id
                photoIndex = 4;
                // 隐藏软键盘
                KeyboardUtils.hideSoftInputFromActivity(this);
                // 弹出选择照片
                showPhotoPopup(v);
                break;
            }
            case R.id.add_photo_03: {
                // 设置照片id
                photoIndex = 3;
                // 隐藏软键盘
                KeyboardUtils.hideSoftInputFromActivity(this);
                // 弹出选择照片
                showPhotoPopup(v);
                break;
            }
            case R.id.add_photo_02: {
                // 设置照片id
                photoIndex = 2;
                // 隐藏软键盘
                KeyboardUtils.hideSoftInputFromActivity(this);
                // 弹出选择照片
                showPhotoPopup(v);
                break;
            }
            case R.id.add_photo_01: {
                // 设置照片id
                photoIndex = 1;
                // 隐藏软键盘
                KeyboardUtils.hideSoftInputFromActivity(this);
                // 弹出选择照片
                showPhotoPopup(v);
                break;
            }
            // 点击发送验证码
            case R.id.send_security_code_btn: {
                // Only an empty field is rejected here; the number is sent as typed, together with
                // the area code currently shown.
                String number = phoneEdit.getText().toString();
                if (!TextUtils.isEmpty(number)) {
                    // 检查网络连接
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // 发送验证码
                        sendCaptcha(number);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
                    }

                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty), 1.0);
                }
                break;
            }
            // 点击国家或地区无法修改
            case R.id.ll_country: {
                // The country row is a fixed display; only the area code popup changes the code.
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.only_phone_number_in_china), 1.0);
                break;
            }
            // 展开或缩回
            case R.id.upload_01_title: {
                // Shows the section and switches the arrow to the collapse icon when the flag is
                // true, and does the reverse otherwise.
                if (expand01) {
                    arrow01.setBackgroundResource(R.mipmap.common_img);
                    photoLayout01.setVisibility(View.VISIBLE);
                    expand01 = false;
                } else {
                    arrow01.setBackgroundResource(R.mipmap.more_img);
                    photoLayout01.setVisibility(View.GONE);
                    expand01 = true;
                }
                break;
            }

            case R.id.upload_02_title: {
                if (expand02) {
                    arrow02.setBackgroundResource(R.mipmap.common_img);
                    photoLayout02.setVisibility(View.VISIBLE);
                    expand02 = false;
                } else {
                    arrow02.setBackgroundResource(R.mipmap.more_img);
                    photoLayout02.setVisibility(View.GONE);
                    expand02 = true;
                }
                break;
            }

            case R.id.upload_04_title: {
                if (expand04) {
                    arrow04.setBackgroundResource(R.mipmap.common_img);
                    photoLayout04.setVisibility(View.VISIBLE);
                    expand04 = false;
                } else {
                    arrow04.setBackgroundResource(R.mipmap.more_img);
                    photoLayout04.setVisibility(View.GONE);
                    expand04 = true;
                }
                break;
            }

            case R.id.upload_05_title: {
                if (expand05) {
                    arrow05.setBackgroundResource(R.mipmap.common_img);
                    identityCardLayout.setVisibility(View.VISIBLE);
                    expand05 = false;
                } else {
                    arrow05.setBackgroundResource(R.mipmap.more_img);
                    identityCardLayout.setVisibility(View.GONE);
                    expand05 = true;
                }
                break;
            }
            // 关闭选择照片
            case R.id.cancle_user_icon: {
                dismissPhotoPopup();
                break;
            }
            // 拍照
            case R.id.camera_btn: {
                // pickMode is recorded before the permission check so that handlePermissionResult
                // can resume the same action once the grant result comes back.
                pickMode = 1;
                // When the check fails, the popup stays open and nothing else happens here; the
                // action continues only through a granted result for request 10001.
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                    dismissPhotoPopup();
                }

                break;
            }
            // 从相册选择照片
            case R.id.photo_btn: {
                pickMode = 2;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent photoIntent = new Intent(Intent.ACTION_PICK);
                    photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 1023 sends the picked image to the gallery branch of
                    // onActivityResult.
                    startActivityForResult(photoIntent, 1023);
                    dismissPhotoPopup();
                }
                break;
            }
            // 关闭弹框
            case R.id.rl_add_photo: {
                dismissPhotoPopup();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 国家或区域
     *
     * @param v View
     */
    private void showVerCodePopup(View v) {
        // The popup is built and positioned only on the first call; later calls reuse that layout,
        // so its geometry follows the anchor's position at that first show. Example: frame.bottom
        // 1920 gives a half height of 960; an anchor at y 1200 is below it, so the list is aligned
        // to the bottom with a bottom margin of 1920 - 1200 = 720.
        if (verCodePopup == null) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            int bottomHeight = frame.bottom;
            int height = bottomHeight / 2;
            // 弹框显示方向
            int location_flag;
            // 位于屏幕下半部，弹框显示在上方
            if (location[1] > height) {
                location_flag = 1;
            } else { // 位于屏幕上半部，弹框显示在下方
                // Example for an anchor in the upper half: half height 960, anchor y 300, view
                // height 100 and status bar 60 give a panel height of 960 + 300 + 100 - 60 = 1300,
                // and the list sits 340 pixels below the top, just under the anchor.
                height += location[1] + v.getHeight() - statusBarHeight;
                location_flag = 0;
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.popwindow_vercode_view, null);
            verCodePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.findViewById(R.id.item_parent).setOnClickListener(this);
            RelativeLayout parentPanel = (RelativeLayout) contentView.findViewById(R.id.parentPanel);
            if (location_flag == 0) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                parentPanel.setLayoutParams(rl);
            }
            LinearLayout parent = (LinearLayout) contentView.findViewById(R.id.parent);
            // The list is 150dp wide and wraps its height; its left margin equals the anchor's
            // screen x so it lines up with the code view.
            int popupWidth = DensityUtils.dip2px(context, 150.0F);
            int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(popupWidth, popupHeight);
            // 底部布局
            if (location_flag != 0) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.setMargins(location[0], DensityUtils.dip2px(context, 40.0F), 0,
                        bottomHeight - location[1]);
            } else { // 顶部布局
                int height_out = location[1] + v.getHeight() - statusBarHeight;
                lp.setMargins(location[0], height_out, 0, 0);
            }

            parent.setLayoutParams(lp);
            ListView listView = (ListView) contentView.findViewById(R.id.listview);
            String[] array = context.getResources().getStringArray(R.array.ver_code);
            listView.setAdapter(new StringArrayAdapter(this, array));
            listView.setOnItemClickListener(this);
        }
        // A background drawable is set so that touches outside the popup dismiss it, which some
        // platform versions only do when a background is present.
        verCodePopup.setFocusable(true);
        verCodePopup.setOutsideTouchable(true);
        verCodePopup.setBackgroundDrawable(new BitmapDrawable());
        verCodePopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Entries are split by position: the code runs from the first '+' to the end and the name runs
     * up to the first ':'. Example: "China:+86" gives code "+86" and name "China". An entry
     * missing either character makes substring throw. The popup is dismissed even when the item is
     * not a String.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Object item = adapterView.getAdapter().getItem(i);
        if (item instanceof String) {
            String str = (String) item;
            String code = str.substring(str.indexOf("+"));
            String countryName = str.substring(0, str.indexOf(":"));
            if (null != countryCodeText) {
                countryCodeText.setText(code);
            }
            if (null != countryNameText) {
                countryNameText.setText(countryName);
            }
        }
        dismissVerCodePopup();
    }

    private void dismissVerCodePopup() {
        if (verCodePopup != null) {
            verCodePopup.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(context, requestCode, grantResults,
                getString(R.string.reject_pic));
    }

    /**
     * Handles only request 10001 and needs at least two results, both granted; anything less
     * closes the photo popup and shows reject_tips. With pickMode 0, a grant does nothing.
     */
    private void handlePermissionResult(final Context context, int requestCode,
                                        int[] grantResults, final String reject_tips) {
        if (requestCode == 10001) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // 拍照
                if (pickMode == 1) {
                    openCamera();
                    dismissPhotoPopup();
                }
                // 相册
                else if (pickMode == 2) {
                    Intent photoIntent = new Intent(Intent.ACTION_PICK);
                    photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(photoIntent, 1023);
                    dismissPhotoPopup();
                }
            } else {
                dismissPhotoPopup();
                PermissionUtils.showPermissionDenied(context, reject_tips);
            }
        }
    }

    /**
     * 发送验证码
     *
     * @param nubmer 手机号码
     */
    private void sendCaptcha(String nubmer) {
        // The click handler passes the text of an EditText, so the null branch is not reached from
        // there. The leading character of the shown code is dropped, for example "+86" becomes
        // "86", which needs non-empty code text. UploadSendCodeCallback receives the response.
        if (nubmer == null) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty), 1.0);
        } else {
            RequestParams params = new RequestParams();
            // 国家区号
            String code = countryCodeText.getText().toString().substring(1);
            params.put("countrycode",code);
            // 手机号码
            params.put("mobile", nubmer);
            params.put("type", 2);
            HttpHelper.request(HttpMethod.POST, context,
                    "https://api.shrineapp.example/v6_international/Login/sendCaptcha", params, new UploadSendCodeCallback(this));
        }
    }

    /**
     * 验证用户输入
     *
     * @return true，输入信息无误
     */
    private boolean validateInput() {
        // Checks run in screen order and stop at the first failure, showing only that message.
        // Among the photos, only slot 3 is required; bank fields, remark and the other photos may
        // stay empty.
        if (TextUtils.isEmpty(registrantEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context,getString(R.string.input_abbot_name), 1.0);
            return false;
        }

        if (TextUtils.isEmpty(identityCardNumberEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context,getString(R.string.input_id_number), 1.0);
            return false;
        }
        if (photoBitmap03 == null) {
            AppUtils.showWarningSnackbarTimed(context,getString(R.string.upload_temple_certificate_photo), 1.0);
            return false;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context,getString(R.string.input_phone_number), 1.0);
            return false;
        }
        if (TextUtils.isEmpty(securityCodeEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context,getString(R.string.input_verification_code), 1.0);
            return false;
        }
        return true;
    }

    @SuppressLint({"StringFormatInvalid", "NonConstantResourceId"})
    @Override
    public boolean handleMessage(Message msg) {
        // Each message 8 shows the current count, decrements it and schedules another message 8
        // one second later. Example: starting at 60, the button shows 60 down to 2; when the count
        // reaches 1, the button is enabled again and shows the send label, and the count resets to
        // 60 for the next send. Returning false leaves the message open to other handling.
        switch (msg.what) {
            case 8: {
                if (countdownSeconds > 1) {
                    sendCodeButton.setText(getString(R.string.left_second, countdownSeconds));
                    countdownSeconds--;
                    UIHandler.sendEmptyMessageDelayed(8, 1000, this);
                } else {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(getString(R.string.click_to_send_code));
                    countdownSeconds = 60;
                }
                break;
            }
        }

        return false;
    }

    /**
     * 创建拍照存储路径并打开相机
     */
    @SuppressLint("SimpleDateFormat")
    protected void openCamera() {
        // The capture file is kept in a field, and in the instance state, because the camera
        // result carries no path; with no camera app, the exception is swallowed and nothing
        // happens.
        try {
            templeDir.mkdirs();
            captureFile = new File(templeDir, createImageFileName());
            Intent it = buildCaptureIntent(captureFile);
            startActivityForResult(it, 1022);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * 创建文件名
     */
    @SuppressLint("SimpleDateFormat")
    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, so names follow the pattern IMG_yyyyMMdd_HHmmss.jpg in
        // the device's default time zone; two captures in the same second share a name.
        SimpleDateFormat fmt = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        fmt.setTimeZone(TimeZone.getDefault());
        return fmt.format(date) + ".jpg";
    }

    private Intent buildCaptureIntent(File out) {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // The camera writes the full-size image into this file instead of returning a thumbnail,
        // and onActivityResult then reads it back.
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        return it;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery and camera results both lead to cropImage, and only a successful crop
        // (resultCode RESULT_OK) fills a slot. The crop output is decoded from the slot's fixed
        // file, compressed, written back under the same name and shown in the slot's ImageView. If
        // decoding yields null, the preview is left unchanged and the slot still counts as empty.
        if (requestCode == 1023) {
            // 选择
            if (data != null) {
                Uri pickUri = data.getData();
                if (pickUri != null) {
                    cropImage(pickUri);
                }
            }
        } else if (requestCode == 1022) {
            // 拍照回来的大图
            File captureFile = new File(this.captureFile.getAbsolutePath());
            if (captureFile.exists()) {
                cropImage(Uri.fromFile(captureFile));
            }
        } else if (requestCode == cropRequestCode && resultCode == RESULT_OK) {
            // 裁剪后的图片
            if (photoIndex == 1) {
                photoBitmap01 = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/authentic-step01.jpg"));
                BitmapUtils.saveBitmap(photoBitmap01, "authentic-step01.jpg", context);
                if (photoBitmap01 != null) {
                    photoImage01.setImageBitmap(photoBitmap01);
                }
            } else if (photoIndex == 2) {
                photoBitmap02 = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/authentic-step02.jpg"));
                BitmapUtils.saveBitmap(photoBitmap02, "authentic-step02.jpg", context);
                if (photoBitmap02 != null) {
                    photoImage02.setImageBitmap(photoBitmap02);
                }
            } else if (photoIndex == 3) {
                photoBitmap03 = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/authentic-step03.jpg"));
                BitmapUtils.saveBitmap(photoBitmap03, "authentic-step03.jpg", context);
                if (photoBitmap03 != null) {
                    photoImage03.setImageBitmap(photoBitmap03);
                }
            } else if (photoIndex == 4) {
                photoBitmap04 = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/authentic-step04.jpg"));
                BitmapUtils.saveBitmap(photoBitmap04, "authentic-step04.jpg", context);
                if (photoBitmap04 != null) {
                    photoImage04.setImageBitmap(photoBitmap04);
                }
            } else if (photoIndex == 5) {
                // 身份证正面
                identityFontBitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/identity-font.jpg"));
                BitmapUtils.saveBitmap(identityFontBitmap, "identity-font.jpg", context);
                if (identityFontBitmap != null) {
                    identityFontImage.setImageBitmap(identityFontBitmap);
                }
            } else if (photoIndex == 6) {
                // 身份证反面
                identityOppositeBitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/identity-opposite.jpg"));
                BitmapUtils.saveBitmap(identityOppositeBitmap, "identity-opposite.jpg", context);
                if (identityOppositeBitmap != null) {
                    identityOppositeImage.setImageBitmap(identityOppositeBitmap);
                }
            }
        }
    }

    /**
     * 裁剪图片
     */
    private void cropImage(Uri uri) {
        // The crop screen is asked to write a JPEG into the slot's fixed file instead of returning
        // bitmap data ("return-data" false), so cropping the same slot again overwrites the
        // earlier file. A photoIndex outside 1 to 6 leaves the output Uri null. Without a crop
        // activity, the exception is swallowed and no result arrives.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // 是否返回bitmap对象
        intent.putExtra("return-data", false);
        // 返回一个文件
        // 设置文件夹
        File fl = new File(Environment.getExternalStorageDirectory() + "/智慧寺院");
        if (!fl.exists()) {
            // 文件夹不存在
            fl.mkdir();
        }
        Uri imageUri = null;
        if (photoIndex == 1) {
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/智慧寺院/authentic-step01.jpg"));
        } else if (photoIndex == 2) {
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/智慧寺院/authentic-step02.jpg"));
        } else if (photoIndex == 3) {
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/智慧寺院/authentic-step03.jpg"));
        } else if (photoIndex == 4) {
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/智慧寺院/authentic-step04.jpg"));
        } else if (photoIndex == 5) {
            // 本人身份证
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/智慧寺院/identity-font.jpg"));
        } else if (photoIndex == 6) {
            // 本人身份证
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/智慧寺院/identity-opposite.jpg"));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(intent, cropRequestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * 弹出选择照片
     *
     * @param v 锚点视图
     */
    private void showPhotoPopup(View v) {

        // Built once and reused; its four buttons route back to onClick, where the camera,
        // gallery, cancel and background cases handle them.
        if (photoPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.popwindow_photo_layout, null);
            photoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            contentView.findViewById(R.id.camera_btn).setOnClickListener(this);
            contentView.findViewById(R.id.photo_btn).setOnClickListener(this);
            contentView.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }

        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * 取消关闭弹框
     */
    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * 判断当前上传顺序
     */
    private int firstMissingPhotoStep() {
        // Checks slots 1 to 6 in order and returns the first one with a bitmap. Example: only
        // slots 3 and 5 filled gives 3. The fallback of 1 applies only when every slot is empty,
        // which validateInput prevents by requiring slot 3.
        int step = 1;
        if (photoBitmap01 != null) {
            return step;
        }
        step = 2;
        if (photoBitmap02 != null) {
            return step;
        }
        step = 3;
        if (photoBitmap03 != null) {
            return step;
        }
        step = 4;
        if (photoBitmap04 != null) {
            return step;
        }

        step = 5;
        if (identityFontBitmap != null) {
            return step;
        }

        step = 6;
        if (identityOppositeBitmap != null) {
            return step;
        }
        return 1;
    }

    /**
     * 生成【图片】上传文件名
     */
    @SuppressLint("SimpleDateFormat")
    private String currentTimestamp() {
        // The pattern yields 14 digits, year to second, in the default time zone; uploadPhoto
        // appends six random digits so that paths created in the same second still differ.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
        fmt.setTimeZone(TimeZone.getDefault());
        return TimeUtils.format(fmt);
    }

    /**
     * 上传照片
     *
     * @param step 照片顺序
     */
    private void uploadPhoto(int step) {
        // 获取用户ID
        SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The id is re-read on every upload so that steps 3, 5 and 6 use the current stored user.
        userId = preferences.getString("userid", "");
        uploadStep = step;
        switch (uploadStep) {
            case 1: {
                // Example with prefix "T12-": "templeimg/verify/sitecert-T12-" followed by the
                // 14-digit time, six random digits and ".jpg". The field keeps this path so
                // onUploadSuccess can match the callback against it.
                uploadPath = "templeimg/verify/sitecert-" + templePrefix + currentTimestamp() + RandomUtils.randomDigits(6) + ".jpg";
                break;
            }
            case 2: {
                uploadPath = "templeimg/verify/status-" + templePrefix + currentTimestamp() + RandomUtils.randomDigits(6) + ".jpg";
                break;
            }
            case 3: {
                uploadPath = "templeimg/verify/mastercert-" + userId + "-" + currentTimestamp() + RandomUtils.randomDigits(6) + ".jpg";
                break;
            }
            case 4: {
                uploadPath = "templeimg/verify/bankaccount-" + templePrefix + currentTimestamp() + RandomUtils.randomDigits(6) + ".jpg";
                break;
            }
            case 5: {
                // 身份证正面
                uploadPath = "templeimg/verify/identity-font-" + userId + "-" + currentTimestamp() + RandomUtils.randomDigits(6) + ".jpg";
                break;
            }
            case 6: {
                // 身份证反面
                uploadPath = "templeimg/verify/identity-opposite-" + userId + "-" + currentTimestamp() + RandomUtils.randomDigits(6) + ".jpg";
                break;
            }
            default:
                break;
        }
        // The local files are the same fixed crop outputs: the ID card names for slots 5 and 6,
        // and "authentic-step0" plus the slot number for slots 1 to 4, which matches
        // authentic-step01.jpg through authentic-step04.jpg.
        if (uploadStep == 5) {
            // 上传本人身份证正面
            OssUploader.getInstance().uploadFile(uploadPath, Environment.getExternalStorageDirectory() + "/智慧寺院/identity-font.jpg", this);
        } else if (uploadStep == 6) {
            // 上传本人身份证反面
            OssUploader.getInstance().uploadFile(uploadPath, Environment.getExternalStorageDirectory() + "/智慧寺院/identity-opposite.jpg", this);
        } else {
            OssUploader.getInstance().uploadFile(uploadPath, Environment.getExternalStorageDirectory() + "" +
                    "/智慧寺院/authentic-step0" + step + ".jpg", this);
        }
    }

    // 照片上传成功
    @Override
    public void onUploadSuccess(String ossUrl) {
        // A callback whose URL differs from the current uploadPath is ignored and does not advance
        // the chain. A matching one stores the URL at index uploadStep - 1 and starts the next
        // filled slot. The loading message is hidden on every success, even though more uploads
        // may follow.
        hideLoading();
        if (uploadPath.equals(ossUrl)) {
            switch (uploadStep) {
                case 1: {
                    uploadedUrls[0] = ossUrl;
                    break;
                }
                case 2: {
                    uploadedUrls[1] = ossUrl;
                    break;
                }
                case 3: {
                    uploadedUrls[2] = ossUrl;
                    break;
                }
                case 4: {
                    uploadedUrls[3] = ossUrl;
                    break;
                }
                case 5: {
                    // 本人身份证正面
                    uploadedUrls[4] = ossUrl;
                    break;
                }
                case 6: {
                    // 本人身份证反面
                    uploadedUrls[5] = ossUrl;
                    break;
                }
                default:
                    break;
            }
            uploadNextPhoto(uploadStep + 1);
        }
    }

    // 照片上传失败
    @Override
    public void onUploadError() {
        // The chain stops here, and URLs already stored in uploadedUrls stay. Pressing next again
        // restarts from the first filled slot and re-uploads everything under new paths.
        hideLoading();
        uploadStep = 1;
        // 重新上传图片
        AppUtils.showWarningSnackbarTimed(context,getString(R.string.error_resubmit), 1.5);
    }

    /**
     * Starts the first filled slot numbered nextStep or higher, and calls submitVerify when none
     * remain. Example: after slot 3, with slots 4 and 5 empty and slot 6 filled, case 4 falls
     * through to uploadPhoto(6); after slot 6, case 7 submits.
     */
    private void uploadNextPhoto(int nextStep) {
        switch (nextStep) {
            case 2: {
                if (photoBitmap02 != null) {
                    uploadPhoto(nextStep);
                } else if (photoBitmap03 != null) {
                    uploadPhoto(nextStep + 1);
                } else if (photoBitmap04 != null) {
                    uploadPhoto(nextStep + 2);
                } else if (identityFontBitmap != null) {
                    uploadPhoto(nextStep + 3);
                } else if (identityOppositeBitmap != null) {
                    uploadPhoto(nextStep + 4);
                } else {
                    submitVerify();
                }
                break;
            }

            case 3: {
                if (photoBitmap03 != null) {
                    uploadPhoto(nextStep);
                } else if (photoBitmap04 != null) {
                    uploadPhoto(nextStep + 1);
                } else if (identityFontBitmap != null) {
                    uploadPhoto(nextStep + 2);
                } else if (identityOppositeBitmap != null) {
                    uploadPhoto(nextStep + 3);
                } else {
                    submitVerify();
                }
                break;
            }

            case 4: {
                if (photoBitmap04 != null) {
                    uploadPhoto(nextStep);
                } else if (identityFontBitmap != null) {
                    uploadPhoto(nextStep + 1);
                } else if (identityOppositeBitmap != null) {
                    uploadPhoto(nextStep + 2);
                } else {
                    submitVerify();
                }
                break;
            }

            case 5: {
                // 上传本人身份证正面
                if (identityFontBitmap != null) {
                    uploadPhoto(nextStep);
                } else if (identityOppositeBitmap != null) {
                    uploadPhoto(nextStep + 1);
                } else {
                    submitVerify();
                }
                break;
            }

            case 6: {
                // 上传本人身份证反面
                if (identityOppositeBitmap != null) {
                    uploadPhoto(nextStep);
                } else {
                    submitVerify();
                }
                break;
            }
            case 7: {
                // 图片上传完成，提交验证
                submitVerify();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 提交寺庙认证请求
     */
    private void submitVerify() {
        // The token and user id are read fresh from preferences at submit time. Text fields are
        // sent as typed, and only the remark is trimmed.
        SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = preferences.getString("access_token", "");
        String userId = preferences.getString("userid", "");

        RequestParams params = new RequestParams();
        // 主持人身份证号码
        params.put("idcard", identityCardNumberEdit.getText().toString());
        // 寺庙名称【拼音】
        params.put("englishtemplename", templeNameSpell);
        // 寺庙名称【汉字】
        params.put("templename", templeName);
        // 省级
        params.put("province", provinceAddress);
        // 市级
        params.put("city", cityAddress);
        // 详细地址
        params.put("address", templeAddress);
        // 纬度
        params.put("lat", latitude);
        // 经度
        params.put("lng", longitude);
        // 手机号
        params.put("mobile", phoneEdit.getText().toString());
        // 备注
        params.put("remark", explanationEdit.getText().toString().trim());
        // 验证码
        params.put("captcha", securityCodeEdit.getText().toString());
        // 寺庙ID
        params.put("templeid", templeId);
        // 联系人
        params.put("contact", templeContact);
        // 开户银行
        params.put("bankname", accountBankEdit.getText().toString());
        // 账户名称
        params.put("bankusename", accountNameEdit.getText().toString());

        // 银行账号
        params.put("bankaccout", accountCardNumberEdit.getText().toString());
        // The abbreviation passed in through the "templeAbbort" extra.
        params.put("abbor", templeAbbrev);
        // 用户token
        params.put("access_token", accessToken);
        // 用户ID
        params.put("userid", userId);
        // 【1】第一步照片
        params.put("zjhdcddjzimg", uploadedUrls[0]);
        // 【2】第二步照片
        params.put("xzzpimg", uploadedUrls[1]);
        // 【3】第三步照片
        params.put("jdimg", uploadedUrls[2]);
        // 【4】第四步照片
        params.put("zzjgdmzimg", uploadedUrls[3]);
        // 【5】身份证正面
        params.put("sfzimg", uploadedUrls[4]);
        // 【6】身份证反面
        params.put("sfzbackimg", uploadedUrls[5]);
        // 【7】国家区号
        String code = countryCodeText.getText().toString().substring(1);
        // Same handling as in sendCaptcha: the code text without its first character, for example
        // "86" for "+86".
        params.put("countrycode", code);
        // 【6】身份证反面
        params.put("sfzbackimg", uploadedUrls[5]);
        // UploadSubmitCallback receives the server's response to the verification request.
        HttpHelper.request(HttpMethod.POST, context,
                "https://api.shrineapp.example/v6_service/user/verify_temple", params, new UploadSubmitCallback(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in initPage; photoIndex is always saved, while
        // captureFile is saved only after a camera launch.
        if (captureFile != null) {
            outState.putString("captureFile", captureFile.getAbsolutePath());
        }
        outState.putInt("photoIndex", photoIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking begins here and ends in onPause under the same simple class name, so each
        // visible period is counted once.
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
        // Cancels the HTTP requests registered for this activity, such as the code request and the
        // submit request, when it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }

    Handler uploadResultHandler = new UploadResultHandler(this);
}
