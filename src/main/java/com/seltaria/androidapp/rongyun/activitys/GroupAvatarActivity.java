/*
 * Shows a group's avatar in a zoomable view and, when opened with isCreate, lets the user replace
 * it. A popup offers camera or gallery, and the chosen picture is sent to the system crop activity
 * at 1:1, which writes a fixed JPEG in the app directory on external storage. onActivityResult
 * chains these steps by request code, then decodes and compresses the cropped file and uploads its
 * bytes through OssUploader. onUploadSuccess posts the returned value to the server as the group's
 * new image.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.oss.OssUploader.UploadListener;
import com.seltaria.androidapp.view.MyZoomImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GroupAvatarActivity extends BaseFrameActivity implements View.OnClickListener, UploadListener {
    private PopupWindow popupWindow;
    MyZoomImageView avatarView;
    String groupId;
    String groupName;

    private SimpleDateFormat dateFormat;
    /**
     * These three codes tell apart the gallery, camera and crop results arriving in
     * onActivityResult.
     */
    private final int requestPick = 1;
    private final int requestCamera = 2;
    private final int requestCrop = 3;

    /**
     * Holds the decoded crop result and is recycled in onDestroy.
     */
    Bitmap iconBitmap;
    String iconPath;

    /**
     * Set to 1 for camera or 2 for gallery before the permission check, so handlePermissionResult
     * can resume the right action once permission is granted.
     */
    private int requestType;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_group_avatar);
        // 初始化界面
        findViews();
        // 获取数据
        readExtrasAndLoadAvatar();
    }

    private void readExtrasAndLoadAvatar() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        String imageUrl = intent.getStringExtra("imageUrl");
        boolean isCreate = intent.getBooleanExtra("isCreate", false);
        // 底部是否显示编辑
        RelativeLayout information = (RelativeLayout) findViewById(R.id.personal_isfriend_info);
        information.setOnClickListener(this);
        // The edit bar that opens the photo popup is shown only when the screen was opened with
        // isCreate.
        if (isCreate) {
            information.setVisibility(View.VISIBLE);
        } else {
            information.setVisibility(View.GONE);
        }

        // A URL starting with "http" is used as is; anything else, including an empty value, gets
        // IMAGE_BASE_URL in front.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {

        } else {
            imageUrl = ApiConfig.IMAGE_BASE_URL + imageUrl;
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, avatarView, ImageOptions.avatarOptions);
    }

    private void findViews() {
        findViewById(R.id.back_rl).setOnClickListener(this);
        avatarView = (MyZoomImageView) findViewById(R.id.iv_group_avatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.personal_isfriend_info:
                showPopup(v);
                break;
            // Tapping rl_add_photo or the cancel button inside the popup only closes the popup.
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                dismissPopup();
                break;
            case R.id.camera_btn:
                requestType = 1;
                // The popup is closed only when the permission is already held; otherwise it stays
                // open until handlePermissionResult runs.
                if (PermissionUtils.hasCameraPermission(this)) {
                    takePhoto();
                    dismissPopup();
                }
                break;
            case R.id.photo_btn:
                requestType = 2;
                if (PermissionUtils.hasStoragePermission(this)) {
                    pickImage();
                    dismissPopup();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(activity, requestCode, grantResults, getString(R.string.reject_pic));
    }

    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String msg) {
        // Only request code 10001 is handled, and both grantResults[0] and [1] must be granted. On
        // denial the popup is closed and the denial message shown.
        if (requestCode == 10001) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                dismissPopup();
                PermissionUtils.showPermissionDenied(context, msg);
            } else {
                // requestType decides which action the grant resumes; any other value leaves the
                // popup open.
                if (requestType == 1) {
                    takePhoto();
                    dismissPopup();
                } else if (requestType == 2) {
                    pickImage();
                    dismissPopup();
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void showPopup(View v) {
        // The popup is inflated and wired to this listener once and then reused on later calls.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            View view = inflater.inflate(R.layout.popwindow_photo_layout, null);
            popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            // 设置动画效果
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);

            view.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            view.findViewById(R.id.camera_btn).setOnClickListener(this);
            view.findViewById(R.id.photo_btn).setOnClickListener(this);
            view.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        // 这里是位置显示方式
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background drawable combined with outside-touchable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, requestPick);
    }

    private void takePhoto() {
        // The camera writes to user_icon.jpg at the external storage root, and the requestCamera
        // branch reads that same path, so the two must stay in step.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "user_icon.jpg")));
        startActivityForResult(intent, requestCamera);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestPick:
                // A cancelled pick returns null data and nothing happens.
                if (data != null) {
                    Uri imageUri = data.getData();
                    cropImage(imageUri);
                }
                break;
            case requestCamera:
                switch (resultCode) {
                    case RESULT_OK:
                        File imageFile = new File(Environment
                                .getExternalStorageDirectory()
                                + "/user_icon.jpg");
                        // The capture result is cropped only if the camera actually wrote the
                        // file.
                        if (imageFile.exists()) {
                            cropImage(Uri.fromFile(imageFile));
                        }
                        break;
                    default:
                        break;
                }

                break;
            case requestCrop:
                // A cancelled crop stops the chain with no upload.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Without a network the warning is shown and no upload starts; the cropped file
                // stays on disk.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.fail_to_upload_pic_check_network), 1);
                    return;
                }
                // The timestamp in the local time zone makes each upload key unique per second.
                dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                dateFormat.setTimeZone(TimeZone.getDefault());
                // This must match the EXTRA_OUTPUT file given to the crop intent in cropImage.
                iconPath = Environment.getExternalStorageDirectory()
                        + "/示例应用/user_icon.jpg";
                iconBitmap = BitmapFactory.decodeFile(iconPath);
                iconBitmap = BitmapUtils.compressBitmap(iconBitmap);
                if (iconBitmap != null) {
                    // The key has the form groupimg/app-<groupId>-<14-digit timestamp>.jpg.
                    String imgPathStr = "groupimg/app-" + groupId + "-" + dateFormat.format(new Date()) + ".jpg";
                    // Passing this as the listener routes the result to onUploadSuccess or
                    // onUploadError.
                    OssUploader.getInstance().uploadBytes(imgPathStr, compressBitmap(iconBitmap), this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into memory; these bytes are what OssUploader
     * receives.
     */
    public byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] temp = baos.toByteArray();
        return temp;
    }

    private void cropImage(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // With return-data false the crop result is written to EXTRA_OUTPUT rather than returned
        // in the intent, which is why the requestCrop branch reads the file.
        intent.putExtra("return-data", false);
        File dir = new File(Environment.getExternalStorageDirectory()
                + "/示例应用");
        // mkdir creates only this last directory level.
        if (!dir.exists()) {
            dir.mkdir();
        }
        File f = new File(Environment.getExternalStorageDirectory()
                + "/示例应用/user_icon.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(f));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        try {
            // If no activity handles the crop action the exception is swallowed and nothing
            // happens; the popup is already closed.
            startActivityForResult(intent, requestCrop);
        } catch (android.content.ActivityNotFoundException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recycled bitmap is the last decoded crop, if any.
        if(iconBitmap != null && !iconBitmap.isRecycled())
            iconBitmap.recycle();
        HttpHelper.cancelRequests(this, true);
    }

    private void uploadAvatar(String result) {
        SharedPreferences sp = activity.getSharedPreferences("user_info",
                MODE_PRIVATE);
        String accessToken = sp.getString("access_token", null);
        // A null upload result or a missing access token skips the request with no message.
        if (result != null && !TextUtils.isEmpty(accessToken)) {
            RequestParams params = new RequestParams();
            params.put("groupid", groupId);
            params.put("access_token", accessToken);
            params.put("img", result);
            // GroupAvatarCallback receives the uploaded value along with this activity.
            HttpHelper.request(HttpMethod.POST, activity,
                    "https://api.app.example/rongcloud/groupinfo/change_img", params,
                    new GroupAvatarCallback(this, result));
        }
    }

    @Override
    public void onUploadSuccess(String result) {
        uploadAvatar(result);
    }

    @Override
    public void onUploadError() {}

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
}
