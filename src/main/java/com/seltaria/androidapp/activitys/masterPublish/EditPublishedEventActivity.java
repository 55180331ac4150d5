/*
 * Lets a user edit an already published event: the event arrives as JSON in the launching intent
 * and fills the form fields, the cover slots and the rich-text editor, then goes back to the
 * server as an edit request once every new image is uploaded. Server images for the rich text are
 * downloaded one at a time through the image loader callbacks and editorHandler, saved as numbered
 * local files, then inserted into the editor in content order. Camera and gallery picks go through
 * a crop step, and pickingCover routes the crop result either to the tapped cover slot or into the
 * editor. Publishing checks the form, uploads pending cover images and then all editor images in
 * sequence through the upload listener, builds an HTML body and posts it. Any upload error resets
 * the shared upload state so publish can be pressed again.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.PublishGoogleMapActivity;
import com.seltaria.androidapp.activitys.PublishMapActivity;
import com.seltaria.androidapp.bean.EditData;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.ActivityOrVolunteerListInfo;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.EditEventCoverInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.adapter2.BannerPagerAdapter;
import com.seltaria.androidapp.adapter2.CoverPreviewAdapter;
import com.seltaria.androidapp.util.AddressGeocoder;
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
import com.seltaria.androidapp.util.TimeFormatter;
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

public class EditPublishedEventActivity extends BaseFrameActivity implements View.OnClickListener, View.OnTouchListener, ImageLoadingListener, AddressGeocoder.AddressCallback, OssUploader.UploadListener, CoverPreviewAdapter.OnCoverPreviewClickListener {
    /**
     * Folder on external storage for camera captures; crop outputs, compressed covers and
     * downloaded editor images are all read back from paths built on the same "/DemoApp" string.
     */
    private static final File photoDir = new File(Environment.getExternalStorageDirectory() + "/DemoApp");
    /**
     * Request code for the crop activity; onActivityResult matches its result against the literal
     * 1025.
     */
    private final int cropRequestCode = 1025;
    private RelativeLayout backLayout;
    private TextView titleBarText;
    private TextView typeTextView;
    private RecyclerView coverRecyclerView;
    private EditText titleEdit, peopleNumEdit, costEdit, addressEdit, streetEdit;
    private TextView registerStartTimeView, registerEndTimeView, startTimeView, endTimeView;
    LinearLayout photoBottomLayout;
    private View pickImageView, cameraImageView;
    private LinearLayout cancelImageLayout;
    RichTextEditor richEditor;
    private com.bigkoo.pickerview.TimePickerView timePicker;
    private PopupWindow photoPopup, typePopup, coverPopup;
    private RelativeLayout hidePopupLayout;
    private CoverPreviewAdapter coverAdapter;
    /**
     * Last cropped cover, decoded, compressed and then drawn into the tapped slot.
     */
    private Bitmap coverBitmap = null;
    /**
     * Built from the event's stored coordinates for reverse geocoding; a map pick later updates
     * latitude and longitude but not this field.
     */
    private LatLng latLng;
    Context context;
    private ImageLoader imageLoader;
    /**
     * Cover slot view that opened the photo popup; a finished cover crop draws its bitmap into it.
     */
    private ImageView clickedImageView;
    /**
     * Routes a crop result: true sends it to the cover slot at coverIndex with a 4:3 crop, false
     * inserts it into the editor. Set by onCoverPreviewClick, cleared by the editor's own camera
     * and gallery buttons, by cancelling the photo popup and after a cover crop is applied.
     */
    private boolean pickingCover = false;
    /**
     * Has two meanings at different times: while picking, the tapped cover slot; once uploadCover
     * runs, the index of the last slot, used to decide whether more slots remain to scan.
     */
    private int coverIndex;
    /**
     * Output file of the latest camera capture; kept across activity recreation so the 1022 result
     * can still find it.
     */
    private File cameraFile;
    /**
     * Set in cropImage just before the crop starts and read again when it returns, so both ends
     * build the same file name: covers use "<timestamp>.jpg", editor images
     * "<timestamp><richImageCount>.jpg".
     */
    private String imageTimestamp;
    /**
     * Editor content as items that carry either text or an image path; first the parsed server
     * detail, then replaced by syncContentFromEditor on each publish press.
     */
    List<EditData> contentList = new ArrayList<EditData>();
    private String coverImagePath;
    /**
     * Local paths of every image in the editor content, in content order; filled by
     * collectImagePaths and uploaded one by one by the editor upload chain.
     */
    private List<String> uploadImagePaths = new ArrayList<>();
    /**
     * Starts at the number of images in the server content and grows by one for each image the
     * user inserts; used as the suffix of editor crop file names.
     */
    private int richImageCount = 0;
    /**
     * Slot of the cover currently uploading, or -1 once the search finds no further slot.
     */
    private int coverUploadIndex = 0;
    /**
     * Position in uploadImagePaths of the editor image currently uploading; it is also the last
     * number in that image's object key.
     */
    private int richUploadIndex = 0;
    /**
     * Object key of the upload in flight; onUploadSuccess compares the reported key with this and
     * with richUploadKey to tell which chain finished.
     */
    private String coverUploadKey = "";
    private String richUploadKey = "";
    /**
     * Keys of uploaded editor images, in the same order as uploadImagePaths; buildContentHtml
     * takes them one per image item.
     */
    private List<String> richImageUrls = new ArrayList<>();
    /**
     * HTML body built by appending; only resetPublishState empties it again.
     */
    private String contentHtml = "";
    List<ImageView> coverImageViews;
    private BannerPagerAdapter coverPagerAdapter;
    TextView publishTextView;
    /**
     * Read from the user_info preferences at upload time; it forms the first part of every object
     * key.
     */
    private String templeId;

    /**
     * Form values captured when publish is pressed; submitActivity sends these stored values
     * rather than reading the views again.
     */
    private String titleText, peopleNumber, registerStartTime, registerEndTime, costText,
            locationText, streetText, addressText, typeText;
    private String startTime, endTime;
    private double latitude, longitude;
    /**
     * The adapter's slot list, taken when uploads start; finished cover uploads write their keys
     * into its entries.
     */
    private List<EditEventCoverInfo> coverList;
    private String activityId;
    /**
     * Non-empty cover urls in slot order, sent as the slide list.
     */
    private String[] sliderUrls;
    private ActivityOrVolunteerListInfo.ApiListBean activityBean;
    /**
     * Category sent as catid; "1" to "4" match the four type options and come from the event or
     * the type popup.
     */
    private String activityCatId;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_edit_published_event);
        context = this;
        // Restores the pending camera file when the activity was recreated while the camera was
        // open, so the 1022 result can still be read.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        // Views must be bound first, since initCoverList and loadActivityFromIntent use the list
        // and the form fields.
        findViews();
        // The adapter must exist before the form is filled, because fillForm passes the cover
        // slots to it.
        initCoverList();
        loadActivityFromIntent();
        bindEditorTouch();
        PermissionUtils.checkStoragePermission(context);
    }

    /**
     * Binds the form views; the five edit fields share onTouch so a tap hides the photo bar, and
     * every clickable view routes to onClick.
     */
    private void findViews() {
        imageLoader = ImageLoader.getInstance();
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleBarText = (TextView) findViewById(R.id.tv_head_view_title);
        typeTextView = (TextView) findViewById(R.id.edit_type_tv);
        typeTextView.setOnClickListener(this);
        coverRecyclerView = (RecyclerView) findViewById(R.id.edit_event_img_rv);
        titleEdit = (EditText) findViewById(R.id.edit_title_et);
        peopleNumEdit = (EditText) findViewById(R.id.activity_num_et);
        costEdit = (EditText) findViewById(R.id.activity_cost_et);
        addressEdit = (EditText) findViewById(R.id.province_and_city_et);
        streetEdit = (EditText) findViewById(R.id.street_et);
        titleEdit.setOnTouchListener(this);
        peopleNumEdit.setOnTouchListener(this);
        costEdit.setOnTouchListener(this);
        addressEdit.setOnTouchListener(this);
        streetEdit.setOnTouchListener(this);
        registerStartTimeView = (TextView) findViewById(R.id.entry_start_time_tv);
        registerEndTimeView = (TextView) findViewById(R.id.entry_end_time_tv);
        startTimeView = (TextView) findViewById(R.id.start_time_tv);
        endTimeView = (TextView) findViewById(R.id.end_time_tv);
        registerStartTimeView.setOnClickListener(this);
        registerEndTimeView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        photoBottomLayout = (LinearLayout) findViewById(R.id.photo_bottom_title_ll);
        richEditor = (RichTextEditor) findViewById(R.id.richEditor);
        pickImageView = findViewById(R.id.pick_image);
        cameraImageView = findViewById(R.id.cameia_image);
        cancelImageLayout = (LinearLayout) findViewById(R.id.cancel_image_ll);
        pickImageView.setOnClickListener(this);
        cameraImageView.setOnClickListener(this);
        cancelImageLayout.setOnClickListener(this);
        findViewById(R.id.preview_tv).setOnClickListener(this);
        publishTextView = (TextView) findViewById(R.id.publish_activity_tv);
        publishTextView.setOnClickListener(this);
        findViewById(R.id.hide_keyboard_ll).setOnClickListener(this);
    }

    /**
     * The editor and its static first text field get separate touch listeners, each given this
     * activity.
     */
    private void bindEditorTouch() {
        richEditor.setOnTouchListener(new EditPublishedEventFocusTouchListener(this));
        RichTextEditor.firstEditor.setOnTouchListener(new EditPublishedEventTouchListener(this));
    }

    /**
     * Reads the event from the "editApiListBean" extra as JSON and fills the form; without an
     * intent the cover list starts as four empty slots.
     */
    private void loadActivityFromIntent() {
        if (getIntent() != null) {
            String json = getIntent().getStringExtra("editApiListBean");
            activityBean = new Gson().fromJson(json, ActivityOrVolunteerListInfo.ApiListBean.class);
            fillForm(activityBean);
        } else {
            setCoverList(null);
        }
    }

    @Override
    public void onAddressResolved(AddressGeocoder.GeocodedAddress addressInfo) {
        // Joins province, city and district with no separator, then moves the cursor to the end of
        // the text.
        addressText = addressInfo.getProvince() + addressInfo.getCity() + addressInfo.getDistrict();
        addressEdit.setText(addressText);
        addressEdit.setSelection(addressEdit.getText().toString().length());
    }

    /**
     * A failed lookup changes nothing on screen.
     */
    @Override
    public void onAddressFailed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on together with the message shown on denial.
        handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
    }

    private void handlePermissionResult(Context ctx, int requestCode, int[] grantResults, String rejectMsg) {
        // 10001 is the permission request code used here. pickSource records which button asked
        // for it: 1 is cover camera, 2 is cover gallery, 3 is rich-text camera, 4 is rich-text
        // gallery. On denial, 0 closes the screen. An interrupted request returns no results and is
        // ignored.
        if (requestCode == 10001 && grantResults.length > 1) {
            // The pending pick resumes only when the first two results are both granted; any other
            // outcome goes to the denial branch.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Cover picks also close the photo popup; editor picks have no popup to close.
                if (pickSource == 1) {
                    openCamera();
                    dismissPhotoPopup();
                } else if (pickSource == 2) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(pickIntent, 1023);
                    dismissPhotoPopup();
                } else if (pickSource == 3) {
                    openCamera();
                } else if (pickSource == 4) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(pickIntent, 1023);
                }
            } else {
                if (pickSource == 0) {
                    finish();
                } else if (pickSource == 1 || pickSource == 2) {
                    dismissPhotoPopup();
                }
                PermissionUtils.showPermissionDenied(ctx, rejectMsg);
            }
        }
    }

    /**
     * Which button last asked for an image, read by handlePermissionResult to resume the right
     * action; -1 until a button sets it.
     */
    private int pickSource = -1;

    /**
     * Copies the event into the form; all four dates are shown as yyyy-MM-dd only, a format
     * showDatePicker parses again through its fallback.
     */
    private void fillForm(ActivityOrVolunteerListInfo.ApiListBean activityBean) {
        activityId = activityBean.getAid();
        titleEdit.setText(activityBean.getTitle());
        titleEdit.setSelection(titleEdit.getText().toString().length());
        peopleNumEdit.setText(activityBean.getPeople_number());
        peopleNumEdit.setSelection(peopleNumEdit.getText().toString().length());
        registerStartTimeView.setText(TimeFormatter.formatTimestamp(AppUtils.parseLongSafe(activityBean.getRegister_starttime()), "yyyy-MM-dd"));
        registerEndTimeView.setText(TimeFormatter.formatTimestamp(AppUtils.parseLongSafe(activityBean.getRegister_endtime()), "yyyy-MM-dd"));
        startTimeView.setText(TimeFormatter.formatTimestamp(AppUtils.parseLongSafe(activityBean.getStarttime()), "yyyy-MM-dd"));
        endTimeView.setText(TimeFormatter.formatTimestamp(AppUtils.parseLongSafe(activityBean.getEndtime()), "yyyy-MM-dd"));
        costEdit.setText(activityBean.getActivityCost());
        costEdit.setSelection(costEdit.getText().toString().length());
        if (!TextUtils.isEmpty(activityBean.getCatid())) {
            activityCatId = activityBean.getCatid();
            // A catid outside "1" to "4" leaves the type label as it is.
            switch (activityCatId) {
                case "1":
                    typeTextView.setText(getString(R.string.monk_meeting));
                    break;
                case "2":
                    typeTextView.setText(getString(R.string.animals_back_to_nature));
                    break;
                case "3":
                    typeTextView.setText(getString(R.string.worship_the_mountain));
                    break;
                case "4":
                    typeTextView.setText(getString(R.string.discipline_dharma));
                    break;
            }
        }
        streetEdit.setText(activityBean.getLocation());
        streetEdit.setSelection(streetEdit.getText().toString().length());
        //加载封面列表
        List<EditEventCoverInfo> infos = new ArrayList<>();
        EditEventCoverInfo cover = new EditEventCoverInfo();
        cover.setUrl(activityBean.getImg());
        infos.add(cover);
        List<ActivityOrVolunteerListInfo.ApiListBean.SliderBean> list = activityBean.getSlider();
        for (int i = 0; i < list.size(); i++) {
            EditEventCoverInfo coverInfo = new EditEventCoverInfo();
            coverInfo.setUrl(list.get(i).getImg());
            infos.add(coverInfo);
        }
        setCoverList(infos);
        //解析地址
        if (!TextUtils.isEmpty(activityBean.getLat()) && !TextUtils.isEmpty(activityBean.getLng())) {
            latitude = AppUtils.parseDoubleSafe(activityBean.getLat());
            longitude = AppUtils.parseDoubleSafe(activityBean.getLng());
            latLng = new LatLng(latitude, longitude);
            AddressGeocoder addressGeocoder = new AddressGeocoder();
            addressGeocoder.setListener(this);
            addressGeocoder.searchAddress(this, latLng);
        }
        //解析内容
        contentList = ContentParser.parseContent(activityBean.getDetail());
        // The download chain starts only when the content has items and a network check passes;
        // otherwise a warning shows and the editor stays empty.
        if (contentList != null && contentList.size() > 0) {
            if (!NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isMobileConnected(context)) {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1);
            } else {
                loadRichContent(contentList);
            }
        }
    }

    /**
     * Gathers every image path of the parsed content and starts downloading the first; with no
     * images, message 2001 goes to editorHandler at once. richImageCount starts at the image total
     * so later editor images get different suffixes.
     */
    protected void loadRichContent(List<EditData> msgContent) {
        showLoadingMessage(getString(R.string.loading_data));
        for (EditData info : msgContent) {
            if (!TextUtils.isEmpty(info.imagePath)) {
                richImagePaths.add(info.imagePath);
            }
        }
        if (richImagePaths != null && richImagePaths.size() > 0) {
            richImageCount = richImagePaths.size();
            loadImageAt(richImagePaths, 0);
        } else {
            hideLoading();
            editorHandler.sendEmptyMessage(2001);
        }
    }


    /**
     * Downloads one image through the image loader into a throwaway ImageView, with this activity
     * as the listener, so the chain continues in onLoadingComplete or onLoadingFailed. Relative
     * paths get ApiConfig.baseUrl in front. An index past the list or an empty url starts no
     * download.
     */
    void loadImageAt(List<String> urlList, int index) {
        if (urlList != null && urlList.size() > 0 && index < urlList.size()) {
            if (index == 0) {
                showLoadingMessage(getString(R.string.loading_data));
            }
            String url = urlList.get(index);
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    imageLoader.displayImage(url, new ImageView(context), EditPublishedEventActivity.this);
                } else {
                    imageLoader.displayImage(ApiConfig.baseUrl + url, new ImageView(context), EditPublishedEventActivity.this);
                }
            }
        }
    }

    @Override
    public void onLoadingStarted(String path, View view) {

    }

    @Override
    public void onLoadingFailed(String path, View view, FailReason failReason) {
        // An older file with this index is deleted so it is not shown in place of the failed one.
        File file = new File(Environment.getExternalStorageDirectory() + "/DemoApp/" + "rich_image_" + richImageIndex + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        // The last index ends the download chain and sends 2001 after 100 ms; otherwise the index
        // moves on and 30002 goes to editorHandler, so one failed image does not stop the rest.
        if (richImageIndex == richImagePaths.size() - 1) {
            hideLoading();
            editorHandler.sendEmptyMessageDelayed(2001, 100);
        } else {
            richImageIndex++;
            editorHandler.sendEmptyMessageDelayed(30002, 100);
        }
    }

    /**
     * Server image paths of the content in order; the image at position n is saved locally as
     * rich_image_n.jpg.
     */
    List<String> richImagePaths = new ArrayList<>();
    /**
     * Index of the image being downloaded; each callback names its file with it, so downloads have
     * to run one at a time.
     */
    int richImageIndex = 0;

    @Override
    public void onLoadingComplete(String path, View view, Bitmap bitmap) {
        // Any earlier file with this index is removed, then the bitmap is saved as
        // rich_image_<index>.jpg, the name insertContentAt later reads from the DemoApp folder;
        // e.g. the third image in the content becomes rich_image_2.jpg.
        File file = new File(Environment.getExternalStorageDirectory() + "/DemoApp/" + "rich_image_" + richImageIndex + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        BitmapUtils.saveBitmap(bitmap, "rich_image_" + richImageIndex + ".jpg", context);
        // Same ending as a failure: 2001 after the last image, otherwise the next index and 30002.
        if (richImageIndex == richImagePaths.size() - 1) {
            hideLoading();
            editorHandler.sendEmptyMessageDelayed(2001, 100);
        } else {
            richImageIndex++;
            editorHandler.sendEmptyMessageDelayed(30002, 100);
        }
    }

    @Override
    public void onLoadingCancelled(String path, View view) {
        // A cancelled download follows the failure path, so the chain still reaches its end.
        onLoadingFailed(path, view, null);
    }

    // Steps through loading and inserting the rich text content one item at a time
    Handler editorHandler = new EditPublishedEventHandler(this);


    /**
     * Inserts one content item, then advances richInsertIndex and sends 30001 to editorHandler
     * after 100 ms; an index past the list ends the chain. Text goes in at the current position of
     * the editor's first text field.
     */
    void insertContentAt(List<EditData> dataList, int index) {
        if (dataList != null && dataList.size() > 0 && index < dataList.size()) {
            EditData data = dataList.get(index);
            if (data != null && !TextUtils.isEmpty(data.inputStr)) {
                int firstEditorIndex = richEditor.allLayout.indexOfChild(RichTextEditor.firstEditor);
                richEditor.addEditTextAtIndex(firstEditorIndex, data.inputStr);
            } else if (data != null && !TextUtils.isEmpty(data.imagePath)) {
                // Keeps the counter within the number of images that were downloaded.
                if (richImageInsertCount < richImagePaths.size()) {
                    String name = "rich_image_" + richImageInsertCount + ".jpg";
                    richEditor.insertImage(Environment.getExternalStorageDirectory() + "/DemoApp/" + name);
                    richImageInsertCount++;
                }
            }
            richInsertIndex++;
            editorHandler.sendEmptyMessageDelayed(30001, 100);
        }
    }

    /**
     * Next content item to insert, advanced by insertContentAt.
     */
    int richInsertIndex = 0;
    /**
     * Number of images inserted so far; picks the next rich_image_n.jpg.
     */
    private int richImageInsertCount = 0;

    /**
     * Horizontal, fixed-size list of cover slots with nested scrolling off; taps on a slot come
     * back through onCoverPreviewClick.
     */
    private void initCoverList() {
        coverRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverRecyclerView.setLayoutManager(linearLayoutManager);
        coverRecyclerView.setNestedScrollingEnabled(false);
        coverAdapter = new CoverPreviewAdapter(context);
        coverAdapter.setListener(this);
        coverRecyclerView.setAdapter(coverAdapter);
    }

    /**
     * Replaces the adapter contents and always appends at least one new empty slot: fewer than
     * four entries are padded up to four, four or more get one more; e.g. 2 entries become 4 and 5
     * become 6, and null is treated as an empty list and gives four empty slots.
     */
    private void setCoverList(List<EditEventCoverInfo> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.size() < 4) {
            for (int i = dataList.size(); i < 4; i++) {
                dataList.add(new EditEventCoverInfo());
            }
        } else {
            dataList.add(new EditEventCoverInfo());
        }
        coverAdapter.clearData();
        coverAdapter.addItems(dataList);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // One handler for the form, the three popups and the photo bar, chosen by view id.
        switch (v.getId()) {
            case R.id.rl_back:
                deleteTempImages();
                finish();
                break;
            case R.id.hide_keyboard_ll:
                KeyboardUtils.hideSoftInputFromActivity(this);
                break;
            case R.id.edit_type_tv:
                showTypePopup(typeTextView);
                break;
            case R.id.entry_start_time_tv:
                showDatePicker(registerStartTimeView);
                break;
            case R.id.entry_end_time_tv:
                showDatePicker(registerEndTimeView);
                break;
            case R.id.start_time_tv:
                showDatePicker(startTimeView);
                break;
            case R.id.end_time_tv:
                showDatePicker(endTimeView);
                break;
            case R.id.preview_tv:
                if (!coverAdapter.isEmpty()) {
                    showCoverPreview(v);
                }
                break;
            case R.id.publish_activity_tv:
                // Every field is read into its member first, because submitActivity sends the
                // stored values after the asynchronous uploads.
                titleText = titleEdit.getText().toString();
                typeText = typeTextView.getText().toString();
                peopleNumber = peopleNumEdit.getText().toString();
                registerStartTime = registerStartTimeView.getText().toString();
                registerEndTime = registerEndTimeView.getText().toString();
                startTime = startTimeView.getText().toString();
                endTime = endTimeView.getText().toString();
                costText = costEdit.getText().toString();
                addressText = addressEdit.getText().toString();
                streetText = streetEdit.getText().toString();
                // The location sent is the street text; the province and city field only has to be
                // non-empty.
                locationText = streetEdit.getText().toString();
                int peopleCount = 0;
                if (!TextUtils.isEmpty(peopleNumber)) {
                    peopleCount = AppUtils.parseIntSafe(peopleNumber);
                }
                // A cost that parses to zero is normalized, e.g. "0" or "0.0" becomes "0.00".
                if (!TextUtils.isEmpty(costText) && AppUtils.parseDoubleSafe(costText) == 0) {
                    costText = "0.00";
                }
                // Content is rebuilt from the editor before the checks, so the empty-content test
                // and the later uploads see the current edits.
                syncContentFromEditor();
                // Checks run in form order and show only the first failure; e.g. a people count of
                // "0" passes the empty check and stops at the zero check.
                if (TextUtils.isEmpty(titleText)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_title), 1);
                } else if (TextUtils.isEmpty(typeText)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_type), 1);
                } else if (TextUtils.isEmpty(peopleNumber)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_people_number), 1);
                } else if (!TextUtils.isEmpty(peopleNumber) && peopleCount == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_people_number_to_zero), 1);
                } else if (TextUtils.isEmpty(registerStartTime)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_register_start_time), 1);
                } else if (TextUtils.isEmpty(registerEndTime)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_register_end_time), 1);
                } else if (TextUtils.isEmpty(startTime)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_start_time), 1);
                } else if (TextUtils.isEmpty(endTime)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_end_time), 1);
                } else if (TextUtils.isEmpty(costText)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_cost), 1);
                } else if (!coverAdapter.getDataList().get(0).isHaveImage()) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.upload_activity_surface), 1);
                } else if (TextUtils.isEmpty(addressText) || TextUtils.isEmpty(streetText)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_activity_address), 1);
                } else {
                    if (contentList.size() == 0) {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.edit_activity_content), 1);
                    } else {
                        // Image paths are gathered afresh for each attempt; the cover chain starts
                        // here and hands over to the editor images when it is done.
                        uploadImagePaths.clear();
                        collectImagePaths();
                        uploadCover();
                    }
                }
                break;
            case R.id.pick_image:
                richEditor.clearEditorFocus();
                // pickSource lets a delayed permission grant resume this gallery pick, and
                // pickingCover false sends the crop result into the editor.
                pickSource = 4;
                pickingCover = false;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent picIntent = new Intent(Intent.ACTION_PICK);
                    picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(picIntent, 1023);
                }
                break;
            case R.id.cameia_image:
                richEditor.clearEditorFocus();
                // Same routing for the editor camera: pickSource 3 for a late grant, crop result
                // into the editor.
                pickSource = 3;
                pickingCover = false;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                }
                break;
            case R.id.cancel_image_ll:
                richEditor.clearEditorFocus();
                photoBottomLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_popup_activity_type:
                dismissTypePopup();
                break;
            case R.id.tv_monk_meeting:
                activityCatId = "1";
                typeTextView.setText(getString(R.string.monk_meeting));
                dismissTypePopup();
                break;
            case R.id.tv_animals_back_to_nature:
                activityCatId = "2";
                typeTextView.setText(getString(R.string.animals_back_to_nature));
                dismissTypePopup();
                break;
            case R.id.tv_worship_the_mountain:
                activityCatId = "3";
                typeTextView.setText(getString(R.string.worship_the_mountain));
                dismissTypePopup();
                break;
            case R.id.tv_discipline_dharma:
                activityCatId = "4";
                typeTextView.setText(getString(R.string.discipline_dharma));
                dismissTypePopup();
                break;
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                // Closing the photo popup without choosing also clears the cover flag.
                pickingCover = false;
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:
                // The photo popup closes only once the camera has been started; otherwise
                // handlePermissionResult closes it.
                pickSource = 1;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn:
                pickSource = 2;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(pickIntent, 1023);
                    dismissPhotoPopup();
                }
                break;
            case R.id.rl_hide_popupwindow:
                dismissCoverPreview();
                break;
        }
    }

    /**
     * Reuses one picker. Text that parses as neither "yyyy-MM-dd HH:mm" nor "yyyy-MM-dd" skips
     * the show call, and only the selection listener is set.
     */
    private void showDatePicker(TextView textView) {
        if (timePicker == null) {
            timePicker = new com.bigkoo.pickerview.TimePickerView(this, com.bigkoo.pickerview.TimePickerView.Type.ALL);
        }
        String dateText = textView.getText().toString();
        if (!TextUtils.isEmpty(dateText)) {
            // Form dates are written without a time, so a date-only text fails this pattern and
            // opens through the fallback below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = sdf.parse(dateText);
                timePicker.showAtLocation(textView, Gravity.BOTTOM, 0, 0, date);
            } catch (ParseException e) {
                try {
                    timePicker.showAtLocation(textView, Gravity.BOTTOM, 0, 0, new SimpleDateFormat("yyyy-MM-dd").parse(dateText));
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            timePicker.showAtLocation(textView, Gravity.BOTTOM, 0, 0, new Date());
        }
        // The listener is replaced on every call, so the chosen date is written into the TextView
        // that opened the picker.
        timePicker.setOnTimeSelectListener(new EditPublishedEventDateSelectListener(this, textView));
    }

    /**
     * Builds the full-screen type popup once and wires its background and four options to onClick,
     * which sets activityCatId and the label; later calls only show it again below the anchor.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showTypePopup(View anchor) {
        if (typePopup == null) {
            View contentView = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_activity_type_view, null);
            typePopup = new PopupWindow(contentView, -1, -1);
            contentView.findViewById(R.id.rl_popup_activity_type).setOnClickListener(this);
            contentView.findViewById(R.id.tv_monk_meeting).setOnClickListener(this);
            contentView.findViewById(R.id.tv_animals_back_to_nature).setOnClickListener(this);
            contentView.findViewById(R.id.tv_worship_the_mountain).setOnClickListener(this);
            contentView.findViewById(R.id.tv_discipline_dharma).setOnClickListener(this);
        }
        typePopup.setFocusable(true);
        typePopup.setOutsideTouchable(true);
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        typePopup.showAsDropDown(anchor, 50, -20, Gravity.CENTER);
    }

    private void dismissTypePopup() {
        if (typePopup != null) {
            typePopup.dismiss();
        }
    }

    /**
     * Returns false so the fields still take focus and place the cursor as usual. On finger-up
     * each field hides the photo bar; the province and city field also opens a map picker under
     * code 1021, the first map screen when AppUtils.isMainlandChina() is true and the Google map
     * screen otherwise.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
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
                    Intent intent;
                    if (AppUtils.isMainlandChina())
                        intent = new Intent(context, PublishMapActivity.class);
                    else
                        intent = new Intent(context, PublishGoogleMapActivity.class);
                    startActivityForResult(intent, 1021);
                    photoBottomLayout.setVisibility(View.GONE);
                    break;
                case R.id.street_et:
                    photoBottomLayout.setVisibility(View.GONE);
                    break;
            }
        }
        return false;
    }

    /**
     * Remembers the tapped slot view and index and marks the next crop as a cover before offering
     * camera or gallery.
     */
    @Override
    public void onCoverPreviewClick(View v, int position) {
        if (v != null) {
            clickedImageView = (ImageView) v;
            pickingCover = true;
            coverIndex = position;
            showPhotoPopup(v);
        }
    }

    /**
     * Creates the folder if needed and points the capture at a new timestamped file; the result
     * arrives under code 1022.
     */
    protected void openCamera() {
        try {
            photoDir.mkdirs();
            cameraFile = new File(photoDir, buildImageFileName());
            Intent intent = buildCameraIntent(cameraFile);
            startActivityForResult(intent, 1022);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * The file Uri in EXTRA_OUTPUT makes the camera write the full image there, which is why the
     * 1022 branch reads the file and not the result intent.
     */
    private Intent buildCameraIntent(File output) {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        return it;
    }

    /**
     * Example: "IMG_20240101_120000.jpg" in the default time zone.
     */
    private String buildImageFileName() {
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat fmt = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        fmt.setTimeZone(TimeZone.getDefault());
        return fmt.format(dt) + ".jpg";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery returns the picked image as the data Uri, which goes straight to cropping.
        if (requestCode == 1023 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                cropImage(uri);
            }
        } else if (requestCode == 1022) {
            // The camera writes to cameraFile, which is set in openCamera before the
            // capture starts and restored in initPage when the activity is recreated. The file is
            // missing if the user cancelled.
            File file = new File(cameraFile.getAbsolutePath());
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                cropImage(uri);
            }
        } else if (requestCode == 1025) {
            // pickingCover must still hold the value it had when cropImage chose the output name,
            // or the other file name would be read.
            if (pickingCover) {
                // Decoded, compressed and written back under the same name, so the slot path
                // points at the smaller file.
                coverBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/DemoApp/" + imageTimestamp + ".jpg");
                coverBitmap = BitmapUtils.compressBitmap(coverBitmap);
                BitmapUtils.saveBitmap(coverBitmap, imageTimestamp + ".jpg", context);
                if (coverBitmap != null) {
                    coverImagePath = Environment.getExternalStorageDirectory() + "/DemoApp/" + imageTimestamp + ".jpg";
                    clickedImageView.setImageBitmap(coverBitmap);
                    List<EditEventCoverInfo> temp = coverAdapter.getDataList();
                    // The local path replaces the server url; the empty url is what marks this
                    // slot for upload in findNextCoverToUpload.
                    temp.get(coverIndex).setImagePath(coverImagePath);
                    temp.get(coverIndex).setUrl(null);
                    // Filling the last slot appends a fresh empty one, so there is always a slot
                    // left for another cover.
                    if (temp.size() - 1 == coverIndex) {
                        EditEventCoverInfo item = new EditEventCoverInfo();
                        coverAdapter.addItem(item);
                    }
                }
                pickingCover = false;
            } else {
                // Same decode, compress and save steps for an editor image named
                // "<timestamp><richImageCount>.jpg", e.g. timestamp 123 with count 2 gives
                // "1232.jpg"; the count moves on only after the image is inserted.
                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/DemoApp/" + imageTimestamp + richImageCount + ".jpg");
                bitmap = BitmapUtils.compressBitmap(bitmap);
                BitmapUtils.saveBitmap(bitmap, imageTimestamp + richImageCount + ".jpg", context);
                if (bitmap != null) {
                    insertRichImage(Environment.getExternalStorageDirectory() + "/DemoApp/" + imageTimestamp + richImageCount + ".jpg");
                    richImageCount++;
                }
            }
        } else if (requestCode == 1021) {
            if (data != null) {
                String DetailAddress = data.getStringExtra("DetailAddress");
                String ProvinceAddress = data.getStringExtra("ProvinceAddress");
                // Missing extras fall back to fixed default coordinates.
                latitude = data.getDoubleExtra("lat", 39.54);
                longitude = data.getDoubleExtra("lng", 116.23);
                // Both address fields receive the same combined text, province part first.
                addressEdit.setText(ProvinceAddress + DetailAddress);
                addressEdit.setSelection(addressEdit.getText().toString().length());
                streetEdit.setText(ProvinceAddress + DetailAddress);
                streetEdit.setSelection(streetEdit.getText().toString().length());
            }
        }
    }

    /**
     * Launches the crop action for the picked or captured image and writes the JPEG into DemoApp;
     * return-data false keeps the bitmap out of the result, so onActivityResult reads the file.
     * Each crop takes a fresh timestamp for its name.
     */
    private void cropImage(Uri uri) {
        Intent it = new Intent("com.android.camera.action.CROP");
        it.setDataAndType(uri, "image/*");
        it.putExtra("crop", "true");
        it.putExtra("return-data", false);
        File photoDir = new File(Environment.getExternalStorageDirectory() + "/DemoApp");
        if (!photoDir.exists()) {
            photoDir.mkdir();
        }
        imageTimestamp = TimeUtils.now() + "";
        Uri outputUri;
        if (pickingCover) {
            outputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DemoApp/" + imageTimestamp + ".jpg"));
            // Covers are cropped at a fixed 4:3 ratio; editor images get no ratio.
            it.putExtra("aspectX", 4);
            it.putExtra("aspectY", 3);
        } else {
            outputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DemoApp/" + imageTimestamp + richImageCount + ".jpg"));
        }
        it.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(it, cropRequestCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void insertRichImage(String imagePath) {
        richEditor.insertImage(imagePath);
    }

    /**
     * Builds the full-screen photo popup once with its camera, gallery and cancel buttons wired to
     * onClick, then centers it over the anchor on each call.
     */
    private void showPhotoPopup(View anchor) {
        if (photoPopup == null) {
            View contentView = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_photo_layout, null);
            photoPopup = new PopupWindow(contentView, -1, -1);

            contentView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            contentView.findViewById(R.id.camera_btn).setOnClickListener(this);
            contentView.findViewById(R.id.photo_btn).setOnClickListener(this);
            contentView.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }


    /**
     * Appends one HTML fragment per content item in order. Text has each newline replaced by <br/>
     * and gets a trailing <br/>, and the item itself keeps the changed text. Each image takes the
     * next key from richImageUrls, which lines up because collectImagePaths walked the same list
     * in the same order; e.g. text "a", newline, "b" followed by an image with key k gives
     * a<br/>b<br/> and then an img tag with src baseUrl plus k, w 240 and h 321, and a final
     * <br/>.
     */
    protected void buildContentHtml(List<EditData> widgetDataList) {
        int imageIndex = 0;
        for (int i = 0; i < widgetDataList.size(); i++) {
            EditData itemData = widgetDataList.get(i);
            if (itemData != null && !TextUtils.isEmpty(itemData.inputStr)) {
                itemData.inputStr = itemData.inputStr.replaceAll("\\n", "<br/>");
                contentHtml += itemData.inputStr + "<br/>";
            } else if (itemData != null && !TextUtils.isEmpty(itemData.imagePath)) {
                String url = richImageUrls.get(imageIndex);
                contentHtml += "<img src=\"" + ApiConfig.baseUrl + url + "\"" + " w=\"240\" h=\"321\"/><br/>";
                imageIndex++;
            }
        }
    }

    /**
     * Collects image paths in content order; images downloaded from the server at load are local
     * files by now, so they are uploaded again along with new ones.
     */
    private void collectImagePaths() {
        for (int i = 0; i < contentList.size(); i++) {
            EditData itemData = contentList.get(i);
            String imgPath = itemData.imagePath;
            if (!TextUtils.isEmpty(imgPath)) {
                uploadImagePaths.add(imgPath);
            }
        }
    }

    /**
     * Replaces contentList with the editor's current items and drops one trailing item that has
     * neither text nor image, so an empty last field does not count as content.
     */
    private void syncContentFromEditor() {
        contentList.clear();
        List<EditData> allEditData = richEditor.buildEditData();
        contentList.addAll(allEditData);
        if (contentList.size() > 0 && contentList.get(contentList.size() - 1) != null) {
            EditData lastData = contentList.get(contentList.size() - 1);
            if (TextUtils.isEmpty(lastData.inputStr) && TextUtils.isEmpty(lastData.imagePath)) {
                contentList.remove(contentList.size() - 1);
            }
        }
    }

    /**
     * Local time as yyyyMMddHHmmss, used inside object keys.
     */
    private String buildTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getDefault());
        return TimeUtils.format(sdf);
    }

    /**
     * Starts the upload chain: disables publish against repeated taps, reads templeId and uploads
     * the first slot holding a new local image, with a key of the form
     * templeimg/activity/<templeId>-<yyyyMMddHHmmss><6 random digits>-<slot>.png. With no new
     * cover it moves straight on to the editor images.
     */
    private void uploadCover() {
        coverList = coverAdapter.getDataList();
        coverIndex = coverList.size() - 1;
        publishTextView.setClickable(false);
        showLoadingMessage(getString(R.string.uploading_surface));
        templeId = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("templeId", null);
        coverUploadIndex = findNextCoverToUpload(0);
        if (coverUploadIndex == -1) {
            uploadRichImages();
        } else {
            coverUploadKey = "templeimg/activity/" + templeId + "-" + buildTimestamp() + RandomUtils.randomDigits(6) + "-" + coverUploadIndex + ".png";
            OssUploader.getInstance().uploadFile(coverUploadKey, coverList.get(coverUploadIndex).getImagePath(), this);
        }
    }

    /**
     * Uploads the editor image at position 0, or with no editor images finishes the publish: cover
     * urls are collected, the HTML is built and the request is sent.
     */
    private void uploadRichImages() {
        if (uploadImagePaths.size() > 0) {
            templeId = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("templeId", null);
            richUploadKey = "templeimg/activity/" + templeId + "-" + buildTimestamp() + RandomUtils.randomDigits(6) + "-" + richUploadIndex + ".png";
            OssUploader.getInstance().uploadFile(richUploadKey, uploadImagePaths.get(0), this);
        } else {
            AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1);
            collectCoverUrls();
            buildContentHtml(contentList);
            submitActivity();
        }
    }

    /**
     * Returns the first slot from startIndex with no url that reports an image, or -1. Slots still
     * holding a server url or the key of a finished upload are skipped, so a retry after an error
     * uploads only the covers that did not finish.
     */
    private int findNextCoverToUpload(int startIndex) {
        int nextIndex = -1;
        for (int i = startIndex; i < coverList.size(); i++) {
            EditEventCoverInfo info = coverList.get(i);
            if (TextUtils.isEmpty(info.getUrl()) && info.isHaveImage()) {
                nextIndex = i;
                break;
            }
        }
        return nextIndex;
    }

    /**
     * The uploader reports the object key; matching it against the two pending keys decides
     * whether the cover or the editor chain continues.
     */
    @Override
    public void onUploadSuccess(String url) {
        if (coverUploadKey.equals(url)) {
            // The key itself becomes the slot url, later sent as img or slide.
            coverList.get(coverUploadIndex).setUrl(url);
            // While the finished slot lies before the last slot, the search continues from the
            // next slot; past the last new cover the editor chain starts, or with no editor images
            // the publish finishes here.
            if (coverUploadIndex < coverIndex) {
                showLoadingMessage(getString(R.string.upload_pic_list, coverUploadIndex));
                coverUploadIndex = findNextCoverToUpload(coverUploadIndex + 1);
                if (coverUploadIndex == -1) {
                    uploadRichImages();
                } else {
                    coverUploadKey = "templeimg/activity/" + templeId + "-" + buildTimestamp() + RandomUtils.randomDigits(6) + "-" + coverUploadIndex + ".png";
                    OssUploader.getInstance().uploadFile(coverUploadKey, coverList.get(coverUploadIndex).getImagePath(), this);
                }
            } else {
                if (uploadImagePaths.size() > 0) {
                    uploadRichImages();
                } else {
                    AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1);
                    collectCoverUrls();
                    buildContentHtml(contentList);
                    submitActivity();
                }
            }
        } else if (richUploadKey.equals(url)) {
            // Keys are stored in upload order, matching the image order buildContentHtml expects.
            richImageUrls.add(url);
            // Continues until the last path; e.g. with three paths it uploads positions 0, 1 and 2
            // and finishes the publish after the third key arrives.
            if (richUploadIndex < uploadImagePaths.size() - 1) {
                showLoadingMessage(getString(R.string.upload_richtext_list, richUploadIndex));
                richUploadIndex++;
                richUploadKey = "templeimg/activity/" + templeId + "-" + buildTimestamp() + RandomUtils.randomDigits(6) + "-" + richUploadIndex + ".png";
                OssUploader.getInstance().uploadFile(richUploadKey, uploadImagePaths.get(richUploadIndex), this);
            } else {
                AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1);
                collectCoverUrls();
                buildContentHtml(contentList);
                submitActivity();
            }
        }
    }

    @Override
    public void onUploadError() {
        // An error anywhere in either chain resets the shared state and re-enables publish.
        resetPublishState();
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.error_resubmit), 1.5);
    }

    /**
     * Clears the counters, the editor key list, the HTML and the slide list, and re-enables
     * publish, so the next press rebuilds everything; urls already written into cover slots are
     * kept.
     */
    final void resetPublishState() {
        coverUploadIndex = 0;
        richUploadIndex = 0;
        contentHtml = "";
        sliderUrls = null;
        uploadImagePaths.clear();
        richImageUrls.clear();
        publishTextView.setClickable(true);
        hideLoading();
    }

    /**
     * Copies every non-empty cover url in slot order into an array; slot 0 is included, so the
     * main cover is sent both as img and as the first slide.
     */
    private void collectCoverUrls() {
        List<String> temp = new ArrayList<>();
        for (EditEventCoverInfo info : coverList) {
            String url = info.getUrl();
            if (!TextUtils.isEmpty(url)) {
                temp.add(url);
            }
        }
        sliderUrls = new String[temp.size()];
        for (int i = 0; i < sliderUrls.length; i++) {
            sliderUrls[i] = temp.get(i);
        }
    }

    /**
     * Posts the edit using values captured when publish was pressed; with no network or no access
     * token it warns and resets. lat and lng are the event's coordinates or the last map pick,
     * type is always "edit", and the reply goes to EditPublishedEventPublishCallback.
     */
    private void submitActivity() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
            resetPublishState();
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = sharedPreferences.getString("access_token", null);
            String masterId = sharedPreferences.getString("masterId", null);
            if (TextUtils.isEmpty(access_token)) {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.loading_fails), 1);
                resetPublishState();
            } else {
                showLoadingMessage(getString(R.string.publishing));
                RequestParams params = new RequestParams();
                params.put("access_token", access_token);
                params.put("masterid", masterId);
                params.put("activityid", activityId);
                params.put("title", titleText);
                params.put("cost", costText);
                params.put("type", "edit");
                params.put("register_starttime", registerStartTime);
                params.put("register_endtime", registerEndTime);
                params.put("catid", activityCatId);
                params.put("starttime", startTime);
                params.put("endtime", endTime);
                params.put("capacity", peopleNumber);
                params.put("location", locationText);
                params.put("img", coverList.get(0).getUrl());
                params.put("slide", sliderUrls);
                params.put("content", contentHtml);
                params.put("lat", latitude);
                params.put("lng", longitude);
                String url = "https://api.app.example/v2_master/dynamic/activity_new";
                HttpHelper.request(HttpMethod.POST, this, url, params, new EditPublishedEventPublishCallback(this));
            }
        }
    }

    /**
     * Deletes the local image files referenced by cover slots and by the last collected editor
     * paths; slots that hold only a server url have no path and leave nothing to delete.
     */
    final void deleteTempImages() {
        if (coverAdapter != null && coverAdapter.getDataList() != null && coverAdapter.getDataList().size() > 0) {
            for (int i = 0; i < coverAdapter.getDataList().size(); i++) {
                if (FileUtils.isFileExists(coverAdapter.getDataList().get(i).getImagePath())) {
                    FileUtils.deleteFile(coverAdapter.getDataList().get(i).getImagePath());
                }
            }
        }
        if (uploadImagePaths != null && uploadImagePaths.size() > 0) {
            for (int i = 0; i < uploadImagePaths.size(); i++) {
                if (FileUtils.isFileExists(uploadImagePaths.get(i))) {
                    FileUtils.deleteFile(uploadImagePaths.get(i));
                }
            }
        }
    }


    private ViewPager coverViewPager;
    TextView coverTitleText;

    /**
     * Builds the preview popup once, shows it, then refills its pager from the current slots on
     * every call.
     */
    private void showCoverPreview(View anchor) {
        if (coverPopup == null) {
            View contentView = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.temple_authentic_image_layout, null);
            coverPopup = new PopupWindow(contentView, -1, -1);
            coverTitleText = (TextView) contentView.findViewById(R.id.vp_image_title);
            coverViewPager = (ViewPager) contentView.findViewById(R.id.vp_imag);
            hidePopupLayout = (RelativeLayout) contentView.findViewById(R.id.rl_hide_popupwindow);
            hidePopupLayout.setOnClickListener(this);
        }
        coverPopup.setAnimationStyle(R.style.popwin_anim_style);
        coverPopup.setFocusable(true);
        coverPopup.setOutsideTouchable(true);
        coverPopup.setBackgroundDrawable(new BitmapDrawable());
        coverPopup.showAtLocation(anchor, Gravity.CENTER, 0, 50);
        fillCoverPreview();
    }

    private void dismissCoverPreview() {
        if (coverPopup != null) {
            coverPopup.dismiss();
        }
    }

    /**
     * A slot's local path wins over its url: local files are decoded directly, urls go through
     * loadAvatar. Slots with neither are skipped, and if none remain the popup closes again.
     */
    private void fillCoverPreview() {
        int coverSize = coverAdapter.getDataList().size();
        if (coverSize > 0) {
            coverImageViews = new ArrayList<>();
            for (int i = 0; i < coverSize; i++) {
                if (!TextUtils.isEmpty(coverAdapter.getDataList().get(i).getImagePath())) {
                    ImageView imageView = new ImageView(context);
                    Bitmap bitmap = BitmapUtils.loadBitmap(coverAdapter.getDataList().get(i).getImagePath());
                    imageView.setImageBitmap(bitmap);
                    coverImageViews.add(imageView);
                } else if (!TextUtils.isEmpty(coverAdapter.getDataList().get(i).getUrl())) {
                    ImageView imageView = new ImageView(context);
                    loadAvatar(imageView, coverAdapter.getDataList().get(i).getUrl());
                    coverImageViews.add(imageView);
                }
            }
            if (coverImageViews.size() < 1) {
                dismissCoverPreview();
            } else {
                coverPagerAdapter = new BannerPagerAdapter(context, coverImageViews);
                coverViewPager.setAdapter(coverPagerAdapter);
                // The page listener receives this activity, which owns coverTitleText.
                coverViewPager.setOnPageChangeListener(new EditPublishedEventPageChangeListener(this));
            }
        }
    }

    /**
     * Paths starting with "http" are used as they are and others get ApiConfig.baseUrl in front;
     * an empty path loads an empty url with the default options.
     */
    private void loadAvatar(ImageView imageView, String mainImgPath) {
        String url = "";
        if (!TextUtils.isEmpty(mainImgPath)) {
            if (mainImgPath.startsWith("http")) {
                url = mainImgPath;
            } else {
                url = ApiConfig.baseUrl + mainImgPath;
            }
        }
        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending camera file path, which initPage reads back after recreation.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics starts on resume and ends in onPause.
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
        // Cancels HTTP requests registered for this activity when it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
