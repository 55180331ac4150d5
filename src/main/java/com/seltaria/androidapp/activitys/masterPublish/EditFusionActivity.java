/*
 * Lets the user compose a post with text, a cover picture and a place, then uploads the cover and
 * publishes the post. The cover comes from the camera or the gallery and is cropped to 4:3 into a
 * timestamp-named JPEG under AppPictures; it is then compressed and shown, and its path in
 * coverPath is required before publishing. The place comes from a map screen, whose result fills
 * both address fields plus the province, city and coordinates. Publishing uploads the cover
 * through OssUploader under a generated key and, on success, posts the text, key and place to the
 * timeline endpoint. pendingAction records which permission-guarded action is waiting, so the
 * permission result can resume it.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.PublishGoogleMapActivity;
import com.seltaria.androidapp.activitys.PublishMapActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.FileUtils;
import com.seltaria.androidapp.util.HttpHelper;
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

public class EditFusionActivity extends BaseFrameActivity implements
        View.OnClickListener, View.OnTouchListener, OssUploader.UploadListener {

    Context context;
    private Bitmap coverBitmap = null;
    private ImageView coverImage;
    private EditText provinceCityEt;
    private EditText streetEt;
    private EditText contentEt;
    TextView publishTv;
    /**
     * Camera output folder, built once when the class loads from the external storage root.
     */
    private static final File photoDir = new File(
            Environment.getExternalStorageDirectory() + "/AppPictures");
    private PopupWindow photoPopup;
    /**
     * Camera target file. It is kept across recreation through onSaveInstanceState and initPage,
     * because onActivityResult needs it for request 1022.
     */
    private File photoFile;
    private String templeId;
    private String imageUrl;
    private String province;
    private String city;
    private String address;
    private double lng;
    private double lat;

    private String coverPath;
    /**
     * Request codes used here: 1021 for the map picker, 1022 for the camera, 1023 for the gallery,
     * and this one for the crop screen.
     */
    private final int cropRequestCode = 1025;
    /**
     * Base name of the crop output. cropImage sets it to the string form of TimeUtils.now(), and
     * the crop result branch rebuilds the same AppPictures path from it, so it must not change
     * between the two.
     */
    private String imageName;
    private String content;
    private String provinceCity;
    private String street;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_edit_fusion);
        context = this;
        // Restores the camera target saved in onSaveInstanceState, so a camera result that arrives
        // after the activity was recreated still finds its file.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }

        findViews();
        // pendingAction becomes 0 only when checkLocationPermission returns true; later camera or
        // gallery taps overwrite it with 1 or 2.
        if (PermissionUtils.checkLocationPermission(context)) {
            pendingAction = 0;
        }
    }

    private void findViews() {

        findViewById(R.id.rl_back).setOnClickListener(this);
        coverImage = (ImageView) findViewById(R.id.add_cover_photo_image);
        coverImage.setOnClickListener(this);
        provinceCityEt = (EditText) findViewById(R.id.province_and_city_et);
        streetEt = (EditText) findViewById(R.id.street_et);
        contentEt = (EditText) findViewById(R.id.edit_content_et);
        // Both address fields get the touch listener, but onTouch acts only for the
        // province-and-city field.
        provinceCityEt.setOnTouchListener(this);
        streetEt.setOnTouchListener(this);
        publishTv = (TextView) findViewById(R.id.publish_fusion_tv);
        publishTv.setOnClickListener(this);
        findViewById(R.id.hide_keyboard_ll).setOnClickListener(this);
    }

    // -1: none, 0: location, 1: camera, 2: gallery
    private int pendingAction = -1;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // pendingAction picks the denial message: 0 uses the location text, and any other value
        // uses the picture text.
        if (pendingAction == 0) {
            handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_location));
        } else {
            handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
        }
    }

    private void handlePermissionResult(Context context, int requestCode,
                                        int[] grantResults, String message) {
        if (requestCode == 10001 && grantResults.length > 1) {
            // Expects two grant results for code 10001, the same pair the camera and storage
            // checks ask for. An interrupted request returns none and is ignored.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Resumes the action that asked for permission; for pendingAction 0 or -1 a grant
                // needs no further step here.
                if (pendingAction == 1) {
                    openCamera();
                    dismissPhotoPopup();
                } else if (pendingAction == 2) {
                    Intent intentFromGallery = new Intent(
                            Intent.ACTION_PICK);

                    intentFromGallery.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");

                    startActivityForResult(intentFromGallery, 1023);
                    dismissPhotoPopup();
                }
            } else {
                dismissPhotoPopup();
                PermissionUtils.showPermissionDenied(context, message);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.hide_keyboard_ll:
                KeyboardUtils.hideSoftInputFromActivity(EditFusionActivity.this);
                break;
            case R.id.add_cover_photo_image:
                KeyboardUtils.hideSoftInputFromActivity(EditFusionActivity.this);
                showPhotoPopup(coverImage);
                break;
            case R.id.publish_fusion_tv:
                // address is taken from the street field at this point, replacing any value from
                // the map result. province, city, lng and lat keep the last 1021 result, and stay
                // null or 0 if there was none.
                content = contentEt.getText().toString();
                provinceCity = provinceCityEt.getText().toString();
                street = streetEt.getText().toString();
                address = streetEt.getText().toString();
                // Checks run in order: content, then cover, then both address fields. With text
                // but no cover, only the cover warning shows and nothing is uploaded.
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_content), 1.0);
                } else if (TextUtils.isEmpty(coverPath)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.upload_activity_surface), 1.0);
                } else {
                    if (!TextUtils.isEmpty(provinceCity) && !TextUtils.isEmpty(street)) {
                        uploadCover();
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_address), 1.0);
                    }
                }
                break;
            // No break here, so a tap on the popup's backdrop falls through and dismisses the
            // popup just like the cancel button.
            case R.id.rl_add_photo:

            case R.id.cancle_user_icon:
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:
                // pendingAction is set before the check so that, if permission has to be asked
                // for, the result handler resumes the camera.
                pendingAction = 1;

                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn:
                pendingAction = 2;

                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent intentFromGallery = new Intent(
                            Intent.ACTION_PICK);
                    intentFromGallery.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intentFromGallery, 1023);
                    dismissPhotoPopup();
                }
                break;
        }
    }

    /**
     * Creates the folder if needed and starts the camera writing to a new file. photoFile must be
     * set before the intent starts, because the 1022 result reads it.
     */
    protected void openCamera() {
        try {
            photoDir.mkdirs(); // in case its not created
            photoFile = new File(photoDir, createPhotoFileName());

            Intent intent = buildCaptureIntent(photoFile);
            startActivityForResult(intent, 1022);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * "output" is the key of MediaStore.EXTRA_OUTPUT, so the camera writes the full image to
     * photoFile rather than into the result intent.
     */
    private Intent buildCaptureIntent(File photoFile) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
        intent.putExtra("output", Uri.fromFile(photoFile));
        return intent;
    }

    /**
     * Names are IMG_ followed by the local date and time to the second, then .jpg; two captures in
     * the same second get the same name.
     */
    private String createPhotoFileName() {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(now) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result carries the picked image's Uri in data; a result with no Uri is
        // ignored.
        if ((requestCode == 1023) && (data != null)) {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                cropImage(imageUri);
            }
        } else if (requestCode == 1022) {
            // photoFile is set in openCamera and restored in initPage when the activity is
            // recreated. The file is checked for existence rather than trusting resultCode, so a
            // cancelled capture leaves nothing to crop.
            File resultFile = new File(photoFile.getAbsolutePath());
            if (resultFile.exists()) {
                Uri imageUri = Uri.fromFile(resultFile);
                cropImage(imageUri);
            }
        } else if (requestCode == cropRequestCode) {
            // Reads the crop output from the path cropImage chose, compresses it and saves it
            // again under the same name. coverPath is set only when a bitmap remains, and the
            // publish check depends on coverPath.
            coverBitmap = BitmapFactory.decodeFile(Environment
                    .getExternalStorageDirectory() + "/AppPictures/" + imageName + ".jpg");
            coverBitmap = BitmapUtils.compressBitmap(coverBitmap);
            BitmapUtils.saveBitmap(coverBitmap, imageName + ".jpg", context);
            if (coverBitmap != null) {
                coverPath = Environment.getExternalStorageDirectory()
                        + "/AppPictures/" + imageName + ".jpg";
                coverImage.setImageBitmap(coverBitmap);
            }
        } else if (requestCode == 1021 && data != null && resultCode == 10) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            address = data.getStringExtra("address");
            lng = data.getDoubleExtra("lng", 0d);
            lat = data.getDoubleExtra("lat", 0d);
            // Both fields get province + city + address joined with no separator, so "A", "B", "C"
            // becomes "ABC", and each cursor moves to the end of its text.
            provinceCityEt.setText(province + city + address);

            int provincePos = provinceCityEt.getText().toString().length();
            provinceCityEt.setSelection(provincePos);

            streetEt.setText(province + city + address);
            int streetPos = streetEt.getText().toString().length();
            streetEt.setSelection(streetPos);
        }
    }

    /**
     * Asks the crop screen for a 4:3 JPEG written to AppPictures/<imageName>.jpg. return-data
     * false makes the crop screen write the file instead of returning the bitmap in the result.
     */
    private void cropImage(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("return-data", false);
        imageName = "" + TimeUtils.now();
        File dir = new File(Environment.getExternalStorageDirectory()
                + "/AppPictures");
        if (!dir.exists()) {
            dir.mkdir();
        }
        intent.putExtra("output",
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory()
                        + "/AppPictures/" + imageName + ".jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(intent, cropRequestCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The popup is inflated once and reused, and its buttons report to this activity's onClick.
     */
    private void showPhotoPopup(View view) {
        if (photoPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewPopup = inflater.inflate(R.layout.popwindow_photo_layout,
                    null);
            photoPopup = new PopupWindow(viewPopup, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            viewPopup.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            viewPopup.findViewById(R.id.camera_btn).setOnClickListener(this);
            viewPopup.findViewById(R.id.photo_btn).setOnClickListener(this);
            viewPopup.findViewById(R.id.cancle_user_icon).setOnClickListener(
                    this);
        }
        // Setting a background drawable along with outside-touchable lets a touch outside the
        // content dismiss the popup.
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void dismissPhotoPopup() {
        if (photoPopup != null)
            photoPopup.dismiss();
    }

    /**
     * The pattern yyyyMMddHHmmss gives 14 digits in local time; TimeUtils.format does the
     * formatting itself.
     */
    private String createTimeStamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return TimeUtils.format(simpleDateFormat);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up event opens the map, so one tap starts one picker.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.province_and_city_et:
                    Intent intent;
                    // Mainland China users get PublishMapActivity and everyone else
                    // PublishGoogleMapActivity; both return through request 1021.
                    if (AppUtils.isMainlandChina()) {
                        intent = new Intent(context, PublishMapActivity.class);
                    } else {
                        intent = new Intent(context, PublishGoogleMapActivity.class);
                    }
                    intent.putExtra("isDetail", "editFusion");
                    startActivityForResult(intent, 1021);
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the touch to the EditText, so focus and cursor handling still
        // work.
        return false;
    }

    Handler handler = new EditFusionHandler(EditFusionActivity.this);

    private void uploadCover() {
        // The publish button stays unclickable until resetPublishButton runs, which blocks a
        // second upload while one is in progress.
        publishTv.setClickable(false);
        showLoadingMessage(getString(R.string.uploading_surface));

        SharedPreferences settings = getSharedPreferences(
                "user_info", Context.MODE_PRIVATE);
        templeId = settings.getString("templeId", null);
        // The key is userimg/moment/, then templeId, a dash, the 14-digit stamp, six random digits
        // and "0.png"; for templeId 88 it reads userimg/moment/88-<stamp><6 digits>0.png. The same
        // key is later sent as img, so the post points at the uploaded file.
        imageUrl = "userimg/moment/" + templeId + "-" + createTimeStamp() + RandomUtils.randomDigits(6) + "0.png";
        OssUploader.getInstance().uploadFile(imageUrl, coverPath, EditFusionActivity.this);
    }

    @Override
    public void onUploadSuccess(String otherLoginType) {
        AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
        publishTimeline();
    }

    @Override
    public void onUploadError() {
        // An upload failure re-enables publishing and hides the loading indicator before the
        // warning is shown.
        resetPublishButton();
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.error_resubmit), 1.5);
    }

    /**
     * Package-private, so classes in this package that are handed this activity can call it as
     * well.
     */
    final void resetPublishButton() {
        publishTv.setClickable(true);
        hideLoading();
    }

    private void publishTimeline() {
        // With no network, publishTimeline shows a warning and re-enables the publish button.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            resetPublishButton();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            SharedPreferences settings = getSharedPreferences(
                    "user_info", Context.MODE_PRIVATE);
            String accessToken = settings.getString("access_token", null);
            String masterId = settings.getString("masterId", null);
            // Replaces the upload message with the publishing message; the button stays disabled
            // until something calls resetPublishButton.
            showLoadingMessage(getString(R.string.publishing));

            String addFusion = "https://api.service-host.example/v2_master/dynamic/timeline";

            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("masterid", masterId);
            params.put("type", "add");

            params.put("content", content);
            params.put("img", imageUrl);
            params.put("address", address);
            params.put("province", province);
            params.put("city", city);
            // lng and lat are 0 unless a map result was received.
            params.put("lng", lng);
            params.put("lat", lat);
            HttpHelper.request(HttpMethod.POST, this, addFusion, params, new EditFusionPublishCallback(EditFusionActivity.this));
        }
    }

    /**
     * Deletes the local cover file at coverPath if it exists; an empty coverPath does nothing.
     */
    final void deleteCoverFile() {
        if (!TextUtils.isEmpty(coverPath)) {
            if (FileUtils.isFileExists(coverPath)) {
                FileUtils.deleteFile(coverPath);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that initPage reads, and only when a camera file was created.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this); // 统计时长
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
        // Cancels the HttpHelper requests started with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }

}
