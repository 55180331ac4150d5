/*
 * Edits an already published timeline post. The intent supplies its text, address, coordinates,
 * image path and post id, which fill the form, and the coordinates are reverse-geocoded into the
 * province/city field. A new cover is picked through a popup, from the camera or the gallery, and
 * both paths go through a 4:3 system crop that writes to one fixed file. That file's path becomes
 * coverPath. Tapping the province field opens a map picker whose result replaces the location
 * values. Publishing validates the form, uploads the cover through OssUploader under a generated
 * key, and only after the upload succeeds POSTs the edit request that references that key.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.ActivityNotFoundException;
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
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.PublishGoogleMapActivity;
import com.seltaria.androidapp.activitys.PublishMapActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AddressGeocoder;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.FileUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.RandomUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.oss.OssUploader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implements the geocoder and uploader callbacks itself, so their results land in
 * onAddressResolved, onAddressFailed, onUploadSuccess and onUploadError on this instance.
 */
public class EditPublishedFusionActivity extends BaseFrameActivity implements View.OnClickListener, View.OnTouchListener, AddressGeocoder.AddressCallback, OssUploader.UploadListener {
    Context context;
    private String message,address,street,fullAddress;
    private EditText contentEt,provinceCityEt,streetEt;
    private ImageView coverImage;
    private Bitmap coverBitmap = null;
    private final int cropRequestCode = 1025;
    /**
     * Static, so the directory path is built once from the external storage root when the class is
     * first loaded; openCamera saves captured photos here.
     */
    private static final File appDir = new File(Environment.getExternalStorageDirectory() + "/LotusHall");
    /**
     * Set before the camera is launched and read again in onActivityResult; onSaveInstanceState
     * keeps it so the capture can still be found if the activity is recreated while the camera app
     * is open.
     */
    private File photoFile;
    private PopupWindow photoPopup;//图片选择弹窗
    /**
     * Holds a local file path, not a URL, and is set only after a successful crop; publishing
     * refuses to start while it is empty.
     */
    String coverPath ;
    private String province,city,imgPath,timelineId;
    private double lat,lng;
    /**
     * Records which popup button was pressed (1 camera, 2 gallery) so handlePermissionResult can
     * resume that action; -1 until a button is pressed.
     */
    private int pickSource = -1;
    private LatLng latLng;
    private String imageUrl;
    private String templeId;
    TextView publishTv;
    Handler handler = new EditPublishedFusionHandler(this);
    @Override
    protected void initPage(Bundle savedInstanceState) {
        //设置布局内容
        setContentLayout(R.layout.activity_edit_published_fusion);
        context = this;
        // Views are bound before the intent is read because readIntentExtras may start geocoding,
        // whose callback writes into provinceCityEt.
        bindViews();
        readIntentExtras();
        fillForm();
        //开启获取权限
        PermissionUtils.checkStoragePermission(context);
    }
    private void bindViews() {
        findViewById(R.id.rl_back).setOnClickListener(this);

        coverImage = (ImageView) findViewById(R.id.add_cover_photo_image);
        coverImage.setOnClickListener(this);

        provinceCityEt = (EditText) findViewById(R.id.province_and_city_et);
        streetEt = (EditText) findViewById(R.id.street_et);
        contentEt = (EditText) findViewById(R.id.edit_content_et);
        provinceCityEt.setOnTouchListener(this);
        streetEt.setOnTouchListener(this);
        publishTv = (TextView) findViewById(R.id.publish_fusion_tv);
        publishTv.setOnClickListener(this);

        findViewById(R.id.hide_keyboard_ll).setOnClickListener(this);
    }
    private void fillForm(){
        String coverPath;
            if (!TextUtils.isEmpty(message)) {
                contentEt.setText(message);
                contentEt.setSelection(contentEt.getText().toString().length());
            }
            if (!TextUtils.isEmpty(address)) {
                streetEt.setText(address);
                streetEt.setSelection(streetEt.getText().toString().length());
            }
            // The stored image path is relative and is prefixed with the API image base URL before
            // display.
            coverPath = ApiConfig.IMAGE_BASE_URL + imgPath;
            ImageOptions.getInstance(context).displayImage(coverPath, coverImage, new EditPublishedFusionCoverLoadListener(this));
    }
    private void readIntentExtras() {
        if (getIntent() != null) {
            province = getIntent().getStringExtra("province");
            city = getIntent().getStringExtra("city");
            address = getIntent().getStringExtra("address");
            message = getIntent().getStringExtra("message");
            imgPath=getIntent().getStringExtra("img");
            timelineId=getIntent().getStringExtra("timelineid");
            String strLat = getIntent().getStringExtra("lat");
            String strLng = getIntent().getStringExtra("lng");
            // Both coordinates must be present; otherwise lat and lng stay 0, latLng stays null
            // and no geocoding runs.
            if (!TextUtils.isEmpty(strLat) && !TextUtils.isEmpty(strLng)) {
                lat = AppUtils.parseDoubleSafe(strLat);
                lng = AppUtils.parseDoubleSafe(strLng);
                latLng = new LatLng(lat, lng);

                AddressGeocoder geocoder = new AddressGeocoder();
                geocoder.setListener(this);
                // The outcome comes back through onAddressResolved or onAddressFailed on this
                // activity.
                geocoder.searchAddress(this, latLng);
            }
        }
    }

    @Override
    public void onAddressResolved(AddressGeocoder.GeocodedAddress addressInfo) {
        // The three parts are joined with no separator, so parts "A", "B" and "C" give "ABC".
        fullAddress = addressInfo.getProvince() + addressInfo.getCityOrProvince() + addressInfo.getFormatAddress();
        provinceCityEt.setText(fullAddress);
        provinceCityEt.setSelection(provinceCityEt.getText().toString().length());
    }

    /**
     * On failure the province/city field keeps whatever it already had.
     */
    @Override
    public void onAddressFailed() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The reject_pic string is the text shown if the user denies access.
        handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
    }
    /**
     * Resumes the camera or gallery action once permission is answered. Indexes 0 and 1 are read
     * for the two permissions asked for; an interrupted request returns no results.
     */
    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String message) {
        // Only request code 10001 with both results is acted on; anything else is ignored.
        if (requestCode == 10001 && grantResults.length > 1) {//读写SD卡
            // Both permissions must be granted; one refusal sends the flow to the denial branch.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (pickSource == 1) {
                    openCamera();
                    dismissPhotoPopup();
                } else if (pickSource == 2) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(photoPickerIntent, 1023);
                    dismissPhotoPopup();
                }
            } else {
                // pickSource 0 closes the screen on denial; a camera or gallery attempt only
                // closes the popup, and the denial notice is shown in every case.
                if (pickSource == 0) {
                    finish();
                } else if (pickSource == 1 || pickSource == 2) {
                    dismissPhotoPopup();
                }
                PermissionUtils.showPermissionDenied(context, message);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.hide_keyboard_ll:
                KeyboardUtils.hideSoftInputFromActivity(this);
                break;
            case R.id.add_cover_photo_image:
                KeyboardUtils.hideSoftInputFromActivity(this);
                showPhotoPopup(coverImage);
                break;
            case R.id.publish_fusion_tv:
                //获取满各edittext里面的内容
                message = contentEt.getText().toString();
                fullAddress = provinceCityEt.getText().toString();
                street = streetEt.getText().toString();
                address =streetEt.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_content), 1.0);
                } else if (TextUtils.isEmpty(coverPath)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.upload_activity_surface), 1.0);
                } else if (TextUtils.isEmpty(fullAddress) || TextUtils.isEmpty(street)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_address), 1.0);
                }else{
                    //上传封面数据
                    uploadCoverAndPublish();
                }
                break;
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:
                // pickSource is stored before the permission check so a later permission result
                // can repeat the camera action.
                pickSource = 1;
                boolean  myBoolean = PermissionUtils.checkCameraPermission(context);
                // When the check returns false nothing more happens here, and the popup stays
                // open.
                if (myBoolean) {
                    openCamera();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn:
                pickSource = 2;
                boolean myBoolean2 = PermissionUtils.checkStoragePermission(context);
                if (myBoolean2) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(photoPickerIntent, 1023);
                    dismissPhotoPopup();
                }
                break;
        }
    }
    protected void openCamera() {
        try {
            // mkdirs returns false when the directory already exists, which is harmless here.
            appDir.mkdirs();
            // The file name comes from the pattern "'IMG'_yyyyMMdd_HHmmss", followed by ".jpg".
            photoFile = new File(appDir, createPhotoFileName());
            Intent captureIntent = buildCaptureIntent(photoFile);
            startActivityForResult(captureIntent, 1022);
        } catch (ActivityNotFoundException e) {

        }
    }
    private Intent buildCaptureIntent(File photoFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        return intent;
    }
    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date) + ".jpg";
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1023 is the gallery, 1022 the camera, cropRequestCode the crop, and 1021
        // the map picker. resultCode is checked only for the crop, whose output path is fixed.
        if (requestCode == 1023 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                cropImage(uri);
            }
        } else if (requestCode == 1022) {
            // photoFile is null only if the camera was never started from this instance and was
            // not restored; otherwise its saved path is checked for a written file before
            // cropping.
            File tempFile = new File(photoFile.getAbsolutePath());
            if (tempFile.exists()) {
                cropImage(Uri.fromFile(tempFile));
            }
        }else if (requestCode==cropRequestCode && resultCode == RESULT_OK) {
            // The crop output is decoded, compressed and saved again under the same file name.
            // Preview and coverPath are updated only when compression produced a bitmap.
            coverBitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/LotusHall/edit_fusion_cover_image.jpg"));
            BitmapUtils.saveBitmap(coverBitmap, "edit_fusion_cover_image.jpg", context);//重新写入图片文件,提交时上传
            if (coverBitmap != null) {
                coverPath = Environment.getExternalStorageDirectory() + "/LotusHall/edit_fusion_cover_image.jpg";
                coverImage.setImageBitmap(coverBitmap);
            }
        } else if (requestCode == 1021) {
            if (data != null) {
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                address = data.getStringExtra("address");
                // These defaults apply only when the map picker returns no coordinates.
                lat = data.getDoubleExtra("lat", 39.54);
                lng = data.getDoubleExtra("lng", 116.23);
                // Both fields get the same joined text, so the street field, which is later sent
                // as address, holds province + city + address after a map pick.
                provinceCityEt.setText(province + city + address);
                provinceCityEt.setSelection(provinceCityEt.getText().toString().length());
                streetEt.setText(province + city + address);
                streetEt.setSelection(streetEt.getText().toString().length());
            }
        }
    }
    private void cropImage(Uri uri) {
        // Uses the system crop action with a fixed output file, so every crop overwrites the
        // previous one; the result returns as cropRequestCode.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("aspectX", 4);//4:3宽高比
        intent.putExtra("aspectY", 3);
        File filepath = new File(Environment.getExternalStorageDirectory() + "/LotusHall");
        if (!filepath.exists()) {
            filepath.mkdir();
        }
        // The output path matches the one decoded in onActivityResult; changing one requires
        // changing the other.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/LotusHall/edit_fusion_cover_image.jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(intent, cropRequestCode);
        } catch (ActivityNotFoundException e) {
        }
    }
    private void showPhotoPopup(View parent) {
        if (photoPopup == null) {
            // The popup is inflated once and reused; its buttons route back to this activity's
            // onClick.
            View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.popwindow_photo_layout, null);
            // -1 is MATCH_PARENT for both width and height, so the popup covers the screen.
            photoPopup = new PopupWindow(view, -1, -1);
            //各种监听事件
            view.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            view.findViewById(R.id.camera_btn).setOnClickListener(this);
            view.findViewById(R.id.photo_btn).setOnClickListener(this);
            view.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it.
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
    private void dismissPhotoPopup() {
        if((photoPopup != null)){
            photoPopup.dismiss();
        }
    }
    private String createUploadTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.setTimeZone(TimeZone.getDefault());
        // The pattern gives a 14-digit timestamp used in the upload key.
        return TimeUtils.format(dateFormat);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacts only on finger-up and returns false, so the EditText still gets normal touch
        // handling. The street field is also registered but has no case, so touching it does
        // nothing here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch(v.getId()) {
                case R.id.province_and_city_et:
                    Intent intent = null;
                    // The map picker is chosen by AppUtils.isMainlandChina, and either one returns
                    // its choice with request code 1021.
                    if (AppUtils.isMainlandChina()) {
                        intent= new Intent(context, PublishMapActivity.class);
                    } else {
                        intent = new Intent(context, PublishGoogleMapActivity.class);
                    }
                    intent.putExtra("isDetail", "editFusion");
                    startActivityForResult(intent, 1021);
                    break;
            }
        }
        return false;
    }
    private void uploadCoverAndPublish() {
        // The button stays disabled until the upload fails or the publish request is handled;
        // onUploadFailed re-enables it.
        publishTv.setClickable(false);
        showLoadingMessage(getString(R.string.uploading_surface));
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        templeId = sp.getString("templeId", null);
        // The key is "userimg/moment/" + templeId + "-" + 14-digit timestamp + 6 random digits +
        // "0.png"; templeId "T1" gives "userimg/moment/T1-" followed by 20 digits and "0.png".
        imageUrl = "userimg/moment/" + this.templeId + "-" + this.createUploadTimestamp() + RandomUtils.randomDigits(6) + "0.png";
        OssUploader.getInstance().uploadFile(imageUrl, coverPath, this);
    }

    @Override
    public void onUploadSuccess(String response) {
        AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
        // The edit request is sent only after the image exists remotely, because it references
        // imageUrl.
        submitPublish();
    }

    @Override
    public void onUploadError() {
        onUploadFailed();
        AppUtils.showWarningSnackbarTimed(context, "上传错误,请重新点击发布", 1.5);
    }
    /**
     * Restores the publish button and hides the loading message so the user can retry.
     */
    final void onUploadFailed() {
        this.publishTv.setClickable(true);
        this.hideLoading();
    }
    private void submitPublish() {
        // The network is checked only after the upload, so a failure here leaves the image
        // uploaded while the edit is not sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            onUploadFailed();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            SharedPreferences sp = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);
            String masterId = sp.getString("masterId", null);
            showLoadingMessage(getString(R.string.publishing));
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("masterid",masterId);
            params.put("timelineid", timelineId);
            // "edit" together with timelineid asks the server to change the existing post instead
            // of creating one.
            params.put("type", "edit");
            params.put("content", message);
            // Sends the remote key from uploadCoverAndPublish, not the local coverPath.
            params.put("img", imageUrl);
            params.put("address", address);
            params.put("province", province);
            params.put("city", city);
            params.put("lng", lng);
            params.put("lat", lat);
            HttpHelper.request(HttpMethod.POST, this, "https://api.lotushall.example/v2_master/dynamic/timeline", params, new EditPublishedFusionPublishCallback(this));
        }
    }
    final void deleteCoverFile() {
        // Deletes the cropped local cover only when a path is set and the file exists.
        if (!TextUtils.isEmpty(coverPath) && FileUtils.isFileExists(coverPath)) {
            FileUtils.deleteFile(coverPath);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面开始
        MobclickAgent.onResume(this);//统计时长
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; onRestoreInstanceState rebuilds the File from it.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String savedPhotoPath = savedInstanceState.getString("photoFile");
        if (savedPhotoPath != null) {
            photoFile = new File(savedPhotoPath);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); //统计页面结束
        MobclickAgent.onPause(this);//统计时长
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks do not run after it is
        // destroyed.
        HttpHelper.cancelRequests(this, true);//停止所有的正在请求的http
    }
}
