/*
 * Lets a user compose a news item (a title, a 4:3 cover image, rich text with inline images, a
 * donation flag and background music) and then preview it or save it as a draft. Images come from
 * the gallery or the camera and go through the system crop activity into files under the app's
 * album directory. Each cropped image becomes the cover when coverMode is set, or an inline editor
 * image otherwise. Saving runs a chain: upload the cover, then upload each content image one at a
 * time through OssUploader callbacks, then build HTML from the editor blocks and post it. Fields
 * shared between those callbacks carry the chain's progress, so the steps must run in that order.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.bean.EditData;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.FileUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.RandomUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.richtext.RichTextEditor;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Serves as the click listener for the page and for the photo popup, and as the upload listener,
 * so every upload outcome returns to onUploadSuccess or onUploadError.
 */
public class EditNewsActivity extends BaseFrameActivity implements View.OnClickListener, OssUploader.UploadListener {
    Context context;
    private RelativeLayout backLayout;
    private TextView headTitleView;
    private RelativeLayout guideIntoLayout;
    private TextView previewTextView;
    private EditText titleEditText;
    private PopupWindow photoPopup;
    private ImageView coverImageView;
    private Bitmap coverBitmap = null;
    private CheckBox donationCheckBox;
    private RelativeLayout musicBackgroundLayout;
    private TextView musicBackgroundText;
    private String musicName;
    private String musicArtist;
    private String musicId;
    /**
     * Target file of the most recent camera capture. It survives activity recreation through
     * onSaveInstanceState and initPage.
     */
    private File photoFile;
    RichTextEditor contentEditor;
    private View pickImageView;
    private View cameraImageView;
    private LinearLayout cancelImageLayout;
    LinearLayout photoBottomLayout;
    /**
     * Request code for the crop activity. It is told apart from 1022 (camera), 1023 (gallery),
     * 1001 (music list) and 202 (preview) in onActivityResult.
     */
    private final int cropRequestCode = 1025;
    LinearLayout nextLayout;
    LinearLayout animaLayout;
    Button saveDraftButton;
    private Button giveUpButton;
    private Button cancelButton;
    /**
     * Set by the give-up button before the panel slides out, so it is already true when the
     * panel's end listener runs.
     */
    boolean giveUp = false;

    /**
     * Chooses whether a cropped image becomes the cover or an inline image. It is read in
     * cropImage to pick the output file and aspect ratio, and again when the crop result arrives.
     */
    private boolean coverMode = false;
    /**
     * Suffix that keeps content image file names distinct. It advances only after a content crop
     * produces a bitmap, so a failed crop reuses the same suffix.
     */
    private int imageIndex = 0;
    /**
     * Editor blocks taken from contentEditor at preview or save time. The upload chain and
     * buildContentHtml read them later, so they must not change while a save is running.
     */
    private List<EditData> editDataList = new ArrayList<>();

    private String newsTitle;
    /**
     * Local path of the cropped cover. It stays null until a cover crop produces a bitmap, and
     * both preview and save refuse to continue while it is empty.
     */
    private String thumbPath;
    private boolean hasDonation;
    private String bgMusicId;
    private String templeId;
    private String accessToken;

    /**
     * Timestamp-based base name shared by cropImage and the crop result handler. Both build the
     * same path from it, so it must not change between the two calls.
     */
    private String imageName;

    Handler handler = new NewsHandler(this);

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_edit_news);
        context = this;
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        findViews();
        setEditorTouchListeners();
        registerSaveReceiver();
    }

    /**
     * Remembers which button asked for permission (1 popup camera, 2 popup gallery, 3 content
     * camera, 4 content gallery), so handlePermissionResult can resume the same action once access
     * is granted.
     */
    private int pendingPermissionTypeCode = -1;

    private void findViews() {
        // The temple id and access token read here are sent with each upload name and draft
        // request. A missing key yields an empty string, not null.
        SharedPreferences sp_userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        templeId = sp_userInfo.getString("templeId", "");
        accessToken = sp_userInfo.getString("access_token", "");

        masterName = sp_userInfo.getString("masterName", "");

        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        headTitleView = (TextView) findViewById(R.id.head_title);
        guideIntoLayout = (RelativeLayout) findViewById(R.id.rl_news_to_guide_into);
        previewTextView = (TextView) findViewById(R.id.preview_news_tv);
        previewTextView.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        guideIntoLayout.setOnClickListener(this);

        titleEditText = (EditText) findViewById(R.id.edit_new_title_et);
        coverImageView = (ImageView) findViewById(R.id.add_cover_photo_image);
        donationCheckBox = (CheckBox) findViewById(R.id.is_add_new_bottom_donation_checkbox);
        musicBackgroundLayout = (RelativeLayout) findViewById(R.id.add_music_background_rl);
        musicBackgroundText = (TextView) findViewById(R.id.add_music_background_tv);

        coverImageView.setOnClickListener(this);
        musicBackgroundLayout.setOnClickListener(this);

        photoBottomLayout = (LinearLayout) findViewById(R.id.photo_bottom_title_ll);
        contentEditor = (RichTextEditor) findViewById(R.id.richEditor);
        pickImageView = findViewById(R.id.pick_image);
        cameraImageView = findViewById(R.id.cameia_image);

        cancelImageLayout = (LinearLayout) findViewById(R.id.cancel_image_ll);
        pickImageView.setOnClickListener(this);
        cameraImageView.setOnClickListener(this);
        cancelImageLayout.setOnClickListener(this);

        nextLayout = (LinearLayout) findViewById(R.id.select_edit_news_next_layout);
        animaLayout = (LinearLayout)findViewById(R.id.sel_anima_layout);

        saveDraftButton = (Button) findViewById(R.id.save_edit_new_to_drafts_btn);
        giveUpButton = (Button) findViewById(R.id.give_up_edit_btn);
        cancelButton = (Button) findViewById(R.id.cancel_operate_btn);
        nextLayout.setOnClickListener(this);
        saveDraftButton.setOnClickListener(this);
        giveUpButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                KeyboardUtils.hideSoftInputFromActivity(this);
                nextLayout.setVisibility(View.VISIBLE);
                // Slides the bottom panel (save draft, give up, cancel) up from 500 pixels below
                // its resting place.
                showEditPanel();
                break;
            case R.id.pick_image:
                contentEditor.hideKeyBoard();
                coverMode = false;
                // Set before the permission check, so a grant that arrives later through
                // onRequestPermissionsResult still opens the gallery for a content image.
                pendingPermissionTypeCode = 4;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                }
                break;
            case R.id.cameia_image:
                contentEditor.hideKeyBoard();
                coverMode = false;
                pendingPermissionTypeCode = 3;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                }
                break;
            case R.id.cancel_image_ll:
                contentEditor.hideKeyBoard();
                photoBottomLayout.setVisibility(View.GONE);
                break;
            case R.id.add_cover_photo_image:
                KeyboardUtils.hideSoftInputFromActivity(this);
                showPhotoPopup(coverImageView);
                break;
            case R.id.rl_news_to_guide_into:
                startActivity(new Intent(context, WMToGuideIntoActivity.class));
                break;
            case R.id.add_music_background_rl:
                startActivityForResult(new Intent(context, MusicListActivity.class), 1001);
                break;
            case R.id.preview_news_tv:
                // Checks for an empty title before collecting the editor blocks and dropping an
                // empty last block, then checks that a cover was cropped and that at least one
                // block remains.
                newsTitle = titleEditText.getText().toString();
                hasDonation = donationCheckBox.isChecked();
                editDataList.clear();
                editDataList.addAll(contentEditor.buildEditData());
                // Only the final block is dropped, and only when it has neither text nor an image.
                // For example, [text "hi", text ""] becomes [text "hi"], while an empty block in
                // the middle is kept.
                if (editDataList.size() > 0 && editDataList.get(editDataList.size() - 1) != null) {
                    final EditData editData = editDataList.get(editDataList.size() - 1);
                    if (TextUtils.isEmpty(editData.inputStr) && TextUtils.isEmpty(editData.imagePath)) {
                        editDataList.remove(editDataList.size() - 1);
                    }
                }
                // The warning and the launch use opposite conditions, so exactly one of them
                // happens for any given input.
                if (TextUtils.isEmpty(newsTitle) || TextUtils.isEmpty(thumbPath) || editDataList.size() == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.complete_content), 1.0);
                }
                if (!TextUtils.isEmpty(newsTitle) && !TextUtils.isEmpty(thumbPath) && editDataList.size() > 0) {

                    final String contentJson = new Gson().toJson(editDataList);
                    Intent previewIntent = new Intent(context, PreviewNewsActivity.class);
                    previewIntent.putExtra("title", newsTitle);
                    previewIntent.putExtra("thumb", thumbPath);
                    previewIntent.putExtra("hasdonation", hasDonation);
                    previewIntent.putExtra("bgmusicid", bgMusicId);
                    previewIntent.putExtra("content", contentJson);
                    // When the preview screen returns result code 200 for request 202, this
                    // activity finishes.
                    startActivityForResult(previewIntent, 202);
                }
                break;
            case R.id.save_edit_new_to_drafts_btn:
                newsTitle = titleEditText.getText().toString();
                hasDonation = donationCheckBox.isChecked();
                editDataList.clear();
                editDataList.addAll(contentEditor.buildEditData());
                if (editDataList.size() > 0 && editDataList.get(editDataList.size() - 1) != null) {
                    final EditData editData = editDataList.get(editDataList.size() - 1);
                    if (TextUtils.isEmpty(editData.inputStr) && TextUtils.isEmpty(editData.imagePath)) {
                        editDataList.remove(editDataList.size() - 1);
                    }
                }
                if (TextUtils.isEmpty(newsTitle) || TextUtils.isEmpty(thumbPath) || editDataList.size() == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.complete_content), 1.0);
                }
                if (!TextUtils.isEmpty(newsTitle) && !TextUtils.isEmpty(thumbPath) && editDataList.size() > 0) {

                    // Stored in a field because the upload chain reads it asynchronously in
                    // onUploadSuccess after the cover upload finishes.
                    contentJson = new Gson().toJson(editDataList);
                    showLoadingMessage(getString(R.string.hold_on));
                    // Disabled to stop a second upload chain. onUploadError enables it again on
                    // failure.
                    saveDraftButton.setEnabled(false);
                    hideEditPanel();
                    // Starts the chain. The cover goes first, and its success callback starts the
                    // content image uploads.
                    uploadCover();
                }
                break;
            case R.id.give_up_edit_btn:
                giveUp = true;
                hideEditPanel();
                break;
            case R.id.cancel_operate_btn:
                hideEditPanel();
                break;
            // Both the popup background and its cancel button clear coverMode, so a later pick
            // from the content buttons is not treated as a cover.
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                coverMode = false;
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:
                // The popup is dismissed only once the camera has actually been launched. If
                // permission is still pending, it stays open until handlePermissionResult resumes
                // or closes it.
                pendingPermissionTypeCode = 1;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn:
                pendingPermissionTypeCode = 2;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                    dismissPhotoPopup();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
    }

    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String rejectString) {
        // Only request code 10001 is handled. A grant needs at least two results, and the first
        // two must both be granted.
        if (requestCode == 10001) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (pendingPermissionTypeCode == 1) {
                    openCamera();
                    dismissPhotoPopup();
                } else if (pendingPermissionTypeCode == 2) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                    dismissPhotoPopup();
                } else if (pendingPermissionTypeCode == 3) {
                    openCamera();
                } else if (pendingPermissionTypeCode == 4) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                }
            } else {
                // The popup is closed on denial only for the cover actions (codes 1 and 2),
                // because the content actions never opened it.
                if (pendingPermissionTypeCode == 1 ||
                        pendingPermissionTypeCode == 2) {
                    dismissPhotoPopup();
                }
                PermissionUtils.showPermissionDenied(context, rejectString);
            }
        }
    }

    private void setEditorTouchListeners() {
        contentEditor.setOnTouchListener(new NewsEditTouchListener(this));
        // containerView is accessed through the class rather than the contentEditor instance, so
        // this listener applies to whatever container RichTextEditor currently holds.
        RichTextEditor.containerView.setOnTouchListener(new NewsShowTouchListener(this));
        titleEditText.setOnTouchListener(new NewsHideTouchListener(this));
    }

    private void showEditPanel() {
        // Setting the start offset before animating makes each show begin from the same hidden
        // position, even if an earlier hide did not finish.
        animaLayout.setTranslationY(500);
        animaLayout.animate()
                .setDuration(500)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new NewsAnimationStartListener(this))
                .start();
    }

    final void hideEditPanel() {
        // The slide-out is faster (300 ms) and accelerates, the reverse of showEditPanel. It ends
        // 500 pixels down, which matches the start offset of the show animation.
        animaLayout.animate()
                .setDuration(300)
                .translationY(500)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new NewsAnimationEndListener(this))
                .start();
    }

    /**
     * The app's album directory under external storage. Camera captures and crop outputs all go
     * here.
     */
    private static final File IMAGE_DIR = new File(Environment.getExternalStorageDirectory() + "/晨光相册");

    protected void openCamera() {
        try {
            // mkdirs is a no-op when the directory already exists. The capture file must be
            // assigned before the launch, because the result handler reads photoFile.
            IMAGE_DIR.mkdirs();
            photoFile = new File(IMAGE_DIR, createImageFileName());
            Intent intent = buildCaptureIntent(photoFile);
            // If no camera activity exists, the exception is swallowed and photoFile is left
            // pointing at a file that will not be created. The file.exists() check on the result
            // path then skips cropping.
            startActivityForResult(intent, 1022);
        } catch (ActivityNotFoundException e) {
        }
    }

    private Intent buildCaptureIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // Passing EXTRA_OUTPUT makes the camera write the full image to this file instead of
        // returning a thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * 相册文件名
     */
    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Quoted IMG is a literal prefix. The result looks like IMG_yyyyMMdd_HHmmss.jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        // Uses the device's default time zone, so the name reflects local wall-clock time.
        dateFormat.setTimeZone(java.util.TimeZone.getDefault());
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result is ignored when the user backs out (data is null). The result code is
        // not checked here.
        if (requestCode == 1023 && data != null) {
            //获取图片的路径
            Uri uri = data.getData();
            if (uri != null) {
                cropImage(uri);
            }
        } else if (requestCode == 1022) {
            // photoFile is set in openCamera just before the camera is launched and
            // restored in initPage when the activity is recreated.
            File file = new File(photoFile.getAbsolutePath());
            if (file.exists()) {
                cropImage(Uri.fromFile(file));
            }
        } else if (requestCode == cropRequestCode) {
            if (coverMode) {
                // Reads back the file that cropImage told the crop activity to write, compresses
                // it and saves it again under the same name. The cover is shown only when decoding
                // produced a bitmap.
                coverBitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/晨光相册/" + imageName + ".jpg"));
                BitmapUtils.saveBitmap(coverBitmap, imageName + ".jpg", context);
                if (coverBitmap != null) {
                    // This path is what uploadCover later sends. It matches the crop output path
                    // built in cropImage.
                    thumbPath = Environment.getExternalStorageDirectory() + "/晨光相册/" + imageName + ".jpg";
                    coverImageView.setImageBitmap(coverBitmap);
                }
                coverMode = false;
            } else {
                // Same read, compress and save steps for an inline image. For imageName N and
                // imageIndex 2, the file read is N2.jpg in the album directory.
                Bitmap bitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/晨光相册/" + imageName + imageIndex + ".jpg"));
                BitmapUtils.saveBitmap(bitmap, imageName + imageIndex + ".jpg", context);
                if (bitmap != null) {
                    insertImage(Environment.getExternalStorageDirectory() + "/晨光相册/" + imageName + imageIndex + ".jpg");
                    imageIndex++;
                }
            }
        } else if (requestCode == 1001) {
            if (data != null) {
                musicName = data.getStringExtra("music_name");
                musicArtist = data.getStringExtra("music_artist");
                musicId = data.getStringExtra("music_id");
                bgMusicId = musicId;
                // The empty-string concatenation shows "null" rather than throwing when the result
                // has no music name.
                musicBackgroundText.setText(musicName + "");
            }
        } else if (requestCode == 202 && resultCode == 200) {
            finish();
        }
    }

    private void cropImage(Uri uri) {
        // Asks the system crop activity to write to a file (return-data false) rather than return
        // a bitmap in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        File file = new File(Environment.getExternalStorageDirectory() + "/晨光相册");
        if (!file.exists()) {
            file.mkdir();
        }
        // A new base name for every crop. The result handler rebuilds the exact output path from
        // imageName, plus imageIndex for content images.
        imageName = TimeUtils.now() + "";
        Uri uri1 = null;
        if (coverMode) {
            uri1 = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/晨光相册/" + imageName + ".jpg"));
            // Only the cover is locked to a 4:3 ratio. Content images can be cropped freely.
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);

        } else {
            uri1 = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/晨光相册/" + imageName + imageIndex + ".jpg"));

        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri1);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        try {
            // If no activity handles the crop action, the exception is swallowed and nothing
            // further happens for this image.
            startActivityForResult(intent, cropRequestCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void insertImage(String path) {
        contentEditor.insertImage(path);
    }

    @Override
    public void onUploadError() {
        // Re-enabling the button lets the user start a new save chain after a failed upload.
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.save_news_to_draft_fail), 1.0);
        saveDraftButton.setEnabled(true);
    }

    private void showPhotoPopup(View v) {
        // The popup and its listeners are built once and reused. Later calls only show it again.
        if (photoPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popwindow_photo_layout, null);
            photoPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoPopup.setAnimationStyle(R.style.popwin_anim_style);
            layout.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            layout.findViewById(R.id.camera_btn).setOnClickListener(this);
            layout.findViewById(R.id.photo_btn).setOnClickListener(this);
            layout.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        // A background drawable is set so the popup can be dismissed by touching outside it.
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        // Any image picked after the popup opens is treated as the cover until a cancel, a
        // finished crop or a content image button clears coverMode.
        coverMode = true;
    }

    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    private String masterName;
    /**
     * True only while the cover upload is in flight. It is how onUploadSuccess tells the cover
     * result apart from a content image result.
     */
    private boolean uploadingCover = false;
    private String thumbUrl;
    private String contentJson;
    private List<String> contentImagePaths;
    /**
     * Uploaded content image URLs in the order the images were uploaded. buildContentHtml takes
     * them one by one in that same order.
     */
    private List<String> uploadedImageUrls = new ArrayList<>();
    /**
     * Index of the content image currently uploading. The value -1 means no content upload has
     * started.
     */
    private int uploadIndex = -1;
    /**
     * Accumulates the HTML across buildContentHtml and is cleared by resetUploadState.
     */
    private String contentHtml = "";

    private void uploadCover() {
        uploadingCover = true;
        String folderName = "templeimg/news/";
        // Builds the name as templeimg/news/, then the temple id, a dash, a yyyyMMddHHmmss stamp,
        // six random digits and .png. Content images add a dash and their index before the
        // extension.
        String fileName = folderName + templeId + "-" + timestamp() + RandomUtils.randomDigits(6) + ".png";
        OssUploader.getInstance().uploadFile(fileName, thumbPath, this);
    }

    private void uploadContentImages(String contentJson) {
        // Image paths are collected in editor order. For blocks [text, image A, text, image B], A
        // uploads at index 0 and B at index 1.
        if (!TextUtils.isEmpty(contentJson)) {
            contentImagePaths = new ArrayList<>();
            for (int i = 0; i < editDataList.size(); i++) {
                String imagePath = editDataList.get(i).imagePath;
                if (!TextUtils.isEmpty(imagePath)) {
                    contentImagePaths.add(imagePath);
                }
            }
            if (contentImagePaths.size() > 0) {
                uploadIndex = 0;
                String folderName = "templeimg/news/";
                String fileName = folderName + templeId + "-" + timestamp() + RandomUtils.randomDigits(6) + "-" + uploadIndex + ".png";
                OssUploader.getInstance().uploadFile(fileName, contentImagePaths.get(uploadIndex), this);
            } else {
                // When there are no images, the HTML is built and submitted right away without
                // further uploads.
                buildContentHtml(editDataList);
            }
        }
    }

    protected void buildContentHtml(List<EditData> editDataList) {
        int imgIndex = 0;
        for (int i = 0; i < editDataList.size(); i++) {
            final EditData editData = editDataList.get(i);
            if (editData != null && !TextUtils.isEmpty(editData.inputStr)) {
                // Converts line breaks to HTML breaks in the stored block itself, then ends each
                // text block with one more break. For example, "a\nb" becomes "a<br/>b<br/>".
                editData.inputStr = editData.inputStr.replaceAll("\\n", "<br/>");
                contentHtml += editData.inputStr + "<br/>";

            } else if (editData != null && !TextUtils.isEmpty(editData.imagePath)) {
                // imgIndex counts only image blocks, so the nth image block gets the nth uploaded
                // URL. Each tag is prefixed with IMAGE_BASE_URL and given fixed w 240 and h 321
                // attributes.
                String imgUrl = uploadedImageUrls.get(imgIndex);
                String imgHtml = "<img src=\"" + ApiConfig.IMAGE_BASE_URL + imgUrl + "\" w=\""
                        + "240" + "\" h=\"" + "321" + "\"/><br/>";
                contentHtml += imgHtml;
                imgIndex++;
            }
        }
        // The built HTML, not the JSON, is what submitDraft sends as the content field.
        submitDraft(thumbUrl, contentHtml);
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        // A cover result is accepted only when its URL is non-empty. Any other success is treated
        // as a content image result.
        if (uploadingCover && !TextUtils.isEmpty(imageUrl)) {
            thumbUrl = imageUrl;
            uploadingCover = false;
            uploadContentImages(contentJson);

        } else {
            uploadedImageUrls.add(imageUrl);
            // Uploads the next image until the last index is reached. For two images, index 0
            // advances to 1, and the success for index 1 builds the HTML.
            if (uploadIndex < contentImagePaths.size() - 1) {
                uploadIndex++;
                String folderName = "templeimg/news/";
                String fileName = folderName + templeId + "-" + timestamp() + RandomUtils.randomDigits(6) + "-" + uploadIndex + ".png";
                OssUploader.getInstance().uploadFile(fileName, contentImagePaths.get(uploadIndex), this);
            } else {
                buildContentHtml(editDataList);
            }
        }
    }

    /**
     * Passes a yyyyMMddHHmmss formatter in the default time zone to TimeUtils.format, which
     * produces the stamp used in upload names.
     */
    private String timestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.setTimeZone(java.util.TimeZone.getDefault());
        return TimeUtils.format(dateFormat);
    }

    private void submitDraft(String coverPath, String contentJson) {

        // With no network, the chain state is cleared and the button re-enabled, so the user can
        // retry the whole save from the cover upload.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            resetUploadState();
            saveDraftButton.setEnabled(true);
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            RequestParams params = new RequestParams();
            // newsID 0, is_edit 0 and isdrafts 1 are fixed values. hasdonation is sent as 1 or 0
            // from the checkbox state captured when save was pressed.
            params.put("newsID", 0);
            params.put("username", masterName);
            params.put("templeid", templeId);
            params.put("title", newsTitle);
            params.put("thumb", coverPath);
            if (hasDonation) {
                params.put("hasdonation", 1);
            } else {
                params.put("hasdonation", 0);
            }
            params.put("bgmusicid", bgMusicId);
            params.put("content", contentJson);
            params.put("is_edit", 0);
            params.put("isdrafts", 1);
            params.put("access_token", accessToken);

            // The request is tagged with this activity, which lets onDestroy cancel it. The
            // response is handled by NewsSaveCallback.
            HttpHelper.request(HttpMethod.POST, this, "https://api.news-service.example/v1_master/Dynamic/news_1_1_2", params, new NewsSaveCallback(this));
        }
    }

    final void resetUploadState() {
        // Returns every field the upload chain uses to its starting value, so a new save does not
        // append to HTML or URLs left over from an earlier attempt.
        uploadingCover = false;
        uploadIndex = -1;
        contentHtml = "";
        if (contentImagePaths != null) {
            contentImagePaths.clear();
        }
        thumbUrl = null;
        uploadedImageUrls.clear();
    }

    final void deleteTempFiles() {
        // Deletes the cover file and each content image file that still exists on disk. Paths
        // already gone are skipped.
        if (FileUtils.isFileExists(thumbPath)) {
            FileUtils.deleteFile(thumbPath);
        }
        if (contentImagePaths != null && contentImagePaths.size() > 0) {
            for (int i = 0; i < contentImagePaths.size(); i++) {
                if (FileUtils.isFileExists(contentImagePaths.get(i))) {
                    FileUtils.deleteFile(contentImagePaths.get(i));
                }
            }
        }
    }


    private void registerSaveReceiver() {
        // Registered in initPage and unregistered in onDestroy, so it receives broadcasts only for
        // the lifetime of this activity.
        saveReceiver = new SaveSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("saveWMNewsSuccess");
        registerReceiver(saveReceiver, filter);
    }

    private SaveSuccessReceiver saveReceiver;

    private class SaveSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes the editor whenever a saveWMNewsSuccess broadcast arrives.
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("saveWMNewsSuccess")) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the camera target path. It is the one value a camera result needs after the
        // activity is recreated.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is keyed by the class's simple name. onPause ends the same page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any draft request still tagged with this activity, so its callback does not run
        // after the activity is destroyed.
        HttpHelper.cancelRequests(this, true);
        if (saveReceiver != null) {
            unregisterReceiver(saveReceiver);
        }
    }
}
