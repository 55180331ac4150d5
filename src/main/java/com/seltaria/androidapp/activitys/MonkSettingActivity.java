/*
 * Lets the user edit the master's contact number, introduction and avatar. On start it fetches
 * master info from the server when the network is up, or reads a cached JSON copy from preferences
 * when it is not. showMasterInfo parses that JSON with Gson and binds the views only when the code
 * is 1. A new avatar comes from the camera or gallery, goes through a 1:1 crop, and is held as a
 * bitmap plus a generated storage path. On commit, the form is submitted directly with an empty
 * avatar, or the bitmap is uploaded first and the upload result is handed to uploadHandler.
 */
package com.seltaria.androidapp.activitys;

import android.app.Activity;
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

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.manage.MasterInfo;
import com.seltaria.androidapp.bean.manage.MasterSetupInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.OssUploader;
import com.seltaria.androidapp.util.StringUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 僧人后台设置相关页面，
 */
public class MonkSettingActivity extends BaseFrameActivity implements View.OnClickListener, OssUploader.UploadCallback {

    /**
     * Assigned in initPage before any request or preference read, so every later method can use
     * it.
     */
    Context context;

    private RelativeLayout backLayout, commitLayout;
    private TextView titleView, commitView, contactLabel, introLabel, photoLabel;
    private EditText contactEdit, introEdit;
    private ImageView photoView;
    private LinearLayout contentLayout;
    private PopupWindow photoPopup;

    /**
     * Parsed response from showMasterInfo; its code must be 1 before any view is bound.
     */
    private MasterInfo masterInfo;
    /**
     * 相册及相机需要
     */
    private String avatarPath;
    /**
     * Set together with avatarPath, and only in the crop result. The commit button uploads only
     * when both are present.
     */
    private Bitmap avatarBitmap;

    /**
     * masterId, templeId and accessToken are re-read from the user_info preferences before each
     * request. mobile, intro and avatar come from the parsed master info.
     */
    private String accessToken, templeId, masterId, mobile, intro, avatar;

    MasterSetupInfo masterSetupInfo;
    String uploadedUrl = null;
    /**
     * Three distinct request codes. onActivityResult tells the gallery pick, camera capture and
     * crop results apart by these values, so they must stay unique.
     */
    private final int pickRequestCode = 1;
    private final int cameraRequestCode = 2;
    private final int cropRequestCode = 3;

    //更新UI
    public Handler uploadHandler = new MonkSettingHandler(this);

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set before loadMasterInfo, because showMasterInfo can run
        // synchronously on the offline path and bind views at once.
        setContentLayout(R.layout.activity_monk_setting);
        context = this;
        loadMasterInfo();
    }

    private void loadMasterInfo() {
        // When online, the result arrives later through MonkSettingSaveCallback. When offline, the
        // cached JSON is shown straight away, and a missing cache gives null, which showMasterInfo
        // treats as a network warning.
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences shared = context.getSharedPreferences("user_info", MODE_PRIVATE);
            masterId = shared.getString("masterId", null);
            templeId = shared.getString("templeId", null);
            accessToken = shared.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("masterid", masterId);
            params.put("templeid", templeId);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.POST, context, "https://api.service.example/v1_master/Setup/master_info", params, new MonkSettingSaveCallback(this));
        } else {
            SharedPreferences shared = context.getSharedPreferences("master_setting_info", MODE_PRIVATE);
            showMasterInfo(shared.getString("master_info", null));
        }

    }

    /**
     * Both the success and failure branches end in hideLoading. An empty result and a non-1 code
     * each show a different warning and leave the views unbound.
     */
    final void showMasterInfo(String result) {
        if (!TextUtils.isEmpty(result)) {
            Gson masterGson = new Gson();
            masterInfo = masterGson.fromJson(result, MasterInfo.class);
            if (masterInfo != null && masterInfo.getCode() == 1) {
                mobile = masterInfo.getMobile();
                intro = masterInfo.getIntro();
                avatar = masterInfo.getAvatar();
                // Binds the views only here, so clicks and field values exist
                // only after valid master info has loaded.
                findViews();
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        }
        hideLoading();
    }

    /**
     * 实例化view， 并注册点击事件
     */
    private void findViews() {
        // Every listener below is registered only here, so the back and commit buttons do nothing
        // until valid master info has been shown.
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        backLayout = (RelativeLayout) findViewById(R.id.rl_head_view_back);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        commitLayout = (RelativeLayout) findViewById(R.id.rl_head_view_commit);
        commitView = (TextView) findViewById(R.id.tv_item_commit);
        contactLabel = (TextView) findViewById(R.id.tv_contact_info);
        contactEdit = (EditText) findViewById(R.id.et_contact_info);
        introLabel = (TextView) findViewById(R.id.tv_monk_intro);
        introEdit = (EditText) findViewById(R.id.et_monk_intro);
        introEdit.setOnTouchListener(new MonkSettingTouchListener(this));
        photoLabel = (TextView) findViewById(R.id.tv_personal_photo);
        photoView = (ImageView) findViewById(R.id.iv_personal_photo);

        backLayout.setOnClickListener(this);
        commitLayout.setOnClickListener(this);
        photoView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        // Null values become empty text, and each cursor is placed at the end of its prefilled
        // text.
        contactEdit.setText(AppUtils.nullToEmpty(mobile));
        contactEdit.setSelection(contactEdit.getText().toString().length());
        introEdit.setText(AppUtils.nullToEmpty(intro));
        introEdit.setSelection(introEdit.getText().toString().length());
        // The avatar is loaded at 200 by 200 with the avatar display options.
        loadImageSized(photoView, avatar, 200.0F, 200.0F, ImageOptions.avatarOptions);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {//相同效果的可以不用case
            case R.id.ll_content:
                //点击屏幕空白区域关闭键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The focus check avoids asking for a window token when no view has focus.
                if (MonkSettingActivity.this.getCurrentFocus() != null) {
                    manager.hideSoftInputFromWindow(MonkSettingActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.rl_head_view_back:
                finish();
                break;
            case R.id.rl_head_view_commit:
                // With no cropped image the form is submitted with an empty avatar string. This
                // covers both a fresh screen and a crop that was skipped while offline.
                if (TextUtils.isEmpty(avatarPath) || avatarBitmap == null) {
                    submitMasterSetup("");
                } else {
                    // The upload result arrives through onUploadSuccess or
                    // onUploadError, which post to uploadHandler instead of submitting here.
                    OssUploader.getInstance().upload(avatarPath, bitmapToBytes(avatarBitmap), this);
                }
                break;
            case R.id.iv_personal_photo:
                showPhotoPopup(v);
                break;
            case R.id.rl_add_photo:
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:
                // The popup is dismissed after the camera or gallery intent is started, for both
                // the camera and gallery buttons.
                takePhoto();
                dismissPhotoPopup();
                break;
            case R.id.photo_btn:
                pickPhoto();
                dismissPhotoPopup();
                break;
            default:
                break;
        }
    }

    /**
     * avatarStr is the uploaded URL or an empty string. Contact and intro text are trimmed before
     * sending. Offline, it hides any loading indicator and warns instead of sending.
     */
    final void submitMasterSetup(String avatarStr) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.hold_on));
            SharedPreferences shared = context.getSharedPreferences("user_info", MODE_PRIVATE);
            masterId = shared.getString("masterId", null);
            templeId = shared.getString("templeId", null);
            accessToken = shared.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("masterid", masterId);
            params.put("templeid", templeId);
            params.put("mobile", contactEdit.getText().toString().trim());
            params.put("intro", introEdit.getText().toString().trim());
            params.put("avatar", avatarStr);
            params.put("access_token", accessToken);
            // avatarStr is also passed to the response callback.
            HttpHelper.request(HttpMethod.POST, context, "https://api.service.example/v1_master/Setup/master_setup_1_1_1", params, new MonkSettingAvatarCallback(this, avatarStr));
        } else {
            hideLoading();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        // Message code 1 closes the page. Every other code is left to the superclass handling
        // above.
        switch (msg.what) {
            case 1:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 显示图片选择窗口
     */
    private void showPhotoPopup(View view) {
        // The popup is inflated and wired only once, then reused on later taps. Only the show
        // settings below are applied on every call.
        if (photoPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupWindowView = inflater.inflate(R.layout.popwindow_photo_layout, null);
            photoPopup = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置popupWinow的动画
            photoPopup.setAnimationStyle(R.style.popwin_anim_style);
            // rl_add_photo, camera_btn and photo_btn each have their own case in onClick.
            popupWindowView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            popupWindowView.findViewById(R.id.camera_btn).setOnClickListener(this);
            popupWindowView.findViewById(R.id.photo_btn).setOnClickListener(this);
            popupWindowView.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        photoPopup.setFocusable(true);//设置PopupWindow的焦点，设置了焦点就可以对popupwindow中的item点击进行响应
        photoPopup.setOutsideTouchable(true); //设置popupWindow外部可点击
        photoPopup.setBackgroundDrawable(new BitmapDrawable());//设置背景
        photoPopup.showAtLocation(view, Gravity.CENTER, 0, 0);//显示位置
    }

    /**
     * 消失选择图片窗口
     */
    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    private void pickPhoto() {
        // The picked image's Uri comes back in the result data under pickRequestCode.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, pickRequestCode);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a fixed file in the external storage root. onActivityResult
        // rebuilds the same path, so both names must stay in step.
        File photo = new File(Environment.getExternalStorageDirectory(), "user_icon.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, cameraRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;
        switch (requestCode) {
            case pickRequestCode:
                // A non-null result carries the picked image's Uri, which goes on to cropping.
                if (data != null) {
                    Uri newUri = data.getData();
                    cropImage(newUri);
                }
                break;
            case cameraRequestCode:
                switch (resultCode) {
                    // Cropping starts only on RESULT_OK and only if the capture file exists.
                    case Activity.RESULT_OK:
                        File file = new File(Environment.getExternalStorageDirectory() + "/user_icon.jpg");
                        if (file.exists()) {
                            Uri uri = Uri.fromFile(file);
                            cropImage(uri);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case cropRequestCode:
                // 返回数据时进行处理
                if (data != null) {
                    extras = data.getExtras();
                    // Because cropImage asks for return-data, the bitmap arrives under the "data"
                    // extra. For example, masterId 42 at time 1000 gives the path
                    // userimg/avatar/user-42-1000.jpg. When offline, the previous selection is
                    // kept and a warning is shown.
                    if (extras != null && NetworkUtils.isNetworkAvailable(context)) {
                        avatarBitmap = extras.getParcelable("data");
                        avatarPath = "userimg/avatar/user-" + masterId + "-" + System.currentTimeMillis() + ".jpg";
                        photoView.setImageBitmap(avatarBitmap);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
                    }
                }
                break;
            default:
                break;
        }
    }

    public byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100. These bytes are what the commit button hands to the uploader.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

    /**
     * 图片裁剪方法
     */
    private void cropImage(Uri uri) {
        // 启动gallery去剪辑这个照片
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The 1:1 aspect ratio and 300 by 300 output give a square avatar small enough to return
        // inline as intent data.
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); // 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true); // 返回裁剪后的数据
        // If no activity handles the crop action, the exception is caught and the avatar stays
        // unchanged.
        try {
            startActivityForResult(intent, cropRequestCode);
        } catch (android.content.ActivityNotFoundException e) {
        }
    }

    @Override
    public void onUploadSuccess(String result) {
        // An empty result sends nothing, so neither message 100 nor 200 reaches the handler.
        if (!TextUtils.isEmpty(result)){
            // Kept in a field because the message carries only its code. The handler side must
            // read the URL from uploadedUrl.
            uploadedUrl = result;
            uploadHandler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onUploadError() {
        // Code 200 marks a failed upload, and 100 marks a success.
        uploadHandler.sendEmptyMessage(200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟页面统计numbers activity统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟页面统计numbers activity统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests in this class are issued with this activity as their context, and that
        // same activity is passed here after teardown.
        HttpHelper.cancelRequests(this, true);
    }

}
