/*
 * Lets a user edit one field of a temple's home-page settings: the address, introduction, website,
 * contact or home image, chosen by the integer "type" extra. initPage reads the extras, binds the
 * widgets and shows only the editor for that type. Tapping commit validates the input into the
 * shared content field, and submitChange posts it together with the temple id and token from the
 * "user_info" preferences. For the image, the popup starts a gallery pick or a camera capture, and
 * onActivityResult passes the result through a 4:3 crop. Commit then uploads the cropped bitmap as
 * JPEG, and the upload callbacks put the returned address into content and signal uploadHandler.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.manage.TempleSetupInfo;
import com.seltaria.androidapp.oss.OssBytesUploader;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.StringUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 寺庙首页设置中的详细介绍
 */

public class TempleSettingItemDetailActivity extends BaseFrameActivity implements View.OnClickListener, OssBytesUploader.BytesUploadListener {

    private RelativeLayout backLayout;
    private LinearLayout contentLayout;
    private TextView headTitleView, changeTitleView;
    private EditText addressEdit, moreInfoEdit;
    private ImageView photoView;
    private TextView commitView;

    /**
     * Set to this activity in initPage and used as the Context for preferences, network checks,
     * snackbars, the inflater and requests.
     */
    Context activityContext;
    private String pageTitle;   //标题
    /**
     * Holds the field's current value. It starts as the intent extra, is replaced by the trimmed
     * input or by the uploaded image address, and is the value submitChange sends.
     */
    String content;            //内容
    /**
     * 1 is the address, 2 the introduction, 3 the website, 4 the contact and 5 the home image,
     * matching the request keys in submitChange. 0 is the default when the extras are missing and
     * is treated as an error both when shown and when submitted.
     */
    private int changeType;   //更改项  寺庙地址.简介.官网.联系人.首页图片

    //上传成功后返回的图片地址
    String pendingContent = null;

    /**
     * Both are read from preferences only inside submitChange, so they are null until the first
     * submit.
     */
    private String templeId, accessToken;
    //temple_setup
    TempleSetupInfo setupInfo;

    /**
     * Object key for the image upload, built in onActivityResult when a crop result arrives.
     */
    private String uploadImagePath;    //上传图片路径
    /**
     * Created lazily on the first showPhotoPopup and reused after that.
     */
    private PopupWindow photoPopup;
    /**
     * Cropped image from the crop result; for type 5, commit refuses to upload while this is null.
     */
    private Bitmap photoBitmap;   //存储获取的图片数据

    //使用相册中的图片
    private final int pickRequestCode = 1;
    //使用照相机拍照获取图片
    private final int cameraRequestCode = 2;
    //裁剪
    private final int cropRequestCode = 3;

    /**
     * Hint shown for the image type only while there is no current image address.
     */
    private TextView noticeText;

    /**
     * Order matters here: the intent must be read before the widgets are set up, and both must be
     * done before showEditorForType fills them.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_setting_item_detail_setting);
        activityContext = this;
        readIntentExtras();
        findViews();
        showEditorForType();
    }

    /**
     * 得到数据源
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // All three extras must be present. If any one is missing, none is read, so pageTitle and
        // content stay null and changeType stays 0, which showEditorForType reports as an error.
        if (intent.hasExtra("title") && intent.hasExtra("content") && intent.hasExtra("type")) {
            pageTitle = intent.getStringExtra("title");    //页面名称   简介等等
            content = intent.getStringExtra("content");    //页面内容   每一项内容
            changeType = intent.getIntExtra("type", 0);   //类型     寺庙地址.简介.官网.联系人.首页图片
        }
    }

    /**
     * 初始化控件及点击事件
     */
    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_head_view_back);
        headTitleView = (TextView) findViewById(R.id.tv_head_view_title);
        changeTitleView = (TextView) findViewById(R.id.tv_change_title);
        addressEdit = (EditText) findViewById(R.id.et_change_address_info);
        moreInfoEdit = (EditText) findViewById(R.id.et_change_more_info);
        photoView = (ImageView) findViewById(R.id.iv_change_photo);
        commitView = (TextView) findViewById(R.id.tv_change_commit_info);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        noticeText = (TextView) findViewById(R.id.tv_notice);

        // Every listener is this activity, and onClick dispatches on the view id.
        backLayout.setOnClickListener(this);
        photoView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    /**
     * 按修改项显示对应的输入控件
     */
    private void showEditorForType() {
        //用户修改项
        changeTitleView.setText(getString(R.string.change_title, AppUtils.nullToEmpty(pageTitle)));
        //标题
        headTitleView.setText(AppUtils.nullToEmpty(pageTitle));
        //隐藏 都隐藏
        addressEdit.setVisibility(View.GONE);
        // All editors start hidden, so the switch below reveals only the one for changeType, and
        // none for 0 or for an unknown value.
        moreInfoEdit.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);

        //显示 前面已经更改
        switch (changeType) {
            case 0:
                AppUtils.showWarningSnackbarTimed(activityContext, getString(R.string.error), 1.0);
                break;
            case 1:
                addressEdit.setVisibility(View.VISIBLE);
                addressEdit.setText(AppUtils.nullToEmpty(content));
                // Puts the cursor after the existing text, so typing continues it instead of
                // starting at the front.
                addressEdit.setSelection(addressEdit.getText().toString().length());
                break;
            // Introduction, website and contact share the multi-line editor; only changeType tells
            // them apart when submitting.
            case 2:
            case 3:
            case 4:
                moreInfoEdit.setVisibility(View.VISIBLE);
                moreInfoEdit.setText(AppUtils.nullToEmpty(content));
                moreInfoEdit.setSelection(moreInfoEdit.getText().toString().length());
                break;
            case 5:
                photoView.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                // The hint is hidden again when an image address already exists; the existing
                // image is then loaded with the size arguments 0 and 200.
                if(!TextUtils.isEmpty(content)) noticeText.setVisibility(View.GONE);
                loadImageSized(photoView, content, 0.0F, 200.0F, ImageOptions.defaultOptions);
                break;
        }
    }

    //向服务器提交数据
    final void submitChange() {
        if (NetworkUtils.isNetworkAvailable(activityContext)) {
            showLoadingMessage(getString(R.string.hold_on));
            // The preferences are read again on each submit, so the current login values are
            // always the ones sent.
            SharedPreferences sharedPreferences = activityContext.getSharedPreferences("user_info", MODE_PRIVATE);

            //获得寺庙 id
            templeId = sharedPreferences.getString("templeId", null);
            accessToken = sharedPreferences.getString("access_token", null);
            RequestParams param = new RequestParams();
            param.put("templeid", templeId);
            // Exactly one value key is added for types 1 to 5. For 0, only a warning is shown, and
            // the request below still goes out with just templeid and access_token.
            switch (changeType) {
                case 0:
                    AppUtils.showWarningSnackbarTimed(activityContext, getString(R.string.temple_error), 1.0);
                    break;
                case 1:
                    param.put("address", content);
                    break;
                case 2:
                    param.put("intro", content);
                    break;
                case 3:
                    param.put("website", content);
                    break;
                case 4:
                    param.put("contacts", content);
                    break;
                case 5:
                    param.put("homeimg", content);
                    break;
            }
            param.put("access_token", accessToken);

            HttpHelper.request(HttpMethod.POST,
                    activityContext,
                    "https://api.backend.example/v1_master/Setup/temple_setup_1_1_1",
                    param,
                    new TempleSettingModifyCallback(this));
        } else {
            // When offline, nothing is sent and no loading message is shown.
            AppUtils.showWarningSnackbarTimed(activityContext, getString(R.string.connect_network), 1.0);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the page and the photo popup, so ids from both layouts are
        // handled in this switch.
        switch (v.getId()) {
            // 内容区
            case R.id.ll_content:
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = getCurrentFocus();
                // getCurrentFocus returns null when no view has focus, and then there is no
                // keyboard window to hide.
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.rl_head_view_back:
                finish();
                break;

            case R.id.iv_change_photo:
                showPhotoPopup(v);
                break;

            case R.id.tv_change_commit_info:
                switch (changeType) {
                    case 0:
                        // For the error type, content is cleared and submitChange still runs,
                        // which shows the temple_error warning.
                        content = "";
                        submitChange();
                        break;

                    case 1:
                        // The trimmed input is stored in content before submitChange reads it.
                        // Input made only of whitespace counts as empty and is refused.
                        content = addressEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(content))
                            AppUtils.showWarningSnackbarTimed(activityContext, getString(R.string.input_address), 1.0);
                        else {
                            submitChange();
                        }
                        break;

                    case 2:
                    case 3:
                    case 4:
                        content = moreInfoEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(content))
                            AppUtils.showWarningSnackbarTimed(activityContext, getString(R.string.content_is_empty), 1.0);
                        else {
                            submitChange();
                        }
                        break;

                    case 5:
                        // photoBitmap is set only by a crop result, so the current image alone
                        // cannot be resubmitted; a new one must be picked or taken first.
                        if(photoBitmap == null) {
                            AppUtils.showWarningSnackbarTimed(activityContext, getString(R.string.choose_pic), 1.0);
                        } else {
                            // Uploads under uploadImagePath as the key, with full-quality JPEG
                            // bytes. Success arrives in onUploadSuccess, which puts the returned
                            // address into content; failure arrives in onUploadError.
                            OssBytesUploader.getInstance().uploadBytes(uploadImagePath, bitmapToJpegBytes(photoBitmap), this);
                        }
                        break;
                }
                break;

            //popupwindow
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                dismissPhotoPopup();
                break;

            case R.id.camera_btn:
                // The camera intent is started first, and then the popup is closed.
                capturePhoto();
                dismissPhotoPopup();
                break;

            case R.id.photo_btn:
                pickPhotoFromGallery();
                dismissPhotoPopup();
                break;
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            // A message with what 1 closes the page.
            case 1:
                finish();
                break;
        }
    }

    /**
     * 显示图片上传菜单
     *
     * @param view
     */
    private void showPhotoPopup(View view) {
        // The layout is inflated only once, and the same window and click listeners are reused on
        // later taps.
        if (photoPopup == null) {
            LayoutInflater inflater = (LayoutInflater) activityContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vPopupWindow = inflater.inflate(R.layout.popwindow_photo_layout, null);
            photoPopup = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoPopup.setAnimationStyle(R.style.popwin_anim_style);
            //点击事件初始化
            vPopupWindow.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            vPopupWindow.findViewById(R.id.camera_btn).setOnClickListener(this);
            vPopupWindow.findViewById(R.id.photo_btn).setOnClickListener(this);
            vPopupWindow.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }

        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        // A background drawable is set together with focus and outside touch, so a touch outside
        // the popup dismisses it.
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        //在屏幕中间显示
        photoPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 关闭图片上传菜单
     */
    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * 从相册选择图片
     */
    private void pickPhotoFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        //相册
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chosen image comes back in onActivityResult under pickRequestCode.
        startActivityForResult(pickIntent, pickRequestCode);
    }

    //照相
    private void capturePhoto() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //设置拍摄的照片保存在外置SD卡上
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temple_icon.jpg")));
        // The camera writes to temple_icon.jpg in the external storage root. The cameraRequestCode
        // branch reads that same path, so both names must stay the same.
        startActivityForResult(captureIntent, cameraRequestCode);
    }

    //根据requestCode处理结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case pickRequestCode://从相册获取图片的请求

                // Only a non-null result intent is handled; resultCode is not checked here, so a
                // cancelled pick that returns no data is ignored.
                if (data != null) {
                    //获得图片uri
                    Uri imageUri = data.getData();//是写在Intent里面的
                    //裁剪处理
                    cropPhoto(imageUri);
                }
                break;
            case cameraRequestCode:
                // With EXTRA_OUTPUT set, the photo is read from the file, so success is judged by
                // RESULT_OK and by the file existing.
                if (resultCode == RESULT_OK) {
                    //读取拍照保存的文件
                    File file = new File(Environment.getExternalStorageDirectory()+"/temple_icon.jpg");
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        cropPhoto(uri);
                    }
                }
                break;

            case cropRequestCode:
                if (data != null) {
                    //返回数据中取得
                    Bundle bundle = data.getExtras();
                    //拿到裁剪后的图片
                    if (bundle != null && NetworkUtils.isNetworkAvailable(activityContext)) {
                        // The crop intent asked for return-data, so the cropped bitmap arrives
                        // under the "data" extra.
                        photoBitmap = bundle.getParcelable("data");
                        photoView.setImageBitmap(photoBitmap);
                        noticeText.setVisibility(View.GONE);

                        // templeId is the value from the last submitChange. Example: templeId "8"
                        // and time 1234 give "templeimg/home/8-1234.jpg"; the timestamp keeps each
                        // upload key distinct.
                        uploadImagePath = "templeimg/home/"+templeId+"-"+System.currentTimeMillis()+".jpg";
                        // This break skips the warning below. The warning shows only when the
                        // extras are missing or the device is offline, and photoBitmap then keeps
                        // its previous value.
                        break;
                    }
                    AppUtils.showWarningSnackbarTimed(activityContext, getString(R.string.fail_to_upload_pic_check_network), 1.0);
                }
                break;
        }
    }


    //Bitmap转JPEG字节数组（不压缩的话就传100）
    public byte[] bitmapToJpegBytes(Bitmap bitmap) {
        // Quality 100 is the highest JPEG setting, so the bytes are as large as that format gives
        // for this bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //将图片压缩到流中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Asks the system crop activity for a 4:3 crop scaled to 400 by 300 and returned inline; the
     * result comes back under cropRequestCode.
     */
    private void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //是否可以裁剪
        intent.putExtra("crop", "true");
        //x:y=4:3
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        //尺寸设定
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 300);
        //是否返回数据
        intent.putExtra("return-data", true);

        try {
            // If no activity handles the crop action, the exception is caught and the chosen image
            // is dropped without any message.
            startActivityForResult(intent, cropRequestCode);
        } catch (android.content.ActivityNotFoundException e) {
        }


    }

    @Override
    public void onUploadSuccess(String msg) {

        // An empty address is ignored, so uploadHandler gets no message and content is left
        // unchanged.
        if (!TextUtils.isEmpty(msg)) {
            pendingContent = msg;
            // content now holds the uploaded address, which submitChange sends as homeimg for type
            // 5.
            content = pendingContent;
            // Message 100 signals a successful upload; onUploadError sends 200 instead.
            uploadHandler.sendEmptyMessage(100);
        }

    }

    @Override
    public void onUploadError() {
        uploadHandler.sendEmptyMessage(200);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面(仅有Activity的应用中SDK自动调用，不需要单独写。"SplashScreen"为页面名称，可自定义)
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // 统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Built with this activity; it receives what 100 after a successful upload and 200 after a
     * failed one.
     */
    public Handler uploadHandler = new TempleSettingDetailHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消请求
        HttpHelper.cancelRequests(this, true);
    }
}
