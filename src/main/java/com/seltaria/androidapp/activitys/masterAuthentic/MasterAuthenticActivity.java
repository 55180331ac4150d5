/*
 * Collects a master's identity details for verification: the names, ID number, phone and SMS code,
 * plus up to three photos (ID front, ID back and certificate). Each photo comes from the camera or
 * the gallery and goes through a crop activity that writes one fixed file per slot; the result is
 * then decoded, compressed and previewed. imageSlot records which slot is being filled across
 * these activity results. On submit, the filled photos upload one after another through
 * OssUploader, each success callback starting the next, and the last success sends the verify
 * request. This activity listens for clicks, list items, handler messages and uploads for itself
 * and for both popups, so one switch routes every tap.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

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
import android.view.Window;
import android.widget.Adapter;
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
import com.seltaria.androidapp.adapter.StringArrayAdapter;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.RandomUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 大师实名认证
 */
public class MasterAuthenticActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, OssUploader.UploadListener {
    /**
     * Set to this activity in initPage and passed wherever helpers and popups need a Context.
     */
    Context context;

    /**
     * Folder on external storage that holds the camera photo and the three cropped slot images.
     * cropImage, onActivityResult and uploadImage each build the same slot paths by string
     * concatenation, so all three must stay in step.
     */
    private static final File imageDir = new File(Environment.getExternalStorageDirectory() + "/智慧寺院");

    private RelativeLayout backLayout;
    private EditText masterNameEdit;
    private EditText realNameEdit;
    private EditText idCardEdit;
    private ImageView identityFontImage;
    private ImageView identityOppositeImage;
    private ImageView addPhotoImage;
    private LinearLayout countryLayout;
    private TextView countryNameView;
    private TextView countryCodeView;
    private EditText phoneEdit;
    private EditText securityCodeEdit;
    private Button nextStepButton;
    private PopupWindow photoPopup;
    private File photoFile;

    /**
     * Request code given to the crop activity. onActivityResult matches it as the literal 1025,
     * next to 1022 for the camera and 1023 for the gallery.
     */
    private final int cropRequestCode = 1025;
    /**
     * Decoded preview for each slot. Non-null means that slot has a cropped image on disk, which
     * validateInput, getPhotoSlot and onUploadSuccess use to decide what to require and what to
     * upload.
     */
    private Bitmap frontBitmap = null;
    private Bitmap backBitmap = null;
    private Bitmap certificateBitmap = null;

    private String templeId;

    /**
     * Seconds left on the resend button; handleMessage counts it down and sets it back to 60.
     */
    private int countdown = 60;

    // 上传图片的userID
    private String userId;

    // 上传图片的路径
    private String uploadPath;

    // 区分不同的图片上传
    private int uploadStep = 1;

    // 保存图片的路径
    private String[] uploadedUrls = new String[3];

    // 选择剪切的图片的顺序，1、2、3
    private int imageSlot;
    /**
     * Country-code picker. It is built on the first show and reused afterwards, so its position is
     * computed only once.
     */
    private PopupWindow verCodePopup;

    Button sendCodeButton;

    /**
     * The photo source the user tapped last: 1 is the camera, 2 the gallery, 0 none yet.
     * handlePermissionResult reads it to resume that action after a grant.
     */
    private int pickSource = 0;

    /**
     * Restores photoFile and imageSlot first, because the camera or crop app may run while this
     * activity is destroyed and recreated. onActivityResult then needs both to find the captured
     * file and the target slot. Without a bundle, imageSlot stays at 0.
     */
    @Override
    protected void initPage(Bundle bundle) {
        setContentLayout(R.layout.activity_master_authentic);
        context = this;
        if (bundle != null) {
            String photoPath = bundle.getString("photoFile");
            if (photoPath != null) {
                photoFile = new File(photoPath);
            }
            imageSlot = bundle.getInt("imageSlot", imageSlot);
        }
        readIntentExtras();
        findViews();
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        masterNameEdit = (EditText) findViewById(R.id.et_masterName);
        realNameEdit = (EditText) findViewById(R.id.et_realName);
        idCardEdit = (EditText) findViewById(R.id.et_register_identity_card_number);

        identityFontImage = (ImageView) findViewById(R.id.identity_font_iv);
        identityOppositeImage = (ImageView) findViewById(R.id.identity_opposite_iv);
        addPhotoImage = (ImageView) findViewById(R.id.add_photo_03);

        countryLayout = (LinearLayout) findViewById(R.id.ll_country);

        phoneEdit = (EditText) findViewById(R.id.et_register_temple_phone_number);
        securityCodeEdit = (EditText) findViewById(R.id.et_register_temple_security_code);
        sendCodeButton = (Button) findViewById(R.id.send_security_code_btn);

        nextStepButton = (Button) findViewById(R.id.next_step_btn);

        identityFontImage.setOnClickListener(this);
        identityOppositeImage.setOnClickListener(this);
        addPhotoImage.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        countryCodeView = (TextView) findViewById(R.id.iv_phone);
        countryCodeView.setOnClickListener(this);
        countryNameView = (TextView) findViewById(R.id.textView);
        countryNameView.setOnClickListener(this);
    }

    /**
     * templeId comes from the starting intent and is sent unchanged as templeid in
     * submitVerification. It stays null if the extra is absent.
     */
    private void readIntentExtras(){
        if(getIntent() != null){
            templeId = getIntent().getStringExtra("templeId");
        }
    }

    @Override
    public void onClick(View view) {
        // Handles taps on this screen and inside the two popups, whose content views register this
        // activity as their listener. The popup ids are item_parent, rl_add_photo,
        // cancle_user_icon, camera_btn and photo_btn.
        switch (view.getId()) {
            case R.id.rl_back:
                KeyboardUtils.hideSoftInputFromActivity(this);
                finish();
                break;
            case R.id.item_parent:
                dismissVerCodePopup();
                break;
            case R.id.textView:
                // The country name label forwards its tap to the code label, so either one opens
                // the same picker.
                countryCodeView.performClick();
                break;
            case R.id.iv_phone:
                showVerCodePopup(view);
                break;
            case R.id.next_step_btn:
                if(validateInput()){
                    // Uploading starts with the first filled slot; onUploadSuccess chains the
                    // later slots.
                    int id = getPhotoSlot();
                    uploadImage(id);
                }
                break;
            case R.id.add_photo_03:
                // imageSlot must be set before the popup opens, because the crop target and the
                // preview for the picture are both chosen from it after the camera or gallery
                // returns.
                imageSlot = 3;
                showPhotoPopup(view);
                KeyboardUtils.hideSoftInputFromActivity(this);
                break;
            case R.id.identity_font_iv:
                imageSlot = 1;
                showPhotoPopup(view);
                KeyboardUtils.hideSoftInputFromActivity(this);
                break;
            case R.id.identity_opposite_iv:
                imageSlot = 2;
                showPhotoPopup(view);
                KeyboardUtils.hideSoftInputFromActivity(this);
                break;
            case R.id.ll_country:
                // This row only shows a warning; the code picker opens from the two labels
                // instead.
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.only_phone_number_in_china), 1.0);
                break;
            case R.id.send_security_code_btn:
                String phone = phoneEdit.getText().toString();
                if(!TextUtils.isEmpty(phone)){
                    // 检查网络
                    if(NetworkUtils.isNetworkAvailable(context)){
                        sendSecurityCode(phone);
                    }else{
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
                    }
                }else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty), 1.0);
                }
                break;
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:
                //打开照相机
                pickSource = 1;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn:
                pickSource = 2;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 1023 marks a gallery pick in onActivityResult.
                    startActivityForResult(intent, 1023);
                    dismissPhotoPopup();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Places a 150dp-wide list next to the anchor inside a full-screen popup. If the anchor's top
     * lies in the lower half of the visible frame, the list is pinned to the bottom with a bottom
     * margin of screenHeight minus the anchor's y, so it ends just above the anchor. Otherwise it
     * starts just below the anchor. Example: a frame bottom of 1920, top of 72, and an anchor at y
     * 300 with height 100 gives the upper case, a top margin of 300 + 100 - 72 = 328 and a panel
     * height of 960 + 328 = 1288.
     */
    private void showVerCodePopup(View view) {
        if (verCodePopup == null) {
            int yOff;
            int dir;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int screenHeight = rectangle.bottom;
            int screenTop = rectangle.top;

            if (location[1] > screenHeight / 2) {
                // 显示底部
                yOff = screenHeight / 2;
                dir = 1;
            } else {
                // 显示顶部
                yOff = screenHeight / 2 + location[1] + view.getHeight() - screenTop;
                dir = 0;
            }
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View.OnClickListener mListener;
            View contentView = inflater.inflate(
                    R.layout.popwindow_vercode_view, null);
            verCodePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mListener = this;
            // A tap on the popup's backdrop reaches onClick as item_parent and dismisses the
            // popup.
            contentView.findViewById(R.id.item_parent).setOnClickListener(mListener);
            RelativeLayout parentPanel = (RelativeLayout) contentView.findViewById(R.id.parentPanel);
            if (dir == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, yOff);
                parentPanel.setLayoutParams(params);
            }
            LinearLayout layout = (LinearLayout) contentView
                    .findViewById(R.id.parent);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtils.dip2px(context, 150.0F),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (dir != 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(location[0], DensityUtils.dip2px(context, 40.0F), 0,
                        screenHeight - location[1]);
            } else {
                params.setMargins(location[0], location[1]
                        + view.getHeight() - screenTop, 0, 0);
            }
            layout.setLayoutParams(params);
            ListView listView = (ListView) contentView.findViewById(R.id.listview);
            String[] array = context.getResources().getStringArray(R.array.ver_code);
            StringArrayAdapter adapter = new StringArrayAdapter(this, array);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        // 设置好参数之后再show
        verCodePopup.setFocusable(true);
        verCodePopup.setOutsideTouchable(true);
        verCodePopup.setBackgroundDrawable(new BitmapDrawable());
        verCodePopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Every entry of R.array.ver_code must contain a colon and a plus sign. The text before the
     * first colon becomes the country name, and everything from the first plus becomes the code,
     * so "China:+86" gives "China" and "+86". If either character is missing, indexOf returns -1
     * and substring throws.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter =  parent.getAdapter();
        Object item = adapter.getItem(position);
        if (item instanceof String) {
            String str = (String) item;
            String ver_code = str.substring(str.indexOf("+"));
            String city = str.substring(0, str.indexOf(":"));
            if (countryCodeView != null)
                countryCodeView.setText(ver_code);
            if (countryNameView != null)
                countryNameView.setText(city);
        }
        dismissVerCodePopup();
    }

    private void dismissVerCodePopup() {
        if (verCodePopup != null)
            verCodePopup.dismiss();
    }

    /**
     * 接收权限请求结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
    }

    /**
     * Acts only on request code 10001, and only when both of the first two results are granted.
     * pickSource then decides whether the camera or the gallery opens; with pickSource 0 a grant
     * opens nothing. Any refusal closes the photo popup and shows the given message.
     */
    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String content) {
        if (requestCode == 10001) {
            // One result per requested permission; a cancelled request has none and counts as a
            // refusal.
            if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // permission-granted
                if (pickSource == 1) {
                    //打开照相机
                    openCamera();
                    dismissPhotoPopup();
                } else if (pickSource == 2) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                    dismissPhotoPopup();
                }
            } else {
                // permission-rejected
                dismissPhotoPopup();
                PermissionUtils.showPermissionDenied(context, content);
            }
        }
    }

    /**
     * Checks the fields in a fixed order and warns only about the first missing one. Of the
     * photos, only the certificate is required; the ID front and back may be empty.
     */
    private boolean validateInput() {
        boolean canSubmit = false;
        if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_real_name), 1.0);
        } else if (TextUtils.isEmpty(masterNameEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_your_master_name), 1.0);
        } else if (TextUtils.isEmpty(idCardEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_id_number), 1.0);
        } else if (certificateBitmap == null) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.upload_certificate_photo), 1.0);
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_phone_number), 1.0);
        } else if (TextUtils.isEmpty(securityCodeEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_verification_code), 1.0);
        } else {
            canSubmit = true;
        }
        return canSubmit;
    }

    private void sendSecurityCode(String phoneNumber) {
        if (phoneNumber != null) {

            RequestParams params = new RequestParams();
            // Drops the code label's first character, so "+86" is posted as 86. The label must
            // hold at least one character or substring throws.
            params.put("countrycode", countryCodeView.getText().toString().substring(1));
            params.put("mobile", phoneNumber);
            params.put("type", 2);

            HttpHelper.request(HttpMethod.POST, context, "https://api.app-service.example/v6_international/Login/sendCaptcha", params,
                    new MasterSendCodeCallback(this));

        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty), 1.0);
        }
    }

    /**
     * Message 0x0008 drives the resend countdown at one tick per second. While countdown is above
     * 1, the handler shows the value, decrements it and posts the message again after 1000 ms.
     * Starting from 60, the button reads 60 down to 2; on the next tick it is re-enabled,
     * relabelled and reset to 60. Message 0xCA opens the submitted screen with the master name and
     * phone, then closes this one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0x0008:
                if (countdown > 1) {
                    sendCodeButton.setText(getString(R.string.left_second, countdown));
                    countdown--;
                    UIHandler.sendEmptyMessageDelayed(0x0008, 1000L, this);
                } else {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(getString(R.string.click_to_send_code));
                    countdown = 60;
                }
                break;
            case 0xCA:
                Intent intent = new Intent(context, MasterAuthenticSubmittedActivity.class);
                intent.putExtra("masterName", masterNameEdit.getText().toString());
                intent.putExtra("phoneNumber", phoneEdit.getText().toString());
                intent.putExtra("type", "masterRegister");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Builds the timestamp used in upload keys with the pattern yyyyMMddHHmmss; TimeUtils.format
     * does the formatting.
     */
    private String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getDefault());
        String timestamp = TimeUtils.format(sdf);
        return timestamp;
    }

    /**
     * photoFile is fixed before the camera starts, because the camera writes to that path and
     * onActivityResult reads it back under request code 1022. If no camera app exists, nothing
     * happens.
     */
    protected void openCamera() {
        try {
            imageDir.mkdirs();
            String fileName = createImageFileName();
            photoFile = new File(imageDir, fileName);
            Intent intent = createCaptureIntent(photoFile);
            startActivityForResult(intent, 1022);
        } catch (ActivityNotFoundException e) {
            // 没有可用的相机应用
        }
    }

    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal, so the result looks like "IMG_20240101_120000.jpg". The
        // name has no spaces or colons.
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        sdf.setTimeZone(TimeZone.getDefault());
        String fileName = sdf.format(date) + ".jpg";
        return fileName;
    }

    private Intent createCaptureIntent(File imageFile) {
        Intent result = new Intent("android.media.action.IMAGE_CAPTURE", null);
        // A file URI in EXTRA_OUTPUT tells the camera app to write the full-size picture to that
        // file instead of returning a thumbnail.
        Uri uri = Uri.fromFile(imageFile);
        result.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera (1022) and gallery (1023) results both go to cropImage. The gallery case treats a
        // null intent as a cancel, and the camera case treats a missing file as one. Only the crop
        // result (1025) checks RESULT_OK; it then decodes the slot's crop file, compresses it,
        // passes it to saveBitmap with the same file name and shows it as the preview.
        if (requestCode == 1023 && data != null) {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                cropImage(imageUri);
            }
        } else if (requestCode == 1022) {
            // photoFile is set just before the camera starts and kept across a recreation.
            File imageFile = new File(photoFile.getAbsolutePath());
            if (imageFile.exists()) {
                cropImage(Uri.fromFile(imageFile));
            }
        } else if (requestCode == 1025 && resultCode == RESULT_OK) {
            if (imageSlot == 1) {
                // 身份证正面
                frontBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/identity-font.jpg");
                // 图片压缩
                frontBitmap = BitmapUtils.compressBitmap(frontBitmap);
                BitmapUtils.saveBitmap(frontBitmap, "identity-font.jpg", context);
                if (frontBitmap != null)
                    identityFontImage.setImageBitmap(frontBitmap);
            } else if (imageSlot == 2) {
                // 身份证反面
                backBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/identity-opposite.jpg");
                backBitmap = BitmapUtils.compressBitmap(backBitmap);
                BitmapUtils.saveBitmap(backBitmap, "identity-opposite.jpg", context);
                if (backBitmap != null)
                    identityOppositeImage.setImageBitmap(backBitmap);
            } else if (imageSlot == 3) {
                // 证书
                certificateBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/authentic-step03.jpg");
                certificateBitmap = BitmapUtils.compressBitmap(certificateBitmap);
                BitmapUtils.saveBitmap(certificateBitmap, "authentic-step03.jpg", context);
                if (certificateBitmap != null)
                    addPhotoImage.setImageBitmap(certificateBitmap);
            }
        }
    }

    /**
     * imageSlot chooses the crop output file, which must match the paths read back in
     * onActivityResult and uploaded in uploadImage. With imageSlot outside 1 to 3, no output URI
     * is set. If no app handles the crop action, the slot keeps its previous image.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 返回值如果是ture它会返回一个小的bitmap（缩略图）如果是false的话，你可以指定一个Uri，让他将图片存放到这个Uri
        intent.putExtra("return-data", false);
        File dir = new File(Environment.getExternalStorageDirectory()
                + "/智慧寺院");
        if (!dir.exists()) {
            dir.mkdir();
        }
        Uri outUri = null;
        if (imageSlot == 1) {
            // 身份证正面
            outUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                    + "/智慧寺院/identity-font.jpg"));
        } else if (imageSlot == 2) {
            // 身份证反面
            outUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                    + "/智慧寺院/identity-opposite.jpg"));
        } else if (imageSlot == 3) {
            // 证书
            outUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                    + "/智慧寺院/authentic-step03.jpg"));
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(intent, cropRequestCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Built once, with this activity listening to its four buttons, then shown centered on every
     * call. The caller sets imageSlot beforehand.
     */
    private void showPhotoPopup(View view) {
        if (photoPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View.OnClickListener mListener = this;
            View contentView = inflater.inflate(R.layout.popwindow_photo_layout, null);
            photoPopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            contentView.findViewById(R.id.rl_add_photo).setOnClickListener(mListener);
            contentView.findViewById(R.id.camera_btn).setOnClickListener(mListener);
            contentView.findViewById(R.id.photo_btn).setOnClickListener(mListener);
            contentView.findViewById(R.id.cancle_user_icon).setOnClickListener(mListener);

        }
        //设置好参数之后再show
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * Returns the first slot holding a bitmap, in the order front, back, certificate, and returns
     * 3 when none does. For example, with only the back and certificate filled it returns 2.
     */
    private int getPhotoSlot() {
        int slot = 3;
        if (frontBitmap != null) {
            slot = 1;
        } else if (backBitmap != null) {
            slot = 2;
        } else if (certificateBitmap != null) {
            slot = 3;
        }
        return slot;
    }

    /**
     * 上传图片
     */
    private void uploadImage(int num){

        AppUtils.showLoadingSnackbarTimed(context, getString(R.string.uploading_data), 1.0);

        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = sp.getString("userid", "");

        // uploadStep and uploadPath are set before each upload, so onUploadSuccess can tell which
        // slot finished and skip callbacks for an earlier key.
        uploadStep = num;
        // The object key is templeimg/verify/, then the slot prefix, the stored userid (empty if
        // absent), a dash, the timestamp and RandomUtils.randomDigits(6), ending in .jpg. The
        // local file is that slot's crop output.
        if (num == 1) {
            uploadPath = "templeimg/verify/identity-font-" + userId + "-" + getTimestamp() + RandomUtils.randomDigits(6) + ".jpg";
            OssUploader.getInstance().uploadFile(uploadPath, Environment.getExternalStorageDirectory() + "/智慧寺院/identity-font.jpg", this);
        } else if (num == 2) {
            uploadPath = "templeimg/verify/identity-opposite-" + userId + "-" + getTimestamp() + RandomUtils.randomDigits(6) + ".jpg";
            OssUploader.getInstance().uploadFile(uploadPath, Environment.getExternalStorageDirectory() + "/智慧寺院/identity-opposite.jpg", this);
        } else if (num == 3) {
            uploadPath = "templeimg/verify/mastercert-" + userId + "-" + getTimestamp() + RandomUtils.randomDigits(6) + ".jpg";
            OssUploader.getInstance().uploadFile(uploadPath, Environment.getExternalStorageDirectory() + "/智慧寺院/authentic-step03.jpg", this);
        }

    }


    // 图片上传结果回调
    @Override
    public void onUploadSuccess(String imagePath) {
        // A callback whose key differs from the latest uploadPath is skipped. Otherwise the key is
        // stored at index uploadStep minus 1 and the chain moves on: the front goes next to the
        // back if a back image exists, or else to the certificate; the back goes to the
        // certificate; the certificate calls submitVerification. Slots skipped in this run keep
        // whatever uploadedUrls already held, which is null on a first run.
        if (uploadPath.equals(imagePath)) {
            switch (uploadStep) {
                case 1:
                    uploadedUrls[0] = imagePath;
                    // 成功上传完第一张图片，开始上传下一张图片
                    if (backBitmap != null) {
                        uploadImage(2);
                    } else {
                        uploadImage(3);
                    }
                    break;
                case 2:
                    uploadedUrls[1] = imagePath;
                    uploadImage(3);
                    break;
                case 3:
                    uploadedUrls[2] = imagePath;
                    submitVerification();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onUploadError() {
        // Resets uploadStep and ends the chain. The next button restarts it from getPhotoSlot.
        uploadStep = 1;
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.error_resubmit), 1.5);
    }

    /**
     * 提交审核
     */
    private void submitVerification() {
        // Without a network, returns before any request and leaves the collected keys in
        // uploadedUrls. The token and userid default to null when missing from user_info. The
        // three image fields carry the keys gathered in onUploadSuccess, and countrycode drops the
        // label's first character, as in sendSecurityCode.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.5);
            return;
        }
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        String token = sp.getString("access_token", null);
        String userId = sp.getString("userid", null);
        showLoadingMessage(getString(R.string.publishing));
        RequestParams params = new RequestParams();

        params.put("access_token", token);
        params.put("userid", userId);
        params.put("templeid", templeId);
        params.put("mobile", phoneEdit.getText().toString()); // 手机号
        params.put("mastername", realNameEdit.getText().toString()); // 真实姓名
        params.put("fahao", masterNameEdit.getText().toString()); // 法号
        params.put("idcard", idCardEdit.getText().toString()); // 身份证号码
        params.put("captcha", securityCodeEdit.getText().toString()); // 验证码
        params.put("sfzimg", uploadedUrls[0]); // 身份证正面照片
        params.put("sfzbackimg", uploadedUrls[1]); // 身份证背面照片(选填)
        params.put("jdimg", uploadedUrls[2]); // 大师认证图片
        params.put("countrycode", countryCodeView.getText().toString().substring(1));

        HttpHelper.request(HttpMethod.POST, this, "https://api.app-service.example/v6_main/User/verify_master", params, new MasterSubmitAuthenticCallback(this));
    }

    /**
     * Saves the pending camera file and target slot that initPage restores, so a result arriving
     * after recreation still reaches the right slot.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
        outState.putInt("imageSlot", imageSlot);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng page start here pairs with the page end in onPause; both are keyed by the
        // class's simple name.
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
        // Asks HttpHelper to cancel requests registered under this activity.
        HttpHelper.cancelRequests(this, true);
    }

}
