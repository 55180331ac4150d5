/*
 * Edits an existing guide news item and saves it as a draft. On start it reads user info from
 * shared preferences and fills the title and cover from the launching intent. It parses the
 * content extra into EditData items and downloads their images to numbered local files, sending
 * messages to editorHandler between steps and when inserting the items into the RichTextEditor.
 * Cover and content images are picked from the gallery or camera, cropped, compressed and used.
 * Saving rebuilds EditData from the editor, uploads the cover and then each content image one at a
 * time through OssUploader callbacks, turns the result into HTML and posts it as a draft; preview
 * hands the same data to PreviewNewsActivity.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.bean.EditData;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.ContentParser;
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
import com.seltaria.androidapp.view.richtext.RichTextEditor;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as its own click listener, as the image-loading listener for content-image downloads and as
 * the OSS upload listener for the save chain; the fields below are shared state that these
 * callbacks advance.
 */
public class WMGuideNewsEditActivity extends BaseFrameActivity implements View.OnClickListener, ImageLoadingListener, OssUploader.UploadListener {

    //*********控件组件*********
    // 返回键
    private RelativeLayout backLayout;
    // 标题
    private TextView headTitle;
    // 预览新闻
    private TextView previewTextView;

    // 添加标题
    private EditText titleEditText;
    // 添加封面
    ImageView coverImage;
    // 封面图片
    private Bitmap coverBitmap = null;
    // 功德
    private CheckBox donationCheckBox;
    // 背景音乐
    private RelativeLayout musicBackgroundLayout;
    // 背景音乐
    private TextView musicTextView;
    // 添加图片
    LinearLayout bottomTitleLayout;

    // 富文本编辑器
    RichTextEditor richEditor;

    //*********选择图片*********
    // 从相册选择图片
    private View pickImageView;
    // 拍照
    private View cameraImageView;
    // 取消
    private LinearLayout cancelImageLayout;

    //*********底部编辑按钮*********
    LinearLayout nextLayout;
    // 动画布局
    LinearLayout animaLayout;
    // 保存
    private Button saveDraftButton;
    // 放弃编辑
    private Button giveUpButton;
    // 取消
    private Button cancelButton;

    //*********新闻相关数据*********
    // 拍照图片文件
    private File tempPhotoFile;
    // 背景音乐 名称 艺术家
    private String musicName, musicArtist, musicId;
    // 背景音乐id
    private String bgMusicId;
    // 标题
    private String title;
    // 图片的地址url
    String thumbUrl;
    // 是否功德
    private boolean hasDonation;
    // 认证的密匙
    private String accessToken;
    // 寺庙的ID
    private String templeId;
    // 名称
    private String masterName;
    // 是否在编辑新闻
    boolean isEditing;
    // 是否放弃编辑
    boolean isGivingUp;
    // 拍照图片的保存目录
    private static final File storageDir = new File(Environment.getExternalStorageDirectory() + "/示例应用");
    //*********OSS 上传封面和内容图片*********
    // 上传后封面的网络地址
    private String coverUrl;
    // 待上传的内容
    private String contentJson;

    /**
     * Set to TimeUtils.now() in each cropImage call; the crop result is read back from a file
     * named from it, so it must not change between starting a crop and receiving its result.
     */
    private String imageBaseName;               // 图片前缀
    /**
     * Appended to imageBaseName for content crops and only incremented after a crop decodes, so a
     * failed crop reuses the same number.
     */
    private int cropCount = 0;                  // 已截取的内容图片数量
    private final int requestCropCode = 1025;   //处理截图结果的请求码
    private boolean isCoverPicking = false;     // 是否选择的是封皮
    /**
     * Replaced by the parsed intent content in initIntentData, then rebuilt from the editor on
     * preview or save; uploadContentImages and buildContentHtml walk it in the same order, so the
     * n-th image item matches the n-th uploaded URL.
     */
    List<EditData> editDataList = new ArrayList<>();
    // 下载图片的游标
    int loadedImageIndex = 0;
    // 内容中待加载的图片
    List<String> imagePathList = new ArrayList<String>();
    // 处理权限  1 拍照上传封面图片 2 从相册中选择封面图片  3 拍照插入内容图片  4 插入相册中的内容图片 0 退出操作
    private int pendingActionCode = -1;
    // 是否正在上传封皮
    private boolean isUploadingCover = false;
    // 内容中上传的地址
    private List<String> uploadedUrls = new ArrayList<>();
    // 待上传的内容图片
    private List<String> uploadImagePaths;
    // 内容图片的角标
    private int contentImageIndex = -1;
    // 标签化的内容
    private String contentHtml = "";

    /**
     * Created on the first showPhotoPopup call and reused afterwards; its four click targets route
     * back to onClick.
     */
    private PopupWindow popupWindow;

    // 上下文
    Context context;

    // 游标
    int richItemIndex;
    /**
     * Counts image items already inserted by insertEditDataAt; image item k is read from
     * rich_image_k.jpg, the file named when download k finished.
     */
    private int richImageIndex;

    /**
     * Receives the step messages sent here: 30002 after each image download, 2001 when downloads
     * end, and 30001 after each item insertion.
     */
    Handler editorHandler = new WMGuideNewsEditHandler(this);

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_edit_news);
        context = this;
        // 1 初始化控件
        findViews();
        // 2 获取Intent的数据并设置到View
        initIntentData();
        // 3 设置触摸监听
        setEditorTouchListeners();
        // 4 申请权限
        pendingActionCode = 0;
        // pendingActionCode 0 marks this as the startup check, so a denial in
        // handlePermissionResult closes the page.
        PermissionUtils.checkStoragePermission(context);
    }

    /**
     * Reads templeId, access_token and masterName from the user_info preferences, each defaulting
     * to an empty string, then binds the views and registers this activity as their click
     * listener.
     */
    private void findViews() {
        // 1 获取用户信息
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        templeId = sp.getString("templeId", "");
        accessToken = sp.getString("access_token", "");
        masterName = sp.getString("masterName", "");
        // 2 控件组件的实例
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        headTitle = (TextView) findViewById(R.id.head_title);
        previewTextView = (TextView) findViewById(R.id.preview_news_tv);
        // 导览 标识图
        findViewById(R.id.rl_news_to_guide_into).setVisibility(View.GONE);
        // 添加 监听
        backLayout.setOnClickListener(this);
        previewTextView.setOnClickListener(this);
        // 绑定内容
        titleEditText = (EditText) findViewById(R.id.edit_new_title_et);
        coverImage = (ImageView) findViewById(R.id.add_cover_photo_image);
        donationCheckBox = (CheckBox) findViewById(R.id.is_add_new_bottom_donation_checkbox);
        musicBackgroundLayout = (RelativeLayout) findViewById(R.id.add_music_background_rl);
        musicTextView = (TextView) findViewById(R.id.add_music_background_tv);
        // 添加监听
        coverImage.setOnClickListener(this);
        musicBackgroundLayout.setOnClickListener(this);
        // 添加视图
        bottomTitleLayout = (LinearLayout) findViewById(R.id.photo_bottom_title_ll);
        // 富文本编辑器
        richEditor = (RichTextEditor) findViewById(R.id.richEditor);
        pickImageView = findViewById(R.id.pick_image);
        cameraImageView = findViewById(R.id.cameia_image);
        cancelImageLayout = (LinearLayout) findViewById(R.id.cancel_image_ll);
        // 添加监听
        pickImageView.setOnClickListener(this);
        cameraImageView.setOnClickListener(this);
        cancelImageLayout.setOnClickListener(this);

        // 底部编辑组件
        nextLayout = (LinearLayout) findViewById(R.id.select_edit_news_next_layout);
        animaLayout = (LinearLayout) findViewById(R.id.sel_anima_layout);
        saveDraftButton = (Button) findViewById(R.id.save_edit_new_to_drafts_btn);
        giveUpButton = (Button) findViewById(R.id.give_up_edit_btn);
        cancelButton = (Button) findViewById(R.id.cancel_operate_btn);
        // 添加监听
        nextLayout.setOnClickListener(this);
        saveDraftButton.setOnClickListener(this);
        giveUpButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Forwards every permission result to handlePermissionResult, with the message to show if
     * access is refused.
     */
    @Override
    public void onRequestPermissionsResult( int requestCode,  String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
    }

    /**
     * Resumes the action recorded in pendingActionCode before the prompt: 1 and 3 open the camera,
     * 2 and 4 open the gallery picker, and the cover codes 1 and 2 also close the photo popup. On
     * denial, code 0 finishes the activity and codes 1 and 2 close the popup; the denial message
     * is shown in every denied case.
     */
    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String rejectTips) {
        // Request 10001 asks for two permissions; an empty result (an interrupted request) is
        // ignored.
        if (requestCode == 10001 && grantResults.length > 1) { //图片相关权限
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) { //同意授权
                if (pendingActionCode == 1) {
                    openCamera();
                    dismissPopup();
                } else if (pendingActionCode == 2) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                    dismissPopup();
                } else if (pendingActionCode == 3) {
                    openCamera();
                } else if (pendingActionCode == 4) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                }
            } else {   //拒绝授权
                if (pendingActionCode == 0) {
                    finish();
                } else if (pendingActionCode == 1 || pendingActionCode == 2) {
                    dismissPopup();
                }
                PermissionUtils.showPermissionDenied(context, rejectTips);
            }
        }
    }

    /**
     * Handles clicks from the page, the bottom save panel and the photo popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back does not leave the page; it shows the panel with save, give-up and cancel.
            case R.id.back_rl:
                KeyboardUtils.hideSoftInputFromActivity(this);
                nextLayout.setVisibility(View.VISIBLE);
                showBottomPanel();
                break;
            case R.id.pick_image:
                richEditor.hideKeyBoard();
                // Clearing isCoverPicking makes cropImage and the crop result treat the picture as
                // an editor image; code 4 lets the permission callback reopen the gallery if the
                // check prompts.
                isCoverPicking = false;
                pendingActionCode = 4;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                }
                break;
            case R.id.cameia_image:
                richEditor.hideKeyBoard();
                isCoverPicking = false;
                // Code 3 lets the permission callback resume the capture for a content image.
                pendingActionCode = 3;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                }
                break;
            case R.id.cancel_image_ll:
                richEditor.hideKeyBoard();
                bottomTitleLayout.setVisibility(View.GONE);
                break;
            case R.id.add_cover_photo_image://点击“选择照片窗口
                KeyboardUtils.hideSoftInputFromActivity(this);
                // Showing the popup also sets isCoverPicking, so the next crop becomes the cover.
                showPhotoPopup(coverImage);
                break;
            case R.id.add_music_background_rl:
                Intent i = new Intent(context, MusicListActivity.class);
                // The chosen track comes back under request 1001 in onActivityResult.
                startActivityForResult(i, 1001);
                break;
            case R.id.preview_news_tv:
                // Preview and save gather and validate the editor content with the same steps, so
                // a change to one usually belongs in both.
                title = titleEditText.getText().toString();
                hasDonation = donationCheckBox.isChecked();
                editDataList.clear();
                editDataList.addAll(richEditor.buildEditData());
                // 去掉末尾空行
                if (editDataList.size() > 0 && editDataList.get(editDataList.size() - 1) != null) {
                    EditData data = editDataList.get(editDataList.size() - 1);
                    if (TextUtils.isEmpty(data.inputStr)
                            && TextUtils.isEmpty(data.imagePath)) {
                        editDataList.remove(editDataList.size() - 1);
                    }
                }
                // 提示
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(thumbUrl) || editDataList.size() == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.complete_content), 1.0);
                }
                // The warning and the launch test opposite conditions, so a missing title, cover
                // or body only warns. thumbUrl here is the intent's cover URL or a local cropped
                // cover path.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(thumbUrl) && editDataList.size() > 0) {
                    String jsonContent = new Gson().toJson(editDataList);
                    Intent intent = new Intent(context, PreviewNewsActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("thumb", thumbUrl);
                    intent.putExtra("hasdonation", hasDonation);
                    intent.putExtra("bgmusicid", bgMusicId);
                    intent.putExtra("content", jsonContent);
                    // A result code of 200 for request 202 means the preview saved the news;
                    // onActivityResult then broadcasts and finishes.
                    startActivityForResult(intent, 202);
                }
                break;
            case R.id.save_edit_new_to_drafts_btn:
                title = titleEditText.getText().toString();
                hasDonation = donationCheckBox.isChecked();
                editDataList.clear();
                editDataList.addAll(richEditor.buildEditData());
                // 去掉末尾空行
                if (editDataList.size() > 0 && editDataList.get(editDataList.size() - 1) != null) {
                    EditData data = editDataList.get(editDataList.size() - 1);
                    if (TextUtils.isEmpty(data.inputStr)
                            && TextUtils.isEmpty(data.imagePath)) {
                        editDataList.remove(editDataList.size() - 1);
                    }
                }
                // 提示
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(thumbUrl) || editDataList.size() == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.complete_content), 1.0);
                }
                // The upload runs in stages: uploadCover, then uploadContentImages, then
                // buildContentHtml and saveDraft, each started from the previous stage or its
                // upload callback. onUploadError and resetUploadState re-enable the button.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(thumbUrl) && editDataList.size() > 0) {
                    // 1 上传编辑的数据
                    contentJson = new Gson().toJson(editDataList);
                    showLoadingMessage(getString(R.string.hold_on));
                    saveDraftButton.setEnabled(false);// 保存时按钮是不能点击的
                    // 2 收起窗口
                    hideBottomPanel();
                    // 3 开启上传
                    uploadCover();
                }
                break;
            case R.id.give_up_edit_btn:
                // uploadImagePaths is only filled during a save, so before any save only the local
                // cover file can be removed.
                isGivingUp = true;
                deleteLocalFiles();
                hideBottomPanel();
                break;
            case R.id.cancel_operate_btn:
                hideBottomPanel();
                break;
            case R.id.rl_add_photo://点击“选择照片窗口”上面的空白
            case R.id.cancle_user_icon://点击“选择照片窗口”上面的取消按钮
                isCoverPicking = false; // 初始化当前选择状态
                dismissPopup();
                break;
            case R.id.camera_btn: //打开照相窗口
                // Code 1 lets a granted permission resume the cover capture.
                pendingActionCode = 1;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                    dismissPopup();
                }
                break;
            case R.id.photo_btn://打开从手机相册选择照片窗口
                pendingActionCode = 2;
                // Code 2 does the same for the gallery; the picked picture returns under 1023 and
                // is cropped before use.
                if (PermissionUtils.checkStoragePermission(context)) {//打开从手机相册窗口，获取照片
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                    dismissPopup();
                }
                break;
        }
    }


    /**
     * lastFocusEdit is a static field of RichTextEditor, so the listener goes on whichever edit
     * field it holds when this runs.
     */
    private void setEditorTouchListeners() {
        // 设置编辑器和标题的触摸监听
        richEditor.setOnTouchListener(new WMGuideNewsEditShowKeyboardTouchListener(this));
        RichTextEditor.lastFocusEdit.setOnTouchListener(new WMGuideNewsEditShowTouchListener(this));
        titleEditText.setOnTouchListener(new WMGuideNewsEditHideTouchListener(this));
    }

    /**
     * @description: 获取Intent的数据并设置到View
     */
    private void initIntentData() {
        // The launching intent must carry the thumb and content extras: thumbUrl.startsWith and
        // dataJson.trim are called without null checks.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        thumbUrl = intent.getStringExtra("thumb");
        // musicId is still unset here, so bgMusicId starts null and musicName is empty, which
        // makes the checks below show the add-music text.
        bgMusicId = musicId;

        if (!TextUtils.isEmpty(musicName)) {
            musicTextView.setText(musicName);
        }
        // 根据返回的内容解析数据
        String dataJson = intent.getStringExtra("content");
        editDataList = ContentParser.parseContent(dataJson.trim());
        if (editDataList != null && editDataList.size() > 0) {
            // Without a reported connection the download chain is not started and only a warning
            // is shown.
            if (NetworkUtils.isNetworkAvailable(context) || NetworkUtils.isWifiConnected(context)) {
                uploadRichImages(editDataList);
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            }
        }
        // 更新数据
        titleEditText.setText(title);
        titleEditText.setSelection(titleEditText.getText().toString().length());
        // A relative cover path gets ApiConfig.baseUrl prepended, so uploads/a.jpg becomes the
        // base URL followed by uploads/a.jpg; uploadCover strips the prefix again before saving.
        if (!thumbUrl.startsWith("http")) {
            thumbUrl = ApiConfig.baseUrl + thumbUrl;
        }
        ImageOptions.getInstance(context).displayImage(thumbUrl, coverImage, new WMGuideNewsEditImageLoadingListener(this));

        // hasDonation is not read from the intent, so the checkbox starts unchecked.
        donationCheckBox.setChecked(hasDonation);
        titleEditText.setText(title);
        titleEditText.setSelection(titleEditText.getText().toString().length());
        if (!TextUtils.isEmpty(musicName)) {
            musicTextView.setText(musicName);
        } else {
            musicTextView.setText(context.getString(R.string.add_bgm));
        }
    }

    /**
     * @description:  显示保存窗口
     */
    private void showBottomPanel() {
        // Starts the panel 500 pixels below its resting place and slides it up over 500 ms;
        // hideBottomPanel moves it back down to 500 in 300 ms, and the listeners act at animation
        // start and end.
        animaLayout.setTranslationY(500);
        animaLayout.animate().setDuration(500).translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new WMGuideNewsEditAnimStartListener(this)).start();
    }


    /**
     * @description: 隐藏保存窗口
     */
    @SuppressLint("NewApi")
    final void hideBottomPanel() {
        animaLayout.animate().setDuration(300).translationY(500)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new WMGuideNewsEditAnimEndListener(this)).start();
    }

    /**
     * Collects the non-empty image paths of the parsed content in order and downloads them one at
     * a time through the image loader, whose callbacks on this activity store each bitmap. With no
     * images it hides loading and sends 2001 at once.
     */
    protected void uploadRichImages(final List<EditData> dataList) {
        showLoadingMessage(getString(R.string.loading_data));
        for (EditData data : dataList) {
            if (!TextUtils.isEmpty(data.imagePath)) {
                Log.d("RichEditor", "commit imgePath=" + data.imagePath);
                imagePathList.add(data.imagePath);
            }
        }

        if (imagePathList != null && imagePathList.size() > 0) {
            uploadImageAt(imagePathList, 0);
        } else {
            hideLoading();
            editorHandler.sendEmptyMessage(2001);
        }
    }

    // 加载指定位置的内容图片
    void uploadImageAt(final List<String> imagePatht, final int index) {
        // Loads into a throwaway ImageView only to get the onLoading callbacks; relative paths get
        // ApiConfig.baseUrl prepended. An index past the end does nothing. The callbacks name the
        // saved file from loadedImageIndex, not from this index, so the two must agree.
        if (imagePatht != null && imagePatht.size() > 0 && index < imagePatht.size()) {
            if (index == 0) {
                showLoadingMessage(getString(R.string.loading_data));
            }
            String imagePath = imagePatht.get(index);
            if (!TextUtils.isEmpty(imagePath)) {
                if (imagePath.startsWith("http")) {
                    ImageOptions.getInstance(context).displayImage(imagePath, new ImageView(context), this);
                } else {
                    ImageOptions.getInstance(context).displayImage(ApiConfig.baseUrl + imagePath, new ImageView(context), this);
                }
            }
        }
    }


    @Override
    public void onLoadingStarted(String s, View view) {

    }

    /**
     * A failed download deletes any older rich_image file for this index so a stale picture is not
     * inserted in its place, then moves on as a success would. With three paths, a failure at
     * index 1 advances to 2 and sends 30002; a failure at index 2 ends with 2001.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        File file = new File(Environment.getExternalStorageDirectory() + "/示例应用/rich_image_" + loadedImageIndex + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        if (loadedImageIndex >= imagePathList.size() - 1) {
            hideLoading();
            editorHandler.sendEmptyMessageDelayed(2001, 100);
        } else {
            loadedImageIndex = loadedImageIndex + 1;
            editorHandler.sendEmptyMessageDelayed(30002, 100);
        }
    }

    /**
     * Replaces rich_image_<loadedImageIndex>.jpg with the downloaded bitmap, then either advances
     * to the next index with message 30002 or, after the last path, hides loading and sends 2001,
     * each delayed by 100 ms.
     */
    @Override
    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
        // 保存下载的图片到本地
        File file = new File(Environment.getExternalStorageDirectory() + "/示例应用/rich_image_" + loadedImageIndex + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        BitmapUtils.saveBitmap(loadedImage, "rich_image_" + loadedImageIndex + ".jpg", context);

        if (loadedImageIndex == imagePathList.size() - 1) {
            hideLoading();
            editorHandler.sendEmptyMessageDelayed(2001, 100);
        } else {
            loadedImageIndex = loadedImageIndex + 1;
            editorHandler.sendEmptyMessageDelayed(30002, 100);
        }
    }

    /**
     * A cancelled download takes the failure path.
     */
    @Override
    public void onLoadingCancelled(String s, View view) {
        onLoadingFailed(s, view, null);
    }

    // 将 EditData 的数据逐条插入到 RichTextEditor
    void insertEditDataAt(final List<EditData> dataList,
                                  final int index) {
        // Text items go in at the position of the field that last had focus; image items take the
        // next rich_image file by richImageIndex; items with neither are skipped. After each item
        // richItemIndex advances and 30001 is sent; once index reaches the list size nothing is
        // sent.
        if (dataList != null && dataList.size() > 0 && index < dataList.size()) {
            EditData data = dataList.get(index);
            if (data != null && !TextUtils.isEmpty(data.inputStr)) {
                int editTextPosition = richEditor.allLayout.indexOfChild(RichTextEditor.lastFocusEdit);
                richEditor.addEditTextAtIndex(editTextPosition, data.inputStr);
            } else if (data != null && !TextUtils.isEmpty(data.imagePath)) {
                // The bound stops richImageIndex from running past the downloaded paths, so
                // surplus image items are skipped.
                if (richImageIndex < imagePathList.size()) {
                    String imagePath = "rich_image_" + richImageIndex + ".jpg";
                    String locglImgPath = Environment.getExternalStorageDirectory() + "/示例应用/" + imagePath;
                    richEditor.insertImage(locglImgPath);
                    richImageIndex = richImageIndex + 1;
                }
            }
            richItemIndex = richItemIndex + 1;
            editorHandler.sendEmptyMessageDelayed(30001, 100);
        }
    }


    /**
     * @description: 打开相机拍照
     * */
    protected void openCamera() {
        // Creates the photo folder if needed and stores the target in tempPhotoFile before
        // launching, because the 1022 result reads it back. If no camera app exists, the exception
        // is swallowed and nothing happens.
        try {
            storageDir.mkdirs();
            tempPhotoFile = new File(storageDir, generateImageName());
            Intent captureIntent = buildCaptureIntent(tempPhotoFile);
            startActivityForResult(captureIntent, 1022);
        } catch (ActivityNotFoundException e) {
        }
    }

    private Intent buildCaptureIntent(File photoFile) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // EXTRA_OUTPUT asks the camera to write the full picture into photoFile instead of
        // returning it in the result intent.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        return captureIntent;
    }

    private String generateImageName() {
        Date date = new Date(System.currentTimeMillis());
        // The name has the form IMG_yyyyMMdd_HHmmss.jpg, for example "IMG_20200102_030405.jpg",
        // with no spaces or colons.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpledateformat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        simpledateformat.setTimeZone(TimeZone.getDefault());
        return simpledateformat.format(date) + ".jpg";
    }

    /**
     * @param: requestCode 请求码
     * @param: resultCode 结果码
     * @param: data 返回的数据
     * @description: 处理选择图片、拍照、剪切、选择音乐和预览的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked and captured pictures both go through cropImage; the picture is only used in the
        // crop result branch.
        if (requestCode == 1023 && data != null) {
            Uri xUri = data.getData();
            if (xUri != null) {
                cropImage(xUri);
            }
        } else if (requestCode == 1022) {// 拍摄照片的请求码
            // tempPhotoFile is set in openCamera, just before the camera starts, and
            // restored if the screen was recreated meanwhile.
            // The file is checked for existence because the camera may return without writing it.
            File photoFile = new File(tempPhotoFile.getAbsolutePath());
            if (photoFile.exists()) {
                cropImage(Uri.fromFile(photoFile));
            }
        } else if (requestCode == requestCropCode) { // 处理剪切
            // 是否是选择封皮
            if (isCoverPicking) {
                // The cover crop was written to imageBaseName.jpg; after compression it is saved
                // under the same name, and thumbUrl becomes that local path, which uploadCover
                // sees as not starting with http and uploads.
                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + ".jpg");
                coverBitmap = BitmapUtils.compressBitmap(bitmap);
                BitmapUtils.saveBitmap(coverBitmap, imageBaseName + ".jpg", context);
                if (coverBitmap != null) {
                    thumbUrl = Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + ".jpg";
                    coverImage.setImageBitmap(coverBitmap);
                }
                isCoverPicking = false;
            } else {
                // Content crops read imageBaseName plus the current cropCount, the same name
                // cropImage gave as output.
                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + (cropCount) + ".jpg");
                bitmap = BitmapUtils.compressBitmap(bitmap);
                BitmapUtils.saveBitmap(bitmap, imageBaseName+ cropCount + ".jpg", context);
                if (bitmap != null) {
                    insertImage(Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + cropCount + ".jpg");
                    cropCount = cropCount + 1;
                }
            }

        }else if (requestCode == 1001) {//接收从选择音乐界面返回的数据
            if (data != null) {
                // The chosen track's id becomes bgMusicId, which preview and saveDraft send.
                musicName = data.getStringExtra("music_name");
                musicArtist = data.getStringExtra("music_artist");
                musicId = data.getStringExtra("music_id");
                bgMusicId = musicId;
                musicTextView.setText("" + musicName);
            }
        }else if (requestCode == 202 && resultCode == 200) {
            // The preview reported success, so the saveWMNewsSuccess broadcast is sent before this
            // editor closes.
            Intent intent = new Intent("saveWMNewsSuccess");
            sendBroadcast(intent);
            finish();
        }
    }
    /**
     * @description: 剪切
     * @param: Uri xUri 剪切的图片地址
     * @return: void
     */
    private void cropImage(Uri xUri) {
        // 1 构建一个意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 2 设置图片的地址和格式
        intent.setDataAndType(xUri, "image/*");
        // 3 开启裁剪功能
        intent.putExtra("crop", "true");
        // 4设置不需要额外的数据返回
        intent.putExtra("return-data", false);
        // 5进行保存    本地路径+名字      保存图片的地址
        File folder = new File(Environment.getExternalStorageDirectory() + "/示例应用");
        if(!folder.exists()) folder.mkdir();
        // Cover output is <name>.jpg and content output is <name><cropCount>.jpg; for example,
        // name 1700 with cropCount 2 gives 17002.jpg.
        imageBaseName = "" + TimeUtils.now();
        Uri imgUri;
        // isCoverPicking is set to true whenever the photo popup is shown, and cleared on popup
        // cancel, after a cover crop, or when a content image button is pressed.
        if (isCoverPicking) {
            imgUri= Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + ".jpg"));
            // Covers are cropped to a 4:3 aspect; content images get no fixed aspect.
            intent.putExtra("aspectX", 4); // 图片比例
            intent.putExtra("aspectY", 3);
        } else {
            imgUri= Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + cropCount + ".jpg"));
        }
        // With return-data false, the cropper writes to this output Uri, and onActivityResult
        // reads the same path back.
        intent.putExtra("output", imgUri);
        // 6 并制定保存图片的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 7 开启剪切意图
        try {
            // On a device without this crop activity the exception is swallowed and the picked
            // picture is dropped.
            startActivityForResult(intent, requestCropCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * @description: 插入图片
     *
     * @param: locglImgPath 图片的地址
     * @return: void
     */
    private void insertImage(String locglImgPath) {
        richEditor.insertImage(locglImgPath);
    }

    /**
     * @description: 弹出更换图片对话框
     *
     * @param: parent
     * @return: void
     */
    private void showPhotoPopup(View parent) {
        // The popup view and its listeners are built once; later calls only show it again, centred
        // on parent.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(
                    R.layout.popwindow_photo_layout, null);
            popupWindow = new PopupWindow(view,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            view.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            view.findViewById(R.id.camera_btn).setOnClickListener(this);
            view.findViewById(R.id.photo_btn).setOnClickListener(this);
            view.findViewById(R.id.cancle_user_icon).setOnClickListener(this);

        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        isCoverPicking = true;
    }

    /**
     * 隐藏PopupWindow
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    // ************ 保存到草稿
    // 上传封面图片
    private void uploadCover() {
        // A cover already on the server is not uploaded again: for the base URL followed by
        // uploads/a.jpg, coverUrl becomes uploads/a.jpg and content uploads start at once.
        // Otherwise isUploadingCover tells onUploadSuccess that the next success is the cover.
        if (thumbUrl.startsWith("http")) {
            isUploadingCover = false;
            coverUrl = thumbUrl.startsWith(ApiConfig.baseUrl)
                    ? thumbUrl.substring(ApiConfig.baseUrl.length()) : thumbUrl;
            uploadContentImages(contentJson);
            return;
        }
        isUploadingCover = true;
        // For templeId 12, timestamp 20200102030405 and digits 123456, the key is
        // templeimg/news/12-20200102030405123456.png.
        String keyEndWithoutRndNo = "templeimg/news/"
                + templeId + "-" + createTimestamp();
        String objectKey = keyEndWithoutRndNo
                + RandomUtils.randomDigits(6) + ".png";// 6位随机数

        OssUploader.getInstance().uploadFile(objectKey, thumbUrl, this);

    }
    /**
     * @description: 上传内容中的本地图片
     */
    private void uploadContentImages(String json) {
        // json only gates the work; the paths come from editDataList, gathered in order. Only the
        // first image is uploaded here, and each onUploadSuccess starts the next. With no images
        // it goes straight to buildContentHtml. Content keys add -<index> before .png, for example
        // -0 for the first image.
        if (!TextUtils.isEmpty(json)) {
            uploadImagePaths = new ArrayList<>();
            for (int i = 0; i < editDataList.size(); i++) {
                String imagePath = editDataList.get(i).imagePath;
                if (!TextUtils.isEmpty(imagePath)) {
                    uploadImagePaths.add(imagePath);
                }
            }
            if (uploadImagePaths.size() > 0) {
                contentImageIndex = 0;
                String keyEndWithoutRndNo = "templeimg/news/" + templeId + "-" + createTimestamp();
                String objectKey = keyEndWithoutRndNo + RandomUtils.randomDigits(6) + "-" + contentImageIndex + ".png";
                OssUploader.getInstance().uploadFile(objectKey,
                        uploadImagePaths.get(contentImageIndex), this);
            } else {
                buildContentHtml(editDataList);
            }
        }

    }

    @Override
    public void onUploadSuccess(String path) {
        if ( isUploadingCover && !TextUtils.isEmpty(path)) {
            coverUrl = path;
            isUploadingCover = false;
            uploadContentImages(contentJson);
        }else {
            uploadedUrls.add(path);
            if (contentImageIndex < uploadImagePaths.size() - 1) {
                contentImageIndex = contentImageIndex + 1;
                String keyEndWithoutRndNo =  "templeimg/news/" + templeId + "-"  + createTimestamp();
                String objectKey = keyEndWithoutRndNo
                        + RandomUtils.randomDigits(6) + "-" + contentImageIndex
                        + ".png";// 6位随机数

                OssUploader.getInstance().uploadFile(objectKey,
                        uploadImagePaths.get(contentImageIndex), this);
            } else {
                buildContentHtml(editDataList);
            }
        }


    }

    /**
     * This is the failure callback of the upload listener. It turns the save button back on so the
     * user can try again; the state built up so far is cleared so the retry starts from scratch.
     */
    @Override
    public void onUploadError() {
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.save_news_to_draft_fail), 1.0);
        resetUploadState();
        saveDraftButton.setEnabled(true);
    }

    /**
     * @description: 将返回的内容转换为服务器html的内容
     */
    protected void buildContentHtml(List<EditData> dataList) {
        int uploadedIndex = 0;
        for (int i = 0; i < dataList.size(); i++) {
            EditData data = dataList.get(i);
            if (data != null && !TextUtils.isEmpty(data.inputStr)) {
                data.inputStr = data.inputStr.replaceAll("\\n", "<br/>");
                contentHtml = contentHtml + data.inputStr + "<br/>";
            } else if (data != null && !TextUtils.isEmpty(data.imagePath)) {
                String path = uploadedUrls.get(uploadedIndex);
                contentHtml = contentHtml + "<img src=\""
                        + ApiConfig.baseUrl + path + "\" w=\"240\" h=\"321\"/><br/>";
                uploadedIndex = uploadedIndex + 1;
            }
        }
        saveDraft(coverUrl, contentHtml);
    }

    /**
     * Gives TimeUtils.format a 14-digit yyyyMMddHHmmss pattern in the default time zone; the
     * result forms the middle of every OSS object key built here.
     */
    private String createTimestamp() {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpledateformat.setTimeZone(TimeZone.getDefault());
        return TimeUtils.format(simpledateformat);
    }



    /**
     * Posts a new draft: newsID 0, is_edit 0 and isdrafts 1, with hasDonation sent as 1 or 0 and
     * the cover and HTML from the upload stages. Without a network only a warning is shown; the
     * response goes to WMGuideNewsSaveCallback.
     */
    private void saveDraft(final String coverUrl, final String contentHtml) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("newsID", 0);
            requestParams.put("username", masterName);
            requestParams.put("templeid", templeId);
            requestParams.put("title", title);
            requestParams.put("thumb", coverUrl);
            requestParams.put("hasdonation", hasDonation ? 1 : 0);
            requestParams.put("bgmusicid", bgMusicId);
            requestParams.put("content", contentHtml);
            requestParams.put("is_edit", 0);
            requestParams.put("isdrafts", 1);
            requestParams.put("access_token", accessToken);

            HttpHelper.request( HttpMethod.POST,  this,  "https://api.newsapp.example/v1_master/Dynamic/news_1_1_2",
                    requestParams,  new WMGuideNewsSaveCallback(this));
        }
    }

    /**
     * Returns the save chain to its start, so a later save uploads the cover and every content
     * image again and builds the HTML from empty.
     */
    final void resetUploadState() {
        isUploadingCover = false;
        contentImageIndex = -1;
        contentHtml = "";
        saveDraftButton.setEnabled(true);
        if (uploadImagePaths != null)uploadImagePaths.clear();
        coverUrl = null;
        uploadedUrls.clear();
    }

    /**
     * Removes the cover at thumbUrl and each content image queued for upload, each only after
     * FileUtils.isFileExists confirms it.
     */
    final void deleteLocalFiles() {
        if (FileUtils.isFileExists(thumbUrl)) {
            FileUtils.deleteFile(thumbUrl);
        }

        if (uploadImagePaths != null && uploadImagePaths.size() > 0) {
            for (int i = 0; i < uploadImagePaths.size(); i++) {
                if (FileUtils.isFileExists(uploadImagePaths.get(i))) {
                    FileUtils.deleteFile(uploadImagePaths.get(i));
                }
            }
        }
    }

    /**
     * Keeps the camera target path so the 1022 result can find the photo after a recreation; the
     * key temp_photo_file must match the one read in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempPhotoFile != null) {
            outState.putString("temp_photo_file", tempPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String photoPath = savedInstanceState.getString("temp_photo_file");
        if (photoPath != null) {
            tempPhotoFile = new File(photoPath);
        }
    }

    /**
     * Umeng analytics page start and end are reported in pairs under the class's simple name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Asks HttpHelper to cancel requests tied to this activity; saveDraft passes this same
     * activity when it posts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }

}
