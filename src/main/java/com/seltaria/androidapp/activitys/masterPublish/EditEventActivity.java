/*
 * Runs the screen where an event is composed and published: form fields, a horizontal row of cover
 * image slots, a rich text editor that mixes text and images, and pickers for type, times and
 * location. Images from the camera or gallery pass through a system crop step, and the
 * pickingCover flag decides whether the cropped file fills the tapped cover slot or is inserted
 * into the editor. Publishing validates the form, then uploads covers one at a time and then
 * editor images one at a time, each next upload started from onUploadSuccess through shared index
 * fields. When the last upload finishes, the uploaded names become the slide array and the image
 * tags of the HTML content, and the form is posted; an upload error or a missing network resets
 * that shared state so the user can publish again.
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
 * 发布活动
 */

public class EditEventActivity extends BaseFrameActivity implements View.OnClickListener, View.OnTouchListener, OssUploader.UploadListener, EditCoverAdapter.OnCoverClickListener {
    private RelativeLayout backLayout;
    private TextView titleView;
    TextView previewTitle;
    RichTextEditor richEditor;
    private View pickImageView;
    private EditText titleEdit;
    private RecyclerView coverRecycler;
    private TextView registerStartView;
    private TextView registerEndView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView typeView;
    TextView publishView;
    private EditText numberEdit;
    private EditText costEdit;
    private EditCoverAdapter coverAdapter;
    private PopupWindow photoPopup;
    LinearLayout photoBottomLayout;
    private View cameraView;

    /**
     * Last cropped cover bitmap; it is set only when a crop result arrives while pickingCover is
     * true.
     */
    private Bitmap coverBitmap = null;

    /**
     * True while an image is being chosen for a cover slot, false while it is for the rich editor;
     * cropImage and the crop result both read it to pick the output file name and where the image
     * goes, so it must not change while a crop is running.
     */
    private boolean pickingCover = false;
    /**
     * Request code for the crop activity; the camera uses 1022, the gallery 1023 and the map
     * picker 1021, and onActivityResult tells results apart by these values.
     */
    private final int cropRequestCode = 1025;
    private LinearLayout cancelImageLayout;
    /**
     * Rebuilt by loadPreviewImages each time the preview opens, one view per cover slot that has
     * an image.
     */
    List<ImageView> previewImages;
    /**
     * Camera output file; kept across activity recreation through onSaveInstanceState and initPage
     * so the camera result can still find the photo.
     */
    private File cameraFile;
    /**
     * Cover slot view last tapped; the crop result draws the new bitmap into it.
     */
    private ImageView selectedImageView;
    /**
     * Shared index with two uses: the cover slot tapped in onCoverClick, and, once publishing
     * starts, the last cover slot holding an image (set by findLastCoverIndex), which bounds the
     * cover upload chain and the slide array size.
     */
    private int selectedIndex;
    /**
     * Blocks read from the rich editor, refreshed by syncContentItems at each publish attempt;
     * text and image blocks keep the editor's order.
     */
    private List<EditData> contentItems = new ArrayList<EditData>();
    /**
     * Local paths of editor images in content order; filled only after validation passes and
     * cleared by resetUploadState.
     */
    private List<String> richImagePaths = new ArrayList<String>();
    /**
     * Counter appended to editor image file names so each cropped editor image gets its own file;
     * it grows only when an image is inserted.
     */
    private int richImageCount = 0;
    /**
     * Index of the cover slot being uploaded; it also goes into the object name.
     */
    private int coverUploadIndex = 0;
    /**
     * Index into richImagePaths of the editor image being uploaded.
     */
    private int richUploadIndex = 0;
    private EditText cityEdit;
    private EditText streetEdit;
    /**
     * Coordinates from the map picker result, sent with the publish request as they stand; they
     * stay 0 until a location has been picked.
     */
    private double latitude;
    private double longitude;
    private PopupWindow typePopup;
    private String typeText;
    private String titleText;
    private String peopleNumber;
    private String registerStartTime;
    private String costText;
    private String startTime;
    private String endTime;
    private String coverPath;
    /**
     * Object name of the cover upload in flight; onUploadSuccess compares the returned name
     * against it to tell a cover result from an editor image result.
     */
    private String coverUploadName;
    /**
     * Same role as coverUploadName, for the editor image upload in flight.
     */
    private String richUploadName;
    Context context;
    private PopupWindow previewPopup;
    private ViewPager previewPager;
    private RelativeLayout previewHideLayout;
    private String registerEndTime;
    private BannerPagerAdapter previewAdapter;
    private String provinceCity;
    private String addressText;
    private String locationText;
    /**
     * Which image flow was started last: 1 camera and 2 gallery from the cover popup, 3 camera and
     * 4 gallery from the editor toolbar; handlePermissionResult replays the matching action once
     * access is granted, and 0 selects the location warning text. It starts at -1.
     */
    private int actionType = -1;
    /**
     * Object names of uploaded covers in slot order; element 0 becomes the main image and all of
     * them form the slide array.
     */
    private List<String> uploadedCovers = new ArrayList<String>();
    /**
     * Object names of uploaded editor images, in the same order as richImagePaths, read by
     * buildContentHtml.
     */
    private List<String> uploadedRich = new ArrayList<String>();
    private String[] slideImages;
    /**
     * HTML body built by buildContentHtml; it is appended to, so resetUploadState must empty it
     * before a new attempt.
     */
    private String htmlContent = "";
    /**
     * Time-based base name chosen in cropImage; the crop result rebuilds the same path from it.
     */
    private String fileBaseName;
    private TimePickerView timePicker;
    /**
     * App folder on external storage where camera photos and cropped images are written; cropImage
     * and the crop result build the same folder path by hand.
     */
    private static final File saveDir = new File(Environment.getExternalStorageDirectory() + "/智慧寺院");
    private String templeId;
    /**
     * Category id sent as catid; set to "1" to "4" by the four entries of the type popup.
     */
    private String activityCatId;
    Handler finishHandler = new EditEventHandler(this);

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // 设置内容页面
        setContentLayout(R.layout.activity_edit_event);
        // context must be set before findViews, since initCoverRecycler creates the layout manager
        // and adapter with it.
        context = this;
        // Restores the camera output path when the activity is recreated, such as after the system
        // destroyed it while the camera app was in front, so the camera result can still locate
        // the photo.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        // 初始化控件
        findViews();
        // 设置编辑器触摸监听
        setEditorTouchListeners();
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        //返回上一页面
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        //标题
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        // 活动类型
        typeView = (TextView) findViewById(R.id.edit_type_tv);
        typeView.setOnClickListener(this);
        // 设置图片
        coverRecycler = (RecyclerView) findViewById(R.id.edit_event_img_rv);
        //加载图片
        initCoverRecycler();
        // 活动标题
        titleEdit = (EditText) findViewById(R.id.edit_title_et);
        // 人数
        numberEdit = (EditText) findViewById(R.id.activity_num_et);
        // 费用
        costEdit = (EditText) findViewById(R.id.activity_cost_et);
        // 地点
        cityEdit = (EditText) findViewById(R.id.province_and_city_et);
        // 地址
        streetEdit = (EditText) findViewById(R.id.street_et);
        // These fields share onTouch, which hides the image toolbar on touch; the province and
        // city field also opens the map picker.
        titleEdit.setOnTouchListener(this);
        numberEdit.setOnTouchListener(this);
        costEdit.setOnTouchListener(this);
        cityEdit.setOnTouchListener(this);
        streetEdit.setOnTouchListener(this);
        // 报名时间
        registerStartView = (TextView) findViewById(R.id.entry_start_time_tv);
        registerEndView = (TextView) findViewById(R.id.entry_end_time_tv);
        startTimeView = (TextView) findViewById(R.id.start_time_tv);
        endTimeView = (TextView) findViewById(R.id.end_time_tv);
        // All four time fields share showTimePicker, which writes the chosen time back into the
        // tapped view.
        registerStartView.setOnClickListener(this);
        registerEndView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        // 图片编辑区域
        photoBottomLayout = (LinearLayout) findViewById(R.id.photo_bottom_title_ll);
        richEditor = (RichTextEditor) findViewById(R.id.richEditor);
        pickImageView = findViewById(R.id.pick_image);
        cameraView = findViewById(R.id.cameia_image);
        cancelImageLayout = (LinearLayout) findViewById(R.id.cancel_image_ll);
        pickImageView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        cancelImageLayout.setOnClickListener(this);
        findViewById(R.id.preview_tv).setOnClickListener(this);
        publishView = (TextView) findViewById(R.id.publish_activity_tv);
        publishView.setOnClickListener(this);
        // 软键盘隐藏区域
        findViewById(R.id.hide_keyboard_ll).setOnClickListener(this);
    }

    /**
     * 监听权限申请
     *
     * @param requestCode  请求码
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // actionType 0 selects the location warning; every other value, including -1, gets the
        // picture warning.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (actionType == 0) {
            handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_location));
        } else {
            handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
        }
    }

    /**
     * 处理权限申请结果
     *
     * @param context      上下文
     * @param requestCode  请求码
     * @param grantResults 结果
     * @param warningHint  警告内容
     */
    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String warningHint) {
        // 10001 is the request code this screen expects from PermissionUtils. The two-permission
        // check reads grantResults[0] and [1]; an interrupted request returns no results and is
        // ignored.
        if (requestCode == 10001 && grantResults.length > 1) {
            // Both permissions must be granted; the branch then redoes what the user tapped, as
            // recorded in actionType.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Flows 1 and 2 came from the cover popup, so the popup is dismissed after
                // starting; 3 and 4 came from the editor toolbar, which has no popup to close.
                if (actionType == 1) {
                    openCamera();
                    dismissPhotoPopup();
                } else if (actionType == 2) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1023);
                    dismissPhotoPopup();
                } else if (actionType == 3) {
                    openCamera();
                } else if (actionType == 4) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                }

            } else {
                // Only the cover popup flows have a popup open to close.
                if (actionType == 1 || actionType == 2) {
                    dismissPhotoPopup();
                }
                PermissionUtils.showPermissionDenied(context, warningHint);
            }
        }
    }

    /**
     * 设置编辑器触摸监听
     */
    private void setEditorTouchListeners() {
        //发表富文本监听
        richEditor.setOnTouchListener(new EditEventTouchListener(this));
        // containerView is reached through the RichTextEditor class, not through richEditor.
        RichTextEditor.containerView.setOnTouchListener(new EditEventScrollTouchListener(this));
    }


    /**
     * 初始化列表
     */
    private void initCoverRecycler() {
        // A fixed size lets the RecyclerView skip re-measuring itself when items are added.
        coverRecycler.setHasFixedSize(true);
        //设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverRecycler.setLayoutManager(mLayoutManager);
        // With nested scrolling off, scroll gestures on the row are not passed on to an enclosing
        // scrolling parent.
        coverRecycler.setNestedScrollingEnabled(false);
        // 设置适配器
        coverAdapter = new EditCoverAdapter(context);
        coverAdapter.setListener(this);
        coverRecycler.setAdapter(coverAdapter);

        addDefaultCoverItems();
    }

    /**
     * Starts with four empty slots, positions 1 to 4; the crop result appends another whenever the
     * last slot receives an image, so an empty slot stays at the end.
     */
    private void addDefaultCoverItems() {
        // 四个封面数据源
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

    /**
     * 控件点击事件
     *
     * @param view 控件对象
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Local cover and editor image files are deleted before leaving.
                deleteTempFiles();
                finish();
                break;

            case R.id.hide_keyboard_ll:
                KeyboardUtils.hideSoftInputFromActivity(this);
                break;

            case R.id.edit_type_tv:
                showTypePopup(typeView);
                break;

            case R.id.entry_start_time_tv:
                showTimePicker(registerStartView);

                break;

            case R.id.entry_end_time_tv:
                showTimePicker(registerEndView);
                break;

            case R.id.start_time_tv:
                showTimePicker(startTimeView);
                break;

            case R.id.end_time_tv:
                showTimePicker(endTimeView);
                break;

            case R.id.preview_tv:
                // The preview is shown only when the adapter is not empty; loadPreviewImages also
                // closes it when no slot has an image.
                if (!coverAdapter.isEmpty()) {
                    showPreview(view);
                }
                break;

            // Every field is copied into instance fields first, because submitActivity sends these
            // stored values after the asynchronous uploads finish, not the live views.
            case R.id.publish_activity_tv:
                // 获取活动标题
                titleText = titleEdit.getText().toString();
                // 获取活动类型
                typeText = typeView.getText().toString();
                // 获取人数
                peopleNumber = numberEdit.getText().toString();
                // 获取报名开始时间
                registerStartTime = registerStartView.getText().toString();
                // 获取报名结束时间
                registerEndTime = registerEndView.getText().toString();
                // 获取活动开始时间
                startTime = startTimeView.getText().toString();
                // 获取活动结束时间
                endTime = endTimeView.getText().toString();
                // 获取费用
                costText = costEdit.getText().toString();
                // 获取省市
                provinceCity = cityEdit.getText().toString();
                // 获取详细地址
                addressText = streetEdit.getText().toString();
                // 获取地址
                locationText = streetEdit.getText().toString();

                // pNumber stays 0 for an empty field; a text that parses to 0, such as "0",
                // triggers the zero-people warning below.
                int pNumber = 0;
                if (!TextUtils.isEmpty(peopleNumber)) {
                    // 活动人数
                    pNumber = AppUtils.parseIntSafe(peopleNumber);
                }
                // A cost that parses to zero is normalised, so "0" or "0.0" is sent as "0.00";
                // other values are sent as typed.
                if (!TextUtils.isEmpty(costText)) {
                    if (AppUtils.parseDoubleSafe(costText) == 0.0) {
                        //输入的值为0
                        costText = "0.00";
                    }
                }
                //处理详情内容
                syncContentItems();
                // 判断非空
                if (TextUtils.isEmpty(titleText)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_title), 1.0);
                } else if (TextUtils.isEmpty(typeText)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_type), 1.0);
                } else if (TextUtils.isEmpty(peopleNumber)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_people_number), 1.0);
                } else if (!TextUtils.isEmpty(peopleNumber) && pNumber == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_people_number_to_zero), 1.0);
                } else if (TextUtils.isEmpty(costText)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_cost), 1.0);
                } else if (TextUtils.isEmpty(registerStartTime)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_register_start_time), 1.0);
                } else if (TextUtils.isEmpty(registerEndTime)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_register_end_time), 1.0);
                } else if (TextUtils.isEmpty(startTime)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_start_time), 1.0);
                } else if (TextUtils.isEmpty(endTime)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_end_time), 1.0);
                } else if (TextUtils.isEmpty((coverAdapter.getDataList().get(0)).getImagePath())) {
                    // Only the first cover slot is required, because submitActivity sends
                    // uploadedCovers element 0 as the main image.
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.upload_activity_surface), 1.0);
                } else if (TextUtils.isEmpty(provinceCity) || TextUtils.isEmpty(addressText)) {
                    // Both the map-picked province and city text and the street field must be
                    // filled.
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_address), 1.0);
                } else if (contentItems.size() == 0) {
                    // syncContentItems has already dropped a trailing empty block, so an editor
                    // holding a single empty block counts as no content.
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.edit_activity_content), 1.0);
                } else {
                    // Paths are gathered only now that validation has passed; the upload chain
                    // starts with cover slot 0 and continues from onUploadSuccess.
                    richImagePaths.clear();
                    collectRichImagePaths();
                    uploadCover();
                }
                break;

            case R.id.pick_image:
                // pickingCover false routes the crop result into the editor, and actionType 4 lets
                // the permission callback repeat this gallery pick if access has to be requested
                // first.
                richEditor.hideKeyBoard();
                pickingCover = false;
                actionType = 4;
                // 从相册获取图片
                if (PermissionUtils.checkStoragePermission(context)) {
                    // 启动相册
                    Intent intentPick = new Intent(Intent.ACTION_PICK);
                    intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intentPick, 1023);
                }

                break;

            case R.id.cameia_image:
                richEditor.hideKeyBoard();
                pickingCover = false;
                // actionType 3 is the editor camera flow; without permission the camera opens from
                // handlePermissionResult once access is granted.
                actionType = 3;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                }

                break;

            case R.id.cancel_image_ll:
                richEditor.hideKeyBoard();
                photoBottomLayout.setVisibility(View.GONE);
                break;


            case R.id.rl_popup_activity_type:
                dismissTypePopup();
                break;

            case R.id.tv_monk_meeting:
                // Each type entry stores its category id for the catid parameter and shows its
                // label in the type field.
                activityCatId = "1";
                typeView.setText(getString(R.string.monk_meeting));
                dismissTypePopup();
                break;

            case R.id.tv_animals_back_to_nature:
                activityCatId = "2";
                typeView.setText(getString(R.string.animals_back_to_nature));
                dismissTypePopup();
                break;

            case R.id.tv_worship_the_mountain:
                activityCatId = "3";
                typeView.setText(getString(R.string.worship_the_mountain));
                dismissTypePopup();
                break;

            case R.id.tv_discipline_dharma:
                activityCatId = "4";
                typeView.setText(getString(R.string.discipline_dharma));
                dismissTypePopup();
                break;

            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                // Closing the cover popup clears pickingCover, so a later editor image is not
                // taken for a cover.
                pickingCover = false;
                dismissPhotoPopup();
                break;

            case R.id.camera_btn:
                // actionType 1 and 2 are the cover popup flows; the popup closes at once when
                // permission is already held, otherwise in handlePermissionResult.
                actionType = 1;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                    dismissPhotoPopup();
                }
                break;

            case R.id.photo_btn:
                actionType = 2;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    // This gallery intent sets only the MIME type, while the editor gallery flow
                    // also names the external images collection.
                    intent.setType("image/*");
                    startActivityForResult(intent, 1023);
                    dismissPhotoPopup();
                }

                break;

            case R.id.rl_hide_popupwindow:
                dismissPreview();
                break;
        }
    }


    /**
     * Results go through an EditEventTimeSelectListener created for the tapped view on each call,
     * so the one shared picker writes to whichever field opened it last.
     */
    private void showTimePicker(final TextView textView) {
        if (timePicker == null) {
            timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        }

        //控制时间范围的对话框
        String timeStr = textView.getText().toString();
        if (!TextUtils.isEmpty(timeStr)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                // Text that does not match the "yyyy-MM-dd HH:mm" pattern throws here, and the
                // picker is then not shown.
                date = sdf.parse(timeStr);
                timePicker.showAtLocation(textView, Gravity.BOTTOM, 0, 0, date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            timePicker.showAtLocation(textView, Gravity.BOTTOM, 0, 0, new Date());
        }
        //时间选择后回调
        timePicker.setOnTimeSelectListener(new EditEventTimeSelectListener(this, textView));
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showTypePopup(View view) {
        // The popup view is inflated and wired once; later calls reuse it and only show it again.
        if (typePopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View tempView = layoutInflater.inflate(R.layout.popwindow_activity_type_view, null);
            //实例化popupWindow
            typePopup = new PopupWindow(tempView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            tempView.findViewById(R.id.rl_popup_activity_type).setOnClickListener(this);
            tempView.findViewById(R.id.tv_monk_meeting).setOnClickListener(this);
            tempView.findViewById(R.id.tv_animals_back_to_nature).setOnClickListener(this);
            tempView.findViewById(R.id.tv_worship_the_mountain).setOnClickListener(this);
            tempView.findViewById(R.id.tv_discipline_dharma).setOnClickListener(this);

        }
        //控制键盘是否可以获得焦点
        typePopup.setFocusable(true);
        // 设置popWindow外方法消失
        typePopup.setOutsideTouchable(true);
        //设置背景
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        typePopup.showAsDropDown(view, 50, -20, Gravity.CENTER);
    }

    /**
     * 选择类型消失
     */
    private void dismissTypePopup() {
        if (typePopup != null) {
            typePopup.dismiss();
        }
    }


    /**
     * 输入框触摸事件
     *
     * @param v     控件对象
     * @param event 点击事件
     * @return 布尔值
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up event acts, so one tap opens the map picker once rather than on every
        // move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.edit_title_et:
                    photoBottomLayout.setVisibility(View.GONE);
                    break;

                case R.id.activity_num_et:
                    photoBottomLayout.setVisibility(View.GONE);
                    break;

                case R.id.activity_cost_et:
                    photoBottomLayout.setVisibility(View.GONE);
                    break;

                case R.id.province_and_city_et:

                    Intent intent = null;
                    // When AppUtils.isMainlandChina() is true PublishMapActivity is used,
                    // otherwise PublishGoogleMapActivity; the result comes back under request code
                    // 1021.
                    intent = AppUtils.isMainlandChina() ? new Intent(context, PublishMapActivity.class) : new Intent(context, PublishGoogleMapActivity.class);
                    startActivityForResult(intent, 1021);
                    photoBottomLayout.setVisibility(View.GONE);
                    break;

                case R.id.street_et:
                    photoBottomLayout.setVisibility(View.GONE);
                    break;
            }
        }
        // Returning false leaves the event to the view's own handling, so the fields still take
        // focus and place the cursor.
        return false;
    }

    /**
     * 图片点击事件
     *
     * @param view  控件对象
     * @param index 下标
     */
    @Override
    public void onCoverClick(View view, int index) {
        // A null view is ignored; otherwise the tapped slot view and index are kept for the crop
        // result and pickingCover is set before the photo popup opens.
        if (view != null) {
            selectedImageView = (ImageView) view;
            pickingCover = true;
            selectedIndex = index;
            showPhotoPopup(view);
        }
    }

    protected void openCamera() {
        // With no camera app the ActivityNotFoundException is swallowed and nothing happens.
        try {
            // mkdirs creates the app folder if needed; the photo is written straight to
            // cameraFile, so the camera result reads that file rather than the returned intent.
            saveDir.mkdirs();
            cameraFile = new File(saveDir, createImageFileName());
            startActivityForResult(createCameraIntent(cameraFile), 1022);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The photo is written to the given file through EXTRA_OUTPUT, using a file URI.
     */
    private Intent createCameraIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    private String createImageFileName() {
        // The name has one-second resolution, so two shots in the same second share a file.
        long dateTaken = System.currentTimeMillis();
        Date date = new Date(dateTaken);
        // Example: "IMG_20240105_130709.jpg".
        SimpleDateFormat dataFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        dataFormat.setTimeZone(TimeZone.getDefault());
        String cameraPath = dataFormat.format(date) + ".jpg";
        return cameraPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the picked image goes to crop only when a content URI came back; a
        // cancelled pick returns no data.
        if (requestCode == 1023 && data != null) {
            Uri source = data.getData();
            if (source != null) {
                cropImage(source);
            }
        } else if (requestCode == 1022) {
            // cameraFile is set in openCamera before the camera starts and restored in
            // initPage when the activity is recreated. The file exists only if a photo was saved.
            File f = new File(cameraFile.getAbsolutePath());
            if (f.exists()) {
                Uri source = Uri.fromFile(f);
                cropImage(source);
            }
        } else if (requestCode == cropRequestCode) {
            // The crop output path is rebuilt from fileBaseName, with richImageCount appended only
            // for editor images, matching the name cropImage gave the crop tool.
            if (pickingCover) {
                // The cropped file is decoded, compressed and passed to BitmapUtils.saveBitmap
                // under the same file name before use.
                coverBitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/" + fileBaseName + ".jpg"));
                BitmapUtils.saveBitmap(coverBitmap, fileBaseName + ".jpg", context);
                // 页面上显示
                if (coverBitmap != null) {
                    coverPath = Environment.getExternalStorageDirectory() + "/智慧寺院/" + fileBaseName + ".jpg";
                    selectedImageView.setImageBitmap(coverBitmap);
                    // Marks the slot as filled and stores its local path; publishing, preview and
                    // deleteTempFiles all read these paths from the adapter's list.
                    coverAdapter.getDataList().get(selectedIndex).setHaveImage(true);
                    coverAdapter.getDataList().get(selectedIndex).setImagePath(coverPath);
                    // When the filled slot is the last one, a new empty slot is appended with
                    // position equal to the list size before adding, for example 4 when there were
                    // four slots.
                    if (coverAdapter.getDataList().size() - 1 == selectedIndex) {
                        EditEventCoverInfo info = new EditEventCoverInfo();
                        info.setPosition(coverAdapter.getDataList().size());
                        info.setHaveImage(false);
                        coverAdapter.addItem(info);
                    }
                }
                pickingCover = false;
            } else {
                // Editor images use the base name plus richImageCount, for example base name plus
                // 0 for the first; the counter grows only after a successful insert, so the next
                // crop gets a fresh name.
                Bitmap orignalBitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/" + fileBaseName + richImageCount + ".jpg"));
                BitmapUtils.saveBitmap(orignalBitmap, fileBaseName + richImageCount + ".jpg", context);
                // 页面上显示
                if (orignalBitmap != null) {
                    insertRichImage(Environment.getExternalStorageDirectory() + "/智慧寺院/" + fileBaseName + richImageCount + ".jpg");
                    richImageCount++;
                }
            }
        } else if (requestCode == 1021 && data != null) {
            // The map picker returns detailed and province address parts plus coordinates; the
            // default coordinates apply only when an extra is missing.
            String city = data.getStringExtra("DetailAddress");
            String province = data.getStringExtra("ProvinceAddress");
            latitude = data.getDoubleExtra("lat",39.54);
            longitude = data.getDoubleExtra("lng", 116.23);
            // Both address fields get the same province-plus-detail text, with the cursor moved to
            // its end.
            cityEdit.setText(province + city);
            cityEdit.setSelection(cityEdit.getText().toString().length());
            streetEdit.setText(province + city);
            streetEdit.setSelection(streetEdit.getText().toString().length());
        }
    }

    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        // The folder is created when missing because the crop tool writes its output there.
        File file = new File(Environment.getExternalStorageDirectory() + "/智慧寺院");
        if (!file.exists()) {
            file.mkdir();
        }

        // A fresh time-based base name per crop, stored in fileBaseName so the crop result can
        // rebuild the output path.
        String baseName = TimeUtils.now() + "";
        this.fileBaseName = baseName;
        Uri outputUri;
        if (pickingCover) {
            File out = new File(Environment.getExternalStorageDirectory() + "/智慧寺院/" + fileBaseName + ".jpg");
            outputUri = Uri.fromFile(out);
            // Cover crops are fixed at a 4:3 ratio; editor crops have no ratio.
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);
        } else {
            File out = new File(Environment.getExternalStorageDirectory() + "/智慧寺院/" + fileBaseName + richImageCount + ".jpg");
            outputUri = Uri.fromFile(out);
        }
        // With return-data false and this output URI, the crop tool writes the image to the file
        // instead of returning a bitmap in the intent.
        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // If no app handles the crop action, the exception is swallowed and no image is added.
        try {
            startActivityForResult(intent, cropRequestCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void insertRichImage(String filePath) {
        //把图片显示到编辑器当中
        richEditor.insertImage(filePath);
    }


    private void showPhotoPopup(View view) {
        // Inflated and wired once; the popup entries route back to onClick.
        if (photoPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View tempView = layoutInflater.inflate(R.layout.popwindow_photo_layout, null);
            //实例化popupWindow
            photoPopup = new PopupWindow(tempView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            tempView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            tempView.findViewById(R.id.camera_btn).setOnClickListener(this);
            tempView.findViewById(R.id.photo_btn).setOnClickListener(this);
            tempView.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        //控制键盘是否可以获得焦点
        photoPopup.setFocusable(true);
        // 设置popWindow外方法消失
        photoPopup.setOutsideTouchable(true);
        //设置背景
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        //设置popupWindow的位置
        photoPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            // Saving the camera path lets initPage restore it after recreation.
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests tied to this activity as it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }

    /**
     * index walks uploadedRich in step with image blocks: image blocks come in the same order
     * richImagePaths was collected in, so the n-th image block gets the n-th uploaded name.
     */
    protected void buildContentHtml(List<EditData> contentItems) {
        int index = 0;
        for (int i = 0; i < contentItems.size(); i++) {
            EditData data = contentItems.get(i);
            // 只有内容
            if (data != null && !TextUtils.isEmpty(data.inputStr)) {
                // 发现内容中有\n换行,则转换成<br/>
                data.inputStr = data.inputStr.replaceAll("\\n", "<br/>");
                // Each text block ends with one <br/>, so a block "a\nb" becomes "a<br/>b<br/>";
                // the block's inputStr is changed in place.
                htmlContent += data.inputStr + "<br/>";
            } else if (data != null && !TextUtils.isEmpty(data.imagePath)) {
                String url = uploadedRich.get(index);
                // Image blocks become an img tag with the image base URL plus the uploaded object
                // name and a fixed 240 by 321 size.
                htmlContent += "<img src=" + "\"" + ApiConfig.IMAGE_BASE_URL + url + "\"" + " w=\"240\" h=\"321\"/><br/>";
                index++;
            }
        }
    }

    /**
     * Collects editor image paths in content order; text-only blocks are skipped.
     */
    private void collectRichImagePaths() {
        for (int i = 0; i < contentItems.size(); i++) {
            String imagePath = contentItems.get(i).imagePath;
            if (!TextUtils.isEmpty(imagePath)) {
                richImagePaths.add(imagePath);
            }
        }
    }

    private void syncContentItems() {
        // Rebuilt from the editor each time, so edits since the last attempt are included.
        contentItems.clear();
        contentItems.addAll(richEditor.buildEditData());
        // Only a trailing block with neither text nor image is dropped, so [text, image, empty]
        // becomes [text, image]; empty blocks elsewhere stay.
        if (contentItems.size() > 0 && contentItems.get(contentItems.size() - 1) != null) {
            EditData last = contentItems.get(contentItems.size() - 1);
            if (TextUtils.isEmpty(last.inputStr) && TextUtils.isEmpty(last.imagePath)) {
                contentItems.remove(contentItems.size() - 1);
            }
        }
    }

    private String currentTimeStamp() {
        // Formats in the default time zone with the pattern yyyyMMddHHmmss; used inside upload
        // object names.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getDefault());
        return TimeUtils.format(sdf);
    }

    /**
     * Leaves selectedIndex on the highest slot with an image; with slots 0 to 2 filled and slot 3
     * empty it becomes 2. If no slot has an image, selectedIndex keeps its earlier value.
     * onUploadSuccess then uploads every slot from 0 up to that index in turn.
     */
    private int findLastCoverIndex() {
        for (int i = 0; i < coverAdapter.getDataList().size(); i++) {
            String name = coverAdapter.getDataList().get(i).getImagePath();
            if (!TextUtils.isEmpty(name)) {
                selectedIndex = i;
            }
        }
        return selectedIndex;
    }

    /**
     * Starts the cover chain with slot 0, which validation required to have an image; the publish
     * button stays unclickable until resetUploadState runs.
     */
    private void uploadCover() {
        findLastCoverIndex();
        publishView.setClickable(false);
        showLoadingMessage(getString(R.string.uploading_surface));
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        // templeId is kept in the field because onUploadSuccess reuses it for the names of later
        // uploads.
        templeId = preferences.getString("templeId", null);
        // Object names follow
        // templeimg/activity/<templeId>-<yyyyMMddHHmmss><RandomUtils.randomDigits(6)>-<index>.png.
        coverUploadName = "templeimg/activity/" + templeId + "-" + currentTimeStamp() + RandomUtils.randomDigits(6) + "-" + coverUploadIndex + ".png";
        OssUploader.getInstance().uploadFile(coverUploadName, coverAdapter.getDataList().get(0).getImagePath(), this);
    }

    /**
     * Starts the editor image chain with richImagePaths element 0; richUploadIndex is still 0
     * here, and later images are sent from onUploadSuccess.
     */
    private void uploadRichImage() {
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        templeId = preferences.getString("templeId", null);
        richUploadName = "templeimg/activity/" + templeId + "-" + currentTimeStamp() + RandomUtils.randomDigits(6) + "-" + richUploadIndex + ".png";
        OssUploader.getInstance().uploadFile(richUploadName, richImagePaths.get(0), this);
    }

    @Override
    public void onUploadSuccess(String objectName) {
        //封面
        if (coverUploadName.equals(objectName)) {
            // A finished upload is matched by object name against the pending cover or editor
            // upload, since both chains report through this one callback.
            uploadedCovers.add(objectName);
            // Covers go one at a time up to selectedIndex: with selectedIndex 2, slots 0, 1 and 2
            // upload, leaving three names in uploadedCovers. The progress message shows the index
            // before it is incremented.
            if (coverUploadIndex < selectedIndex) {
                showLoadingMessage(getString(R.string.upload_pic_list, coverUploadIndex));
                coverUploadIndex++;
                coverUploadName = "templeimg/activity/" + templeId + "-" + currentTimeStamp() + RandomUtils.randomDigits(6) + "-" + coverUploadIndex + ".png";
                OssUploader.getInstance().uploadFile(coverUploadName, coverAdapter.getDataList().get(coverUploadIndex).getImagePath(), this);
            } else if (richImagePaths.size() > 0) {
                // After the last cover, editor images follow if there are any; otherwise content
                // is built and submitted at once.
                uploadRichImage();
            } else {
                // 图片全部上传完成
                AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
                // buildSlideArray reads selectedIndex + 1 cover names, which this chain has just
                // collected.
                buildSlideArray();
                buildContentHtml(contentItems);
                submitActivity();
            }
            // 富文本图片
        } else if (richUploadName.equals(objectName)) {
            // Editor images go on while richUploadIndex is below the last index: with two paths,
            // indices 0 and 1 upload and the chain then finishes.
            uploadedRich.add(objectName);
            //富文本未上传完成
            if (richUploadIndex < richImagePaths.size() - 1) {
                showLoadingMessage(getString(R.string.upload_richtext_list, richUploadIndex));
                richUploadIndex++;
                richUploadName = "templeimg/activity/" + templeId + "-" + currentTimeStamp() + RandomUtils.randomDigits(6) + "-" + richUploadIndex + ".png";
                OssUploader.getInstance().uploadFile(richUploadName, richImagePaths.get(richUploadIndex), this);
            } else {
                AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
                buildSlideArray();
                buildContentHtml(contentItems);
                submitActivity();
            }
        }
    }

    @Override
    public void onUploadError() {
        // An error in either chain drops all uploaded names and indices, so the next publish
        // starts again from cover slot 0.
        resetUploadState();
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.error_resubmit), 1.5);
    }

    /**
     * Returns every upload and content field to its starting state and re-enables publishing;
     * local files and form fields are left as they are.
     */
    final void resetUploadState() {
        coverUploadIndex = 0;
        richUploadIndex = 0;
        htmlContent = "";
        slideImages = null;
        richImagePaths.clear();
        uploadedCovers.clear();
        uploadedRich.clear();
        publishView.setClickable(true);
        hideLoading();
    }

    private void buildSlideArray() {
        // One element per uploaded cover: selectedIndex 2 gives a three-element array filled from
        // uploadedCovers in order.
        slideImages = new String[selectedIndex + 1];
        int size = slideImages.length;
        for (int i = 0; i < size; i++) {
            slideImages[i] = uploadedCovers.get(i);
        }
    }

    /**
     * Offline, the upload state is reset so the button is enabled again and the loading state is
     * hidden.
     */
    private void submitActivity() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            resetUploadState();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            // The access token is read at submit time; an empty string is sent when none is
            // stored.
            SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", "");
            showLoadingMessage(getString(R.string.publishing));
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("title", titleText);
            params.put("cost", costText);
            params.put("type", "add");
            params.put("starttime", startTime);
            params.put("endtime", endTime);
            params.put("register_starttime", registerStartTime);
            params.put("register_endtime", registerEndTime);
            params.put("catid", activityCatId);
            params.put("capacity", peopleNumber);
            // location is the street field text, the same text validated as addressText.
            params.put("location", locationText);
            // img is the first uploaded cover, and slide holds all of them including that first
            // one.
            params.put("img", uploadedCovers.get(0));
            params.put("slide", slideImages);
            params.put("content", htmlContent);
            params.put("lat", Double.valueOf(latitude));
            params.put("lng", Double.valueOf(longitude));
            String url = "https://api.publisher.example/v2_master/dynamic/activity_new";
            HttpHelper.request(HttpMethod.POST, this, url, params, new EditEventPublishCallback(this));
        }
    }

    /**
     * Deletes the local file of each cover slot and each collected editor image path that exists;
     * richImagePaths is filled only during a publish attempt, so before that only cover files are
     * removed.
     */
    final void deleteTempFiles() {
        if (coverAdapter != null && coverAdapter.getDataList() != null && coverAdapter.getDataList().size() > 0) {
            for (int i = 0; i < coverAdapter.getDataList().size(); i++) {
                if (FileUtils.isFileExists(coverAdapter.getDataList().get(i).getImagePath())) {
                    FileUtils.deleteFile(coverAdapter.getDataList().get(i).getImagePath());
                }
            }
        }

        if (richImagePaths != null && richImagePaths.size() > 0) {
            for (int i = 0; i < richImagePaths.size(); i++) {
                if (FileUtils.isFileExists(richImagePaths.get(i))) {
                    FileUtils.deleteFile(richImagePaths.get(i));
                }
            }
        }
    }

    private void showPreview(View view) {
        // Inflated once; the title, pager and close area are kept in fields for later openings.
        if (previewPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View tempView = layoutInflater.inflate(R.layout.temple_authentic_image_layout, null);
            //实例化popupWindow
            previewPopup = new PopupWindow(tempView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            previewTitle = (TextView) tempView.findViewById(R.id.vp_image_title);
            previewPager = (ViewPager) tempView.findViewById(R.id.vp_imag);
            previewHideLayout = (RelativeLayout) tempView.findViewById(R.id.rl_hide_popupwindow);
            previewHideLayout.setOnClickListener(this);
        }
        previewPopup.setAnimationStyle(R.style.popwin_anim_style);
        //控制键盘是否可以获得焦点
        previewPopup.setFocusable(true);
        // 设置popWindow外方法消失
        previewPopup.setOutsideTouchable(true);
        //设置背景
        previewPopup.setBackgroundDrawable(new BitmapDrawable());
        //设置popupWindow的位置
        previewPopup.showAtLocation(view, Gravity.CENTER, 0, 50);
        // Images are reloaded after showing, so the preview reflects the current cover slots each
        // time it opens.
        loadPreviewImages();
    }

    private void dismissPreview() {
        if (previewPopup != null) {
            previewPopup.dismiss();
        }
    }

    private void loadPreviewImages() {
        // Builds one ImageView per slot that has a local path, loading the bitmap from that file.
        int size = coverAdapter.getDataList().size();
        if (size > 0) {
            previewImages = new ArrayList<ImageView>();
            for (int i = 0; i < size; i++) {
                if (!TextUtils.isEmpty(coverAdapter.getDataList().get(i).getImagePath())) {
                    ImageView iv = new ImageView(context);
                    iv.setImageBitmap(BitmapUtils.loadBitmap(coverAdapter.getDataList().get(i).getImagePath()));
                    previewImages.add(iv);
                }
            }
            // With no image the popup is closed, and the pager is still given an adapter over the
            // empty list.
            if (previewImages.size() < 1) {
                dismissPreview();
            }
            previewAdapter = new BannerPagerAdapter(context, previewImages);
            previewPager.setAdapter(previewAdapter);
            previewPager.setOnPageChangeListener(new EditEventPageChangeListener(this));
        }
    }
}
