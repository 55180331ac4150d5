/*
 * Collects a volunteer event form (title, head count, sign-up and event times, an address picked
 * on a map page, cover images and a rich-text body) and publishes it. Cover slots and body images
 * come from the camera or gallery, go through the system crop screen and are saved under
 * IMAGE_DIR. pendingAction remembers which picker to reopen after a permission prompt, and
 * isCoverPick tells onActivityResult whether a crop belongs to a cover slot or to the body.
 * Publishing validates the fields, then uploads the covers one at a time and after them the body
 * images through OssUploader, each success callback starting the next upload. When the last upload
 * succeeds, the uploaded keys become the slide list and the HTML content and the form is posted;
 * an upload error resets the shared upload state so publishing can be retried.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.PublishGoogleMapActivity;
import com.seltaria.androidapp.activitys.PublishMapActivity;
import com.seltaria.androidapp.bean.EditData;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.EditEventCoverInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.adapter2.BannerPagerAdapter;
import com.seltaria.androidapp.adapter2.EditCoverAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.FileUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.Logger;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 义工活动的发布页面
 */
public class EditVolunteerActivity extends BaseFrameActivity implements View.OnClickListener, View.OnTouchListener, OssUploader.UploadListener, EditCoverAdapter.OnCoverClickListener {
    /**
     * Snapshot of the form's text, taken on each publish tap and read later by submitVolunteer.
     */
    private String titleStr;
    private String volunteerNumStr;
    private String entryStartStr;
    private String entryEndStr;
    private String startTimeStr;
    private String endTimeStr;
    private String provinceCityStr;
    private String streetStr;
    private String locationStr;
    /**
     * Set only by a map page result; they stay 0.0 until an address is picked and are sent as lat
     * and lng.
     */
    private double latitude;   // 纬度
    private double longitude;   // 经度
    private String coverPath;   // 单个封面的本地路径
    /**
     * Also reused for uploads: findLastCoverIndex overwrites it with the last filled slot before
     * publishing, and buildSlides sizes the slide array from it.
     */
    private int coverIndex;   // 当前选中封面的位置

    private RelativeLayout backLayout;
    private TextView titleView;
    private RecyclerView imageRecycler;
    private EditText titleEdit;
    private EditText volunteerNumEdit;
    private TextView entryStartView;
    private TextView entryEndView;
    private TextView startTimeView;
    private TextView endTimeView;
    TextView publishView;
    private EditText provinceCityEdit;
    private EditText streetEdit;
    LinearLayout photoBottomLayout;
    private View pickImageBtn;  // 选择照片
    private View cameraBtn;    // 拍摄图片
    private LinearLayout cancelImageLayout;   // 隐藏选择图片布局
    RichTextEditor richEditor;

    private ImageView coverImageView;

    private EditCoverAdapter coverAdapter;
    private TimePickerView timePicker;
    private PopupWindow photoPopup;
    private PopupWindow previewPopup;
    private String templeId;
    Context context;

    private File cameraFile;

    /**
     * Folder on external storage for camera shots and cropped images; cropImage and
     * onActivityResult build the same folder path by string, so a change here has to be made there
     * too.
     */
    private static final File IMAGE_DIR = new File(Environment.getExternalStorageDirectory() + "/示例应用");
    private Bitmap coverBitmap = null;
    // 是否为封面选择图片
    private boolean isCoverPick = false;
    /**
     * Request codes used by this page: 1021 for the map address, 1022 for the camera, 1023 for the
     * gallery and this one, 1025, for the crop screen.
     */
    private final int CROP_REQUEST_CODE = 1025;

    private List<EditData> editDataList = new ArrayList<>();
    /**
     * Local paths of body images in editor order, filled only after publish passes validation;
     * uploadRichImage and onUploadSuccess walk it by richUploadIndex.
     */
    private List<String> imageUploadPaths = new ArrayList<>();
    /**
     * Suffix added to body image file names; raised after each body crop that decodes, so later
     * crops get new names.
     */
    private int richImageCount = 0;
    /**
     * Positions of the next cover and body uploads; coverUploadKey and richUploadKey hold the key
     * last sent in each chain, so onUploadSuccess can tell which chain a callback belongs to.
     */
    private int coverUploadIndex = 0;
    private int richUploadIndex = 0;
    private String coverUploadKey;
    private String richUploadKey;
    /**
     * Keys of finished uploads in upload order; buildSlides and buildContent read them by index.
     */
    private List<String> uploadedCoverUrls = new ArrayList<>();
    private List<String> uploadedRichUrls = new ArrayList<>();
    /**
     * Built by appending in buildContent, so it must be emptied by resetUploadState before another
     * attempt.
     */
    private String contentHtml = "";
    private String[] slideUrls;

    private RelativeLayout previewHideLayout;  // 隐藏封面预览
    TextView previewTitleView;

    private ViewPager previewPager;
    private BannerPagerAdapter previewAdapter;

    List<ImageView> previewViews;
    /**
     * Base name of the latest crop output, set in cropImage and read back in onActivityResult to
     * find the same file.
     */
    private String imageBaseName;
    /**
     * Action to replay after a permission request: 0 is the initial location state, 1 and 2 are
     * the cover popup's camera and gallery, 3 and 4 the bottom bar's camera and gallery.
     */
    private int pendingAction = -1;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_edit_volunteer);
        // context is set before findViews because findViews calls initCoverRecycler, which builds
        // the layout manager and adapter from it.
        context = this;
        findViews();
        setEditorTouchListeners();
        // Starting at 0 makes a permission result that comes before any photo action show the
        // location refusal text.
        pendingAction = 0;
    }

    /**
     * Binds the views, routing clicks to onClick and finger-up on the four text fields to onTouch;
     * it also builds the cover strip.
     */
    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        imageRecycler = (RecyclerView) findViewById(R.id.edit_volunteer_img_rv);
        initCoverRecycler();   // 初始化封面Recycler
        titleEdit = (EditText) findViewById(R.id.edit_title_et);
        volunteerNumEdit = (EditText) findViewById(R.id.volunteer_num_et);
        provinceCityEdit = (EditText) findViewById(R.id.province_and_city_et);
        streetEdit = (EditText) findViewById(R.id.street_et);
        titleEdit.setOnTouchListener(this);
        volunteerNumEdit.setOnTouchListener(this);
        provinceCityEdit.setOnTouchListener(this);
        streetEdit.setOnTouchListener(this);

        entryStartView = (TextView) findViewById(R.id.entry_start_time_tv);
        entryEndView = (TextView) findViewById(R.id.entry_end_time_tv);
        startTimeView = (TextView) findViewById(R.id.start_time_tv);
        endTimeView = (TextView) findViewById(R.id.end_time_tv);
        entryStartView.setOnClickListener(this);
        entryEndView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        photoBottomLayout = (LinearLayout) findViewById(R.id.photo_bottom_title_ll);
        richEditor = (RichTextEditor) findViewById(R.id.richEditor);
        pickImageBtn = findViewById(R.id.pick_image);
        cameraBtn = findViewById(R.id.cameia_image);
        cancelImageLayout = (LinearLayout) findViewById(R.id.cancel_image_ll);
        pickImageBtn.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        cancelImageLayout.setOnClickListener(this);
        findViewById(R.id.preview_tv).setOnClickListener(this);
        publishView = (TextView) findViewById(R.id.publish_activity_tv);
        publishView.setOnClickListener(this);
        findViewById(R.id.hide_keyboard_ll).setOnClickListener(this);
    }

    /**
     * The refusal text depends on pendingAction: 0 gives the location text, any other value the
     * picture text.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pendingAction == 0) {
            handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_location));
        } else {
            handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
        }
    }

    /**
     * Request code 10001 is read as two results; both must be granted, and an interrupted request,
     * which returns none, is ignored. Then the action stored in
     * pendingAction is replayed: 1 and 3 open the camera, 2 and 4 open the gallery. Actions 1 and
     * 2 come from the cover popup, so the popup is also closed, whether the request is granted or
     * refused.
     */
    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String tipText) {
        switch (requestCode) {
            case 10001:
                if (grantResults.length < 2) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingAction != 0) {
                        if (pendingAction == 1) {
                            openCamera();
                            dismissPhotoPopup();
                        } else if (pendingAction == 2) {
                            // The popup's gallery pick sets only the MIME type, while the bottom
                            // bar's pick also sets the media store URI; both return under request
                            // code 1023.
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, 1023);
                            dismissPhotoPopup();
                        } else if (pendingAction == 3) {
                            openCamera();
                        } else if (pendingAction == 4) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, 1023);
                        }
                    }
                } else {
                    if (pendingAction == 1 || pendingAction == 2) {
                        dismissPhotoPopup();
                    }
                    PermissionUtils.showPermissionDenied(context, tipText);
                }
                break;
        }
    }

    /**
     * Tapping the editor container shows the photo bar and tapping RichTextEditor.firstEditor
     * hides it; both listeners return false, so the views still handle the touch themselves.
     */
    private void setEditorTouchListeners() {
        richEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    if (arg0.equals(richEditor)) {
                        photoBottomLayout.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        RichTextEditor.firstEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    if (arg0.equals(RichTextEditor.firstEditor)) {
                        photoBottomLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Horizontal cover strip with nested scrolling turned off; cover taps come back to this
     * activity through onCoverClick.
     */
    private void initCoverRecycler() {
        imageRecycler.setHasFixedSize(true);
        LinearLayoutManager imageManager = new LinearLayoutManager(context);
        imageManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(imageManager);
        imageRecycler.setNestedScrollingEnabled(false);
        coverAdapter = new EditCoverAdapter(context);
        coverAdapter.setListener(this);
        imageRecycler.setAdapter(coverAdapter);
        addDefaultCovers();
    }

    /**
     * The strip starts with four empty slots at positions 1 to 4; more slots are added only when
     * the last slot receives an image in onActivityResult.
     */
    private void addDefaultCovers() {
        EditEventCoverInfo info1 = new EditEventCoverInfo();
        info1.setPosition(1);
        info1.setHaveImage(false);
        coverAdapter.addItem(info1);

        EditEventCoverInfo info2 = new EditEventCoverInfo();
        info2.setPosition(2);
        info2.setHaveImage(false);
        coverAdapter.addItem(info2);

        EditEventCoverInfo info3 = new EditEventCoverInfo();
        info3.setPosition(3);
        info3.setHaveImage(false);
        coverAdapter.addItem(info3);

        EditEventCoverInfo info4 = new EditEventCoverInfo();
        info4.setPosition(4);
        info4.setHaveImage(false);
        coverAdapter.addItem(info4);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Local cover files are deleted before the page closes.
                deleteTempImages();
                finish();
                break;
            case R.id.hide_keyboard_ll:  // 隐藏软键盘
                KeyboardUtils.hideSoftInputFromActivity(EditVolunteerActivity.this);
                break;
            case R.id.entry_start_time_tv:   // 报名开始时间
                showTimePicker(entryStartView);
                break;
            case R.id.entry_end_time_tv:   // 报名结束时间
                showTimePicker(entryEndView);
                break;
            case R.id.start_time_tv:   // 活动开始时间
                showTimePicker(startTimeView);
                break;
            case R.id.end_time_tv:   // 活动结束时间
                showTimePicker(endTimeView);
                break;
            case R.id.preview_tv:  // 预览
                // The preview opens only when the cover adapter reports content.
                if (!coverAdapter.isEmpty()) {
                    showPreviewPopup(view);
                }
                break;
            case R.id.publish_activity_tv:  // 发布
                // Every field is read again on each tap, so edits made after a failed attempt are
                // picked up.
                titleStr = titleEdit.getText().toString();
                volunteerNumStr = volunteerNumEdit.getText().toString();
                entryStartStr = entryStartView.getText().toString();
                entryEndStr = entryEndView.getText().toString();
                startTimeStr = startTimeView.getText().toString();
                endTimeStr = endTimeView.getText().toString();
                provinceCityStr = provinceCityEdit.getText().toString();
                streetStr = streetEdit.getText().toString();
                // The location parameter is taken from the street field's text.
                locationStr = streetEdit.getText().toString();
                int volunteerNum = 0;
                if (!TextUtils.isEmpty(volunteerNumStr)) {
                    // The count is parsed only when the field is not empty; the checks below
                    // reject both an empty count and one that parses to 0.
                    volunteerNum = AppUtils.parseIntSafe(volunteerNumStr);
                }

                // 加载volunteerData
                loadEditorData();

                // Checks run in this order and only the first failing one shows a warning: title,
                // count, zero count, the two sign-up times, the two event times, a first cover,
                // province and street, then a non-empty body.
                if (TextUtils.isEmpty(titleStr)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_volunteer_title), 1.0);
                } else if (TextUtils.isEmpty(volunteerNumStr)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_volunteer_people_number), 1.0);
                } else if (!TextUtils.isEmpty(volunteerNumStr) && volunteerNum == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_volunteer_people_number_to_zero), 1.0);
                } else if (TextUtils.isEmpty(entryStartStr)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_volunteer_start_time), 1.0);
                } else if (TextUtils.isEmpty(entryEndStr)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_volunteer_end_time), 1.0);
                } else if (TextUtils.isEmpty(startTimeStr)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_volunteer_register_start_time), 1.0);
                } else if (TextUtils.isEmpty(endTimeStr)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_volunteer_register_end_time), 1.0);
                } else if (TextUtils.isEmpty(coverAdapter.getDataList().get(0).getImagePath())) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.upload_volunteer_surface), 1.0);
                } else if (TextUtils.isEmpty(provinceCityStr) || TextUtils.isEmpty(streetStr)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_volunteer_address), 1.0);
                } else if (editDataList.size() == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.edit_volunteer_content), 1.0);
                } else {
                    // Body image paths are gathered afresh before uploadCover starts the chain
                    // that ends in submitVolunteer.
                    imageUploadPaths.clear();
                    collectImagePaths();
                    uploadCover();
                }
                break;

            // 照片选择布局的各种按钮监听
            case R.id.pick_image:    // 从相册选择图片
                richEditor.clearEditorFocus();
                // Clearing isCoverPick makes the crop result go into the body; pendingAction 4
                // lets handlePermissionResult reopen the gallery if permission has to be asked
                // first.
                isCoverPick = false;
                pendingAction = 4;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                }
                break;
            case R.id.cameia_image:  // 拍摄图片
                richEditor.clearEditorFocus();
                isCoverPick = false;
                // Same as the gallery button, with pendingAction 3 so a granted permission reopens
                // the camera.
                pendingAction = 3;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                }
                break;
            case R.id.cancel_image_ll:   // 关闭照片选择布局
                richEditor.clearEditorFocus();
                photoBottomLayout.setVisibility(View.GONE);
                break;

            case R.id.rl_add_photo:  // 点击弹窗之外的区域，隐藏popupWindow
            case R.id.cancle_user_icon:
                // Closing the popup without choosing clears the cover flag set by onCoverClick.
                isCoverPick = false;
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:   // 通过拍照的方式添加图片
                // The popup closes here only once the camera starts; if permission has to be
                // asked, handlePermissionResult closes it after the answer.
                pendingAction = 1;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn:  // 通过相册添加图片
                pendingAction = 2;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1023);
                    dismissPhotoPopup();
                }
                break;
            case R.id.rl_hide_popupwindow:  // 隐藏封面预览
                dismissPreviewPopup();
                break;
            default:
                break;
        }
    }

    private void showTimePicker(final TextView timeView) {
        // One picker is created lazily and reused for all four time fields.
        if (timePicker == null) {
            timePicker = new TimePickerView(EditVolunteerActivity.this, TimePickerView.Type.ALL);
        }
        String timeStr = timeView.getText().toString();
        // A filled field opens the picker at its own value in the yyyy-MM-dd HH:mm form and an
        // empty one at the current time; if the text does not parse, the stack trace is printed
        // and the picker is not shown.
        if (!TextUtils.isEmpty(timeStr)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date currentTime = format.parse(timeStr);
                timePicker.showAtLocation(timeView, Gravity.BOTTOM, 0, 0, currentTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            timePicker.showAtLocation(timeView, Gravity.BOTTOM, 0, 0, new Date());
        }
        // The listener is replaced on every call so the chosen time goes to the field that was
        // just tapped.
        timePicker.setOnTimeSelectListener(new EditVolunteerTimePickListener(EditVolunteerActivity.this, timeView));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only on finger-up and returns false in every case, so the text fields still take
        // focus and show the keyboard.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.edit_title_et:   // 输入标题
                    photoBottomLayout.setVisibility(View.GONE);
                    break;
                case R.id.volunteer_num_et:   // 义工招募人数
                    photoBottomLayout.setVisibility(View.GONE);
                    break;
                case R.id.province_and_city_et:  // 省市
                    Intent intent;
                    // The map page is chosen by AppUtils.isMainlandChina; either page returns its
                    // pick under request code 1021.
                    if (AppUtils.isMainlandChina()) {
                        intent = new Intent(context, PublishMapActivity.class);
                    } else {
                        intent = new Intent(context, PublishGoogleMapActivity.class);
                    }
                    startActivityForResult(intent, 1021);
                    photoBottomLayout.setVisibility(View.GONE);
                    break;
                case R.id.street_et:    // 街道详细信息
                    photoBottomLayout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Stores the tapped slot's ImageView and index and sets isCoverPick, so the later crop result
     * fills that slot; a null view is ignored and no popup is shown.
     */
    @Override
    public void onCoverClick(View view, int position) {
        if (view != null) {
            coverImageView = (ImageView) view;
            isCoverPick = true;
            coverIndex = position;
            showPhotoPopup(view);
        }
    }

    /*
     * 创建图片目录并启动相机拍照
     */
    protected void openCamera() {
        // cameraFile is stored before launching so onActivityResult and onSaveInstanceState can
        // find the shot; when no camera app exists the exception is caught and nothing happens.
        try {
            IMAGE_DIR.mkdirs();
            cameraFile = new File(IMAGE_DIR, createImageFileName());
            startActivityForResult(buildCameraIntent(cameraFile), 1022);
        } catch (android.content.ActivityNotFoundException e) {
        }
    }

    /*
     * 构建拍照的Intent
     */
    private Intent buildCameraIntent(File cameraFile) {
        // EXTRA_OUTPUT with a file URI asks the camera to write the full image into cameraFile
        // instead of returning a small thumbnail.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        return intent;
    }

    /*
     * 创建图片的名称
     */
    private String createImageFileName() {

        // The quoted IMG is literal text, so names are IMG, an underscore, eight date digits, an
        // underscore, six time digits and .jpg in the default zone; two shots in the same second
        // get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        TimeZone zone = TimeZone.getDefault();
        format.setTimeZone(zone);
        String name = format.format(date) + ".jpg";
        return name;
    }

    /*
     * 根据请求码分发处理结果：
     * 从相册选取或拍照后都调用裁剪；
     * 裁剪完成后设置为封面，或者插入到富文本中；
     * 选择地址后填入省市和街道。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result is cropped only when an Intent with a non-null URI comes back;
        // otherwise it is ignored.
        if (requestCode == 1023 && data != null) {  // 从相册中选取
            Uri uri = data.getData();
            if (uri != null) {
                cropImage(uri);
            }
        } else if (requestCode == 1022) {   // 拍照
            // cameraFile was set in openCamera before the camera was started. The shot
            // is cropped only if the file exists, so a cancelled capture is ignored.
            // cameraFile is kept across recreation by onSaveInstanceState and onRestoreInstanceState.
            File file = new File(cameraFile.getAbsolutePath());  // 将返回的地址取出来
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                cropImage(uri);
            }
        } else if (requestCode == CROP_REQUEST_CODE) {  // 剪裁照片
            // isCoverPick picks the file name: a cover crop is imageBaseName plus .jpg, a body
            // crop also carries richImageCount, matching the names cropImage gave the crop screen.
            if (isCoverPick) {
                // The crop output is decoded, compressed and saved back under the same name
                // through BitmapUtils; the slot is updated only when the compressed bitmap is not
                // null.
                coverBitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + ".jpg"));
                BitmapUtils.saveBitmap(coverBitmap, imageBaseName + ".jpg", context);
                if (coverBitmap != null) {
                    coverPath = Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + ".jpg";
                    coverImageView.setImageBitmap(coverBitmap);
                    coverAdapter.getDataList().get(coverIndex).setHaveImage(true);
                    coverAdapter.getDataList().get(coverIndex).setImagePath(coverPath);
                    // 此处只有点击的是最后一个图片，才会添加。
                    if (coverAdapter.getDataList().size() - 1 == coverIndex) {
                        // With four slots, filling index 3 makes the size check true and one empty
                        // slot is appended; filling index 1 adds nothing.
                        EditEventCoverInfo info = new EditEventCoverInfo();
                        info.setPosition(coverAdapter.getDataList().size());
                        info.setHaveImage(false);
                        Logger.logWithTag("editEventImgAdapter", coverIndex + "");
                        coverAdapter.addItem(info);
                    }
                }
                // The flag is cleared even when decoding failed, so the next crop goes to the body
                // unless a cover is tapped again.
                isCoverPick = false;
            } else {
                // Example: with imageBaseName B and richImageCount 2 the file read, compressed and
                // inserted is B2.jpg in the image folder.
                Bitmap bitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + richImageCount + ".jpg"));
                BitmapUtils.saveBitmap(bitmap, imageBaseName + richImageCount + ".jpg", context);
                if (bitmap != null) {
                    insertRichImage(Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + richImageCount + ".jpg");
                    // The count rises only after an insert, so a failed decode leaves it
                    // unchanged.
                    richImageCount++;
                }
            }
        } else if (requestCode == 1021 && data != null) {  // 选择省市
            String detailAddress = data.getStringExtra("DetailAddress");   // 详细地址
            String provinceAndCity = data.getStringExtra("ProvinceAddress");  //  省市
            // These defaults apply only when the map page sends no lat or lng extra.
            latitude = data.getDoubleExtra("lat", 39.54);   // 纬度
            longitude = data.getDoubleExtra("lng", 116.23);   // 经度
            // Both address fields receive the same province-plus-detail text, and each cursor is
            // moved to the end.
            provinceCityEdit.setText(provinceAndCity + detailAddress);
            provinceCityEdit.setSelection(provinceCityEdit.getText().toString().length());
            streetEdit.setText(provinceAndCity + detailAddress);
            streetEdit.setSelection(streetEdit.getText().toString().length());
        }
    }

    /*
     * 裁剪图片
     */
    private void cropImage(Uri uri) {
        // Uses the system crop action; return-data false together with EXTRA_OUTPUT asks the
        // cropper to write the file rather than return the image inside the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        File imageDir = new File(Environment.getExternalStorageDirectory() + "/示例应用");
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }
        Uri imgUri;
        // A fresh base name from TimeUtils.now is made for every crop and kept in imageBaseName,
        // which onActivityResult uses to rebuild the same path.
        imageBaseName = "" + TimeUtils.now();
        if (isCoverPick) {
            imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + ".jpg"));
            // Cover crops are held to a 4:3 ratio; body crops get no ratio extras.
            intent.putExtra("aspectX", 4);   // X方向的比例
            intent.putExtra("aspectY", 3);  // Y方向的比例
        } else {
            imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/示例应用/" + imageBaseName + richImageCount + ".jpg"));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            // When no activity handles the crop action the exception is caught and the picked
            // image is dropped.
            startActivityForResult(intent, CROP_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void insertRichImage(String imagePath) {
        richEditor.insertImage(imagePath);
    }

    private void showPhotoPopup(View anchor) {
        // The popup is inflated once and its four buttons are wired to onClick; later calls only
        // show it again.
        if (photoPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popwindow_photo_layout, null);
            photoPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layout.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            layout.findViewById(R.id.camera_btn).setOnClickListener(this);
            layout.findViewById(R.id.photo_btn).setOnClickListener(this);
            layout.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * 隐藏PopupWindow
     */
    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * Appends each body item to contentHtml: text with each newline turned into a line-break tag
     * plus one more break, and each image as an img tag whose URL is ApiConfig.IMAGE_BASE_URL plus
     * the next key in uploadedRichUrls, with fixed w 240 and h 321 and a break. Images are matched
     * to keys by counting, so uploadedRichUrls must follow the order collectImagePaths produced.
     * Example: text a-newline-b, an image, text c gives a, break, b, break, the tag for key 0,
     * break, c, break.
     */
    protected void buildContent(List<EditData> dataList) {
        int index = 0;
        for (int i = 0; i < dataList.size(); i++) {
            EditData data = dataList.get(i);
            if (data != null && !TextUtils.isEmpty(data.inputStr)) {
                // The converted text is also written back into the EditData item.
                data.inputStr = data.inputStr.replaceAll("\\n", "<br/>");
                contentHtml += data.inputStr + "<br/>";
            } else if (data != null && !TextUtils.isEmpty(data.imagePath)) {
                String img = uploadedRichUrls.get(index);
                String w = 240 + "";
                String h = 321 + "";
                String imageUrl = ApiConfig.IMAGE_BASE_URL + img;
                contentHtml += "<img src=\"" + imageUrl + "\" w=\"" + w + "\" h=\"" + h + "\"/><br/>";
                index++;
            }
        }
    }

    private void collectImagePaths() {
        // Keeps editor order and skips items without an image path, so an image's upload index
        // equals its rank among the body images.
        for (int i = 0; i < editDataList.size(); i++) {
            String path = editDataList.get(i).imagePath;
            if (!TextUtils.isEmpty(path)) {
                imageUploadPaths.add(path);
            }
        }
    }

    private void loadEditorData() {
        // Rebuilt from the editor on each call; only one trailing item with neither text nor image
        // is dropped, so text, image, empty becomes text, image.
        editDataList.clear();
        List<EditData> editorList = richEditor.buildEditData();
        editDataList.addAll(editorList);
        if (editDataList.size() > 0 && editDataList.get(editDataList.size() - 1) != null) {
            EditData tempData = editDataList.get(editDataList.size() - 1);
            if (TextUtils.isEmpty(tempData.inputStr) && TextUtils.isEmpty(tempData.imagePath)) {
                editDataList.remove(editDataList.size() - 1);
            }
        }
    }

    private String getTimeStamp() {
        // Fourteen digits in the yyyyMMddHHmmss pattern and default zone, formatted by
        // TimeUtils.format and placed inside upload keys.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        TimeZone zone = TimeZone.getDefault();
        format.setTimeZone(zone);
        return TimeUtils.format(format);
    }

    private int findLastCoverIndex() {
        // coverIndex ends on the last slot that has a path; example: paths in slots 0 and 1 and
        // none in slot 2 give 1. If no slot has a path, coverIndex keeps its earlier value.
        for (int i = 0; i < coverAdapter.getDataList().size(); i++) {
            if (!TextUtils.isEmpty(coverAdapter.getDataList().get(i).getImagePath())) {
                coverIndex = i;
            }
        }
        return coverIndex;
    }

    private void uploadCover() {
        // The cover count is fixed here: covers 0 through coverIndex are uploaded, no others.
        coverIndex = findLastCoverIndex();
        // Publish stays unclickable while the chain runs; resetUploadState makes it clickable
        // again.
        publishView.setClickable(false);
        showLoadingMessage(getString(R.string.uploading_surface));
        SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        templeId = preferences.getString("templeId", null);
        // Key form: templeimg/activity/, the temple id, a dash, the 14-digit timestamp, six random
        // digits, a dash, the upload index and .png; with coverUploadIndex 0 the key ends in
        // -0.png.
        coverUploadKey = "templeimg/activity/" + templeId + "-" + getTimeStamp() + RandomUtils.randomDigits(6) + "-" + coverUploadIndex + ".png";
        // Slot 0 goes first; onUploadSuccess sends the remaining covers.
        OssUploader.getInstance().uploadFile(coverUploadKey, coverAdapter.getDataList().get(0).getImagePath(), this);
    }

    private void uploadRichImage() {
        // Starts the body chain with the first collected path under the current richUploadIndex,
        // which resetUploadState returns to 0.
        SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        templeId = preferences.getString("templeId", null);
        richUploadKey = "templeimg/activity/" + templeId + "-" + getTimeStamp() + RandomUtils.randomDigits(6) + "-" + richUploadIndex + ".png";
        OssUploader.getInstance().uploadFile(richUploadKey, imageUploadPaths.get(0), this);
    }

    @Override
    public void onUploadSuccess(String key) {
        // Each success sends the next file: covers until coverUploadIndex reaches coverIndex, then
        // body images, then the post. Example: coverIndex 1 and two body images give cover 0,
        // cover 1, body 0, body 1, and the fourth success builds the slides and content and
        // submits.
        if (coverUploadKey.equals(key)) {
            uploadedCoverUrls.add(key);
            // The progress text shows the index just finished, before it is raised.
            if (coverUploadIndex < coverIndex) {
                showLoadingMessage(getString(R.string.upload_pic_list, coverUploadIndex));
                coverUploadIndex++;
                coverUploadKey = "templeimg/activity/" + templeId + "-" + getTimeStamp() + RandomUtils.randomDigits(6) + "-" + coverUploadIndex + ".png";
                OssUploader.getInstance().uploadFile(coverUploadKey, coverAdapter.getDataList().get(coverUploadIndex).getImagePath(), this);
            } else if (imageUploadPaths.size() > 0) {
                uploadRichImage();
            } else {
                AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
                buildSlides();
                buildContent(editDataList);
                submitVolunteer();
            }
        } else if (richUploadKey.equals(key)) {
            uploadedRichUrls.add(key);
            // The last body image has index size minus 1, so the chain stops after it.
            if (richUploadIndex < imageUploadPaths.size() - 1) {
                showLoadingMessage(getString(R.string.upload_richtext_list, richUploadIndex));
                richUploadIndex++;
                richUploadKey = "templeimg/activity/" + templeId + "-" + getTimeStamp() + RandomUtils.randomDigits(6) + "-" + richUploadIndex + ".png";
                OssUploader.getInstance().uploadFile(richUploadKey, imageUploadPaths.get(richUploadIndex), this);
            } else {
                AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
                buildSlides();
                buildContent(editDataList);
                submitVolunteer();
            }
        }
    }

    @Override
    public void onUploadError() {
        // Any failed upload ends the whole chain; the collected keys are dropped, so the next
        // publish uploads every image again.
        resetUploadState();
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.error_resubmit), 1.5);
    }

    /**
     * Returns each upload counter and accumulator to its starting value, makes publish clickable
     * and hides the loading message; called after an upload error and when no network is found.
     */
    final void resetUploadState() {
        coverUploadIndex = 0;
        richUploadIndex = 0;
        contentHtml = "";
        slideUrls = null;
        imageUploadPaths.clear();
        uploadedCoverUrls.clear();
        uploadedRichUrls.clear();
        publishView.setClickable(true);
        hideLoading();
    }

    private void buildSlides() {
        // One entry per uploaded cover from 0 to coverIndex; with coverIndex 2 the array holds the
        // first three keys.
        slideUrls = new String[coverIndex + 1];
        for (int i = 0; i < slideUrls.length; i++) {
            slideUrls[i] = uploadedCoverUrls.get(i);
        }
    }

    private void submitVolunteer() {
        // Without a network the form is not sent, and the upload state is reset so the user can
        // publish again.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            resetUploadState();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // The token comes from the same user_info preferences that hold the temple id.
            String token = preferences.getString("access_token", "");
            showLoadingMessage(getString(R.string.publishing));
            final RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("title", titleStr);
            params.put("type", "add");
            params.put("register_starttime", entryStartStr);
            params.put("register_endtime", entryEndStr);
            params.put("starttime", startTimeStr);
            params.put("endtime", endTimeStr);
            params.put("capacity", volunteerNumStr);
            params.put("location", locationStr);
            // img is the first cover's key; slide carries all cover keys and content carries the
            // HTML with body image URLs.
            params.put("img", uploadedCoverUrls.get(0));
            params.put("slide", slideUrls);
            params.put("content", contentHtml);
            // The coordinates are those of the last map pick, or 0.0 when none was made.
            params.put("lat", latitude);
            params.put("lng", longitude);
            // The server reply is handled by EditVolunteerPublishCallback.
            HttpHelper.request(HttpMethod.POST, this, "https://api.app-host.example/v2_master/dynamic/volunteer_new", params, new EditVolunteerPublishCallback(EditVolunteerActivity.this));
        }
    }

    // 方法：执行封面和详情页照片的删除
    final void deleteTempImages() {
        // Deletes each cover slot's local file and each collected body image; imageUploadPaths is
        // filled only while publishing, so a back press before that removes only cover files.
        if (coverAdapter != null && coverAdapter.getDataList() != null && coverAdapter.getDataList().size() > 0) {
            for (int i = 0; i < coverAdapter.getDataList().size(); i++) {
                if (FileUtils.isFileExists(coverAdapter.getDataList().get(i).getImagePath())) {
                    FileUtils.deleteFile(coverAdapter.getDataList().get(i).getImagePath());
                }
            }
        }
        if (imageUploadPaths != null && imageUploadPaths.size() > 0) {
            for (int i = 0; i < imageUploadPaths.size(); i++) {
                if (FileUtils.isFileExists(imageUploadPaths.get(i))) {
                    FileUtils.deleteFile(imageUploadPaths.get(i));
                }
            }
        }
    }

    /**
     * 展示封面预览界面
     */
    private void showPreviewPopup(View view) {
        // The popup and its views are built once; the pager is rebuilt from the current covers on
        // every showing.
        if (previewPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.temple_authentic_image_layout, null);
            previewPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            previewTitleView = (TextView) layout.findViewById(R.id.vp_image_title);
            previewPager = (ViewPager) layout.findViewById(R.id.vp_imag);
            previewHideLayout = (RelativeLayout) layout.findViewById(R.id.rl_hide_popupwindow);
            previewHideLayout.setOnClickListener(this);
        }
        previewPopup.setAnimationStyle(R.style.popwin_anim_style);
        previewPopup.setFocusable(true);
        previewPopup.setOutsideTouchable(true);
        previewPopup.setBackgroundDrawable(new BitmapDrawable());
        previewPopup.showAtLocation(view, Gravity.CENTER, 0, 50);
        initPreviewPager();
    }

    /**
     * 隐藏PopupWindow
     */
    private void dismissPreviewPopup() {
        if (previewPopup != null) {
            previewPopup.dismiss();
        }
    }

    private void initPreviewPager() {
        int size = coverAdapter.getDataList().size();
        if (size <= 0) {  // 如果Iamges为空列表，则不设置任何东西
            return;
        }
        // One ImageView per slot that has a path, loaded from the local file; empty slots are
        // skipped.
        previewViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(coverAdapter.getDataList().get(i).getImagePath())) {
                ImageView previewCover = new ImageView(context);
                Bitmap localBitmap = BitmapUtils.loadBitmap(coverAdapter.getDataList().get(i).getImagePath());
                previewCover.setImageBitmap(localBitmap);
                previewViews.add(previewCover);
            }
        }
        if (previewViews.size() < 1) {   //如果图片少于1个，则消失
            dismissPreviewPopup();
        }
        previewAdapter = new BannerPagerAdapter(context, previewViews);
        previewPager.setAdapter(previewAdapter);
        previewPager.setOnPageChangeListener(new EditVolunteerPageListener(EditVolunteerActivity.this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The path is stored under the key cameraFile, which onRestoreInstanceState reads back;
        // nothing is stored before a photo is started.
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String cameraPath = savedInstanceState.getString("cameraFile");
        if (cameraPath != null) {
            cameraFile = new File(cameraPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking for the analytics library, keyed by the class's simple name
        // and paired with the calls in onPause.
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
        // Asks HttpHelper to cancel requests tied to this activity, so no reply is handled after
        // it is gone.
        HttpHelper.cancelRequests(EditVolunteerActivity.this, true);
    }

    Handler handler = new EditVolunteerHandler(EditVolunteerActivity.this);

}
