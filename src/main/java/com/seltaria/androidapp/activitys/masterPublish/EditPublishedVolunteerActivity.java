/*
 * Lets a user edit and resubmit a volunteer event that arrives as JSON in the launching intent.
 * The form, cover slots and rich text body are filled from that bean. Body images are downloaded
 * one at a time to numbered local files, then text and images are put back into the editor through
 * chained handler messages. New cover or body images come from the camera or gallery, pass through
 * a crop activity and are kept as local files. Publishing validates the form, uploads new cover
 * images and then body images one after another through OssUploader, builds the slide list and
 * HTML content, and posts the edit request.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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

import com.amap.api.maps2d.model.LatLng;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.PublishGoogleMapActivity;
import com.seltaria.androidapp.activitys.PublishMapActivity;
import com.seltaria.androidapp.bean.APIResult;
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
import com.seltaria.androidapp.util.http.JsonRequestCallback;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.view.richtext.RichTextEditor;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity is its own listener for clicks, touches, image downloads, reverse geocoding, file
 * uploads and cover slot taps, so most flows below continue in these callback methods rather than
 * by returning values.
 */
public class EditPublishedVolunteerActivity extends BaseFrameActivity implements View.OnClickListener, View.OnTouchListener,
        ImageLoadingListener, AddressGeocoder.AddressCallback, OssUploader.UploadListener, CoverPreviewAdapter.OnCoverPreviewClickListener {
    Context activity;
    /**
     * Folder on external storage that receives camera shots. Crop output, compressed images and
     * downloaded body images go to the same folder, whose path is also built by string
     * concatenation elsewhere.
     */
    private static final File SAVE_DIR = new
            File(Environment.getExternalStorageDirectory() + "/智慧寺院");

    private RelativeLayout backLayout;
    private TextView titleView;
    private RecyclerView coverRecycler;
    private EditText titleEdit,peopleEdit,addressEdit,streetEdit;
    private TextView registerStartView,registerEndView,startTimeView,endTimeView;
    private TimePickerView timePicker;
    private ImageView clickedCoverView;
    private Bitmap coverBitmap = null;
    private String coverImagePath;
    /**
     * Index of the cover slot the user last tapped while picking. startCoverUpload overwrites it
     * with the last slot index, and onUploadSuccess then uses it as the end of the cover upload
     * loop.
     */
    private int coverIndex;
    private String title,peopleNumber,registerStartText,registerEndText,startTimeText,endTimeText,locationText,streetText,address;
    /**
     * fileTimestamp is set by cropImage and read back in onActivityResult to find the cropped
     * file, so one crop must finish before another starts. templeId is read from preferences for
     * the upload keys.
     */
    private String fileTimestamp,templeId;
    private CoverPreviewAdapter coverAdapter;
    private PopupWindow photoPopup;
    /**
     * Event being edited, parsed from the editApiListBean extra; its aid becomes volunteerId for
     * the submit request.
     */
    private ActivityOrVolunteerListInfo.ApiListBean volunteerBean;
    private String volunteerId;
    private String[] imageUrls;
    /**
     * Snapshot of the adapter's slot list taken at publish time; upload results write the returned
     * keys into these same objects.
     */
    private List<EditEventCoverInfo> coverInfos;
    private ImageLoader imageLoader;

    /**
     * True while the user is choosing a cover image and false for a body image. It decides the
     * crop aspect and file name in cropImage, and which branch handles the crop result.
     */
    private boolean pickingCover = false;
    private final int cropRequestCode = 1025;
    private File cameraFile;
    private double latitude;
    private double longitude;
    private LatLng latLng;
    List<EditData> detailData = new ArrayList<>();
    private List<String> detailImagePaths = new ArrayList<>();
    RichTextEditor richEditor;
    LinearLayout photoBottomLayout;
    private View pickImageButton;
    private View cameraImageButton;
    private LinearLayout cancelImageLayout;
    TextView publishText;
    /**
     * Suffix for body image crop files, such as <fileTimestamp>2.jpg when it is 2.
     * prepareRichImages sets it to the number of downloaded images, and each inserted crop raises
     * it by one.
     */
    private int richImageCount = 0;
    /**
     * Slot index and list index of the file currently uploading; resetUploadState sets both back
     * to 0.
     */
    private int coverUploadIndex = 0;
    private int richUploadIndex = 0;
    /**
     * Keys sent with the latest cover and body uploads. onUploadSuccess compares the returned path
     * with them to tell which chain the callback belongs to.
     */
    private String coverUploadKey = "";
    private String richUploadKey = "";
    /**
     * Upload keys of body images in the order they finished. This matches the order of image items
     * in detailData, because detailImagePaths is built in that order.
     */
    private List<String> uploadedRichUrls = new ArrayList<>();
    /**
     * HTML body that buildContentHtml builds by appending, so it must be emptied through
     * resetUploadState before another build.
     */
    private String contentHtml = "";
    private PopupWindow previewPopup;
    private RelativeLayout hidePreviewLayout;
    private ViewPager previewPager;
    TextView previewTitle;
    private BannerPagerAdapter previewAdapter;
    List<ImageView> previewViews;

    @Override
    protected void initPage(Bundle saveInstanceState) {
        setContentLayout(R.layout.activity_edit_published_volunteer);
        activity = this;
        // Restores the camera target path. onActivityResult for a camera shot reads cameraFile,
        // and the activity may have been recreated while the camera app was in front.
        if (saveInstanceState != null && saveInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(saveInstanceState.getString("cameraFile"));
        }
        /* 页面控件初始化 */
        bindViews();

        /* 编辑接受传递信息的 volunteerBean */
        if (getIntent() != null) {
            // The bean arrives as a JSON string and is decoded with Gson into the list bean type.
            String beanJson = getIntent().getStringExtra("editApiListBean");
            volunteerBean = new Gson().fromJson(beanJson, ActivityOrVolunteerListInfo.ApiListBean.class);
            /* 为 view 控件赋值 */
            initEditTexts(volunteerBean);
        } else {
            // Without an intent the cover list is built from null, which setImageList turns into
            // four empty slots.
            List<EditEventCoverInfo> coverInfos = null;
            setImageList(coverInfos);
        }

        // Hides the soft keyboard on touches of the rich editor; returning false leaves the touch
        // to the editor itself.
        richEditor.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftInputFromActivity(EditPublishedVolunteerActivity.this);
                return false;
            }
        });

        // lastFocusEdit is a static field of RichTextEditor. Each finger lift on it rebuilds
        // detailData from the editor, so the list follows typed text.
        RichTextEditor.lastFocusEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    refreshDetailData();
                }

                return false;
            }
        });

        // Checks storage access when the page opens. pickSource is still -1 here, so a later grant
        // resumes no pick.
        PermissionUtils.checkStoragePermission(activity);
    }

    @Override
    public void onAddressResolved(AddressGeocoder.GeocodedAddress addressInfo2) {
        // Joins province, city-or-province and formatted address with no separator, stores the
        // result as locationText and puts the cursor at the end of the field.
        String addressText = addressInfo2.getProvince()+addressInfo2.getCityOrProvince()
                +addressInfo2.getFormatAddress();
        locationText = addressText;
        addressEdit.setText(addressText);
        addressEdit.setSelection(addressEdit.getText().toString().length());
    }

    @Override
    public void onAddressFailed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results and the denial text to handlePermissionResult, which resumes the
        // action recorded in pickSource.
        handlePermissionResult(activity, requestCode, grantResults, getString(R.string.reject_pic));
    }

    /**
     * Request 10001 reads two grant results, at indexes 0 and 1. pickSource records which button
     * asked. 1 is camera and 2 is gallery from the cover popup, both of which close the popup. 3
     * is camera and 4 is gallery for the rich editor. On denial, pickSource 0 closes the page, and
     * 1 and 2 close the popup. The denial hint is shown in every case. An interrupted request
     * returns no results and is ignored.
     */
    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String rejectHint) {
        if (requestCode == 10001 && grantResults.length > 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                switch (pickSource) {
                    case 1:
                        takeCamera();
                        dismissPhotoPopup();
                        break;
                    case 2:
                        // Gallery picks use request 1023, so onActivityResult passes the chosen
                        // image on to cropImage.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 1023);
                        dismissPhotoPopup();
                        break;
                    case 3:
                        takeCamera();
                        break;
                    case 4:
                        Intent i = new Intent(Intent.ACTION_PICK);
                        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(i, 1023);
                        break;
                    default:
                        break;
                }
            } else {
                switch (pickSource) {
                    case 0:
                        this.finish();
                        break;
                    case 1:
                    case 2:
                        dismissPhotoPopup();
                        break;
                    default:
                        break;
                }
                PermissionUtils.showPermissionDenied(context, rejectHint);
            }
        }
    }

    /**
     * Finds every view and wires its listeners. setupCoverRecycler runs here so that coverAdapter
     * exists before initPage calls setImageList.
     */
    private void bindViews() {
        imageLoader = ImageLoader.getInstance();
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        coverRecycler =  (RecyclerView) findViewById(R.id.edit_volunteer_img_rv);
        setupCoverRecycler();
        titleEdit = (EditText) findViewById(R.id.edit_title_et);
        peopleEdit = (EditText) findViewById(R.id.volunteer_num_et);
        addressEdit = (EditText) findViewById(R.id.province_and_city_et);
        streetEdit = (EditText) findViewById(R.id.street_et);
        titleEdit.setOnTouchListener(this);
        peopleEdit.setOnTouchListener(this);
        addressEdit.setOnTouchListener(this);
        streetEdit.setOnTouchListener(this);
        registerStartView = (TextView) findViewById(R.id.entry_start_time_tv);
        registerEndView = (TextView) findViewById(R.id.entry_end_time_tv);
        startTimeView = (TextView) findViewById(R.id.start_time_tv);
        endTimeView = (TextView) findViewById(R.id.end_time_tv);
        registerStartView.setOnClickListener(this);
        registerEndView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        photoBottomLayout = (LinearLayout) findViewById(R.id.photo_bottom_title_ll);
        richEditor = (RichTextEditor) findViewById(R.id.richEditor);
        pickImageButton = findViewById(R.id.pick_image);
        cameraImageButton = findViewById(R.id.cameia_image);
        cancelImageLayout = (LinearLayout) findViewById(R.id.cancel_image_ll);
        pickImageButton.setOnClickListener(this);
        cameraImageButton.setOnClickListener(this);
        cancelImageLayout.setOnClickListener(this);
        findViewById(R.id.preview_tv).setOnClickListener(this);
        publishText = (TextView) findViewById(R.id.publish_activity_tv);
        publishText.setOnClickListener(this);
        findViewById(R.id.hide_keyboard_ll).setOnClickListener(this);
    }

    /**
     * Builds the adapter's slot list. Fewer than four entries are padded with empty slots numbered
     * by position, and four or more get one extra empty slot. For example, 2 images give 2 + 2 = 4
     * slots and 5 images give 6. Either way the list always ends with an empty slot.
     */
    private void setImageList(List<EditEventCoverInfo> coverInfos) {
        if (coverInfos == null) {
            coverInfos = new ArrayList<>();
        }

        if (coverInfos.size() < 4) {
            int allcount = 4;
            int curCount = coverInfos.size();
            for (int i = curCount; i < allcount; i++) {
                EditEventCoverInfo coverInfo = new EditEventCoverInfo();
                coverInfo.setPosition(i);
                coverInfos.add(coverInfo);
            }
        } else {
            EditEventCoverInfo newOne = new EditEventCoverInfo();
            coverInfos.add(newOne);
        }
        // The adapter's old items are cleared first, so repeated calls replace the list rather
        // than add to it.
        coverAdapter.clearData();
        coverAdapter.addItems(coverInfos);
    }

    /**
     * Copies the bean into the form. Dates come as numeric timestamps and are shown as yyyy-MM-dd.
     * Cover slot 0 holds the main image, followed by the slider images in order.
     */
    private void initEditTexts(ActivityOrVolunteerListInfo.ApiListBean bean) {
        volunteerId = bean.getAid();
        titleEdit.setText(bean.getTitle());
        titleEdit.setSelection(titleEdit.getText().toString().length());
        peopleEdit.setText(bean.getPeople_number());
        peopleEdit.setSelection(peopleEdit.getText().toString().length());
        registerStartView.setText(TimeFormatter.formatTimestamp(AppUtils.parseLongSafe
                (bean.getRegister_starttime()),"yyyy-MM-dd"));
        registerEndView.setText(TimeFormatter.formatTimestamp(AppUtils.parseLongSafe
                (bean.getRegister_endtime()),"yyyy-MM-dd"));
        startTimeView.setText(TimeFormatter.formatTimestamp(AppUtils.parseLongSafe
                (bean.getStarttime()),"yyyy-MM-dd"));
        endTimeView.setText(TimeFormatter.formatTimestamp(AppUtils.parseLongSafe
                (bean.getEndtime()),"yyyy-MM-dd"));
        streetEdit.setText(bean.getLocation());
        streetEdit.setSelection(streetEdit.getText().toString().length());
        List<EditEventCoverInfo> coverInfos = new ArrayList<>();
        EditEventCoverInfo coverInfo = new EditEventCoverInfo();
        coverInfo.setUrl(bean.getImg());
        coverInfos.add(coverInfo);
        List<ActivityOrVolunteerListInfo.ApiListBean.SliderBean> sliderBeans = bean.getSlider();
        for (int i = 0; i < sliderBeans.size(); i ++) {
            EditEventCoverInfo slideCoverInfo = new EditEventCoverInfo();
            slideCoverInfo.setUrl(sliderBeans.get(i).getImg());
            coverInfos.add(slideCoverInfo);
        }
        setImageList(coverInfos);
        // Reverse geocoding starts only when both coordinates are present; its result fills the
        // province-and-city field through onAddressResolved.
        if (!TextUtils.isEmpty(bean.getLat()) && !TextUtils.isEmpty(bean.getLng())) {
            latitude = AppUtils.parseDoubleSafe(bean.getLat());
            longitude = AppUtils.parseDoubleSafe(bean.getLng());
            latLng = new LatLng(latitude,longitude);
            AddressGeocoder addressGeocoder = new AddressGeocoder();
            addressGeocoder.setListener(this);
            addressGeocoder.searchAddress(this,latLng);
        }
        // The stored detail is parsed into text and image items. Image downloads start only when
        // some network is available; otherwise a warning is shown and the editor stays empty.
        detailData = com.seltaria.androidapp.util.ContentParser.parseContent(bean.getDetail());
        if (detailData != null && detailData.size() > 0) {
            if (NetworkUtils.isNetworkAvailable(activity)
                    || NetworkUtils.isWifiConnected(activity)) {
                prepareRichImages(detailData);
            } else {
                AppUtils.showWarningSnackbarTimed(activity,
                        getString(R.string.connect_network_fails),1.0);
            }
        }
    }

    /**
     * Image paths found in the parsed detail, in document order. The n-th one is downloaded to
     * rich_image_<n>.jpg, and insertDetailItem reads the files back by the same numbering.
     */
    List<String> richImagePaths = new ArrayList<>();

    /**
     * Collects image paths and starts the first download. With no images it hides the loader and
     * sends 2001 at once, so text items are still inserted.
     */
    protected void prepareRichImages(List<EditData> detailData) {
        showLoadingMessage(getString(R.string.loading_data));

        for (EditData data : detailData) {
            if (!TextUtils.isEmpty(data.imagePath)) {
                Log.d("RichEditor","commit imgePath=" + data.imagePath);
                richImagePaths.add(data.imagePath);
            }
        }

        if (richImagePaths != null && richImagePaths.size() > 0) {
            richImageCount = richImagePaths.size();
            uploadRichImage(richImagePaths,0);
        } else {
            hideLoading();
            handler.sendEmptyMessage(2001);
        }
    }

    /**
     * Starts the download for index i only. The next index is requested from onLoadingComplete or
     * onLoadingFailed via 30002, so the images are fetched one at a time and in order.
     */
    void uploadRichImage(List<String> imagePathArray, int i) {
        if (imagePathArray != null && imagePathArray.size() > 0 && i < imagePathArray.size()) {
            if (i == 0) {
                showLoadingMessage(getString(R.string.loading_data));
            }

            String path = imagePathArray.get(i);
            if (!TextUtils.isEmpty(path)) {
                // Absolute URLs are used as they are, and server paths get ApiConfig.baseUrl in
                // front. A new ImageView is only a target; the bitmap itself arrives through this
                // activity's ImageLoadingListener methods.
                if (path.startsWith("http")) {
                    ImageOptions.getInstance(activity).displayImage(path,new ImageView(activity),this);
                } else {
                    ImageOptions.getInstance(activity).displayImage(ApiConfig.baseUrl + path,
                            new ImageView(activity),this);
                }
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Clears any file left under the current index. No new file is written for a failed
        // download, but the chain still moves on so the remaining images are fetched.
        File file = new File(Environment.getExternalStorageDirectory() + "/智慧寺院/" + "rich_image_" + richImageIndex + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        // At the last index the download chain ends, and 2001 starts inserting the editor items
        // 100 ms later. Otherwise the index moves on and 30002 requests the next download.
        if (richImageIndex == richImagePaths.size() - 1) {
            hideLoading();
            handler.sendEmptyMessageDelayed(2001,100);
        } else {
            richImageIndex ++;
            handler.sendEmptyMessageDelayed(30002, 100);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
        // Removes an existing file with this index before the downloaded bitmap is saved under the
        // same name.
        File file = new File(Environment.getExternalStorageDirectory() + "/智慧寺院/" + "rich_image_" + richImageIndex + ".jpg");
        if (file.exists()) {
            file.delete();
        }

        BitmapUtils.saveBitmap(loadedImage, "rich_image_" + richImageIndex + ".jpg", activity);

        if (richImageIndex == richImagePaths.size() - 1) {
            hideLoading();
            handler.sendEmptyMessageDelayed(2001,100);
        } else {
            richImageIndex ++;
            handler.sendEmptyMessageDelayed(30002, 100);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled download is handled like a failure, so the chain still advances.
        onLoadingFailed(imageUri, view, null);
    }

    /**
     * Index of the image being downloaded. onLoadingComplete and onLoadingFailed advance it, and
     * it names the saved file.
     */
    int richImageIndex = 0;
    /**
     * Inserts one parsed item into the editor and schedules the next one through message 30001,
     * one step per 100 ms, until the index passes the end. Text goes in at the position of the
     * focused edit. Image items take the files rich_image_0.jpg, rich_image_1.jpg and so on in
     * order, capped at the number of image paths. For example, the items text, image, text produce
     * text, rich_image_0.jpg, text.
     */
    void insertDetailItem(List<EditData> detailData, int i) {
        if (detailData != null && detailData.size() > 0 && i < detailData.size()) {
            EditData data = detailData.get(i);
            if (data != null && !TextUtils.isEmpty(data.inputStr)) {
                int editId = richEditor.allLayout.indexOfChild(RichTextEditor.lastFocusEdit);
                richEditor.addEditTextAtIndex(editId,data.inputStr);

            } else if (data != null && !TextUtils.isEmpty(data.imagePath)){
                if (insertedImageCount < richImagePaths.size()) {

                    String fileName = "rich_image_" + insertedImageCount + ".jpg";
                    richEditor.insertImage(Environment.getExternalStorageDirectory() + "/智慧寺院/" + fileName);
                    insertedImageCount ++;
                }
            }
            // The index and the message advance only while an item remains, and that is what ends
            // the chain.
            detailInsertIndex ++;
            handler.sendEmptyMessageDelayed(30001,100);
        }

    }

    /**
     * Next detailData position to insert; the handler passes it to insertDetailItem.
     */
    int detailInsertIndex = 0;
    /**
     * Number of downloaded images already placed in the editor.
     */
    private int insertedImageCount = 0;

    /**
     * Horizontal cover list. Nested scrolling is off so the list does not join the outer scroll.
     */
    private void setupCoverRecycler() {
        coverRecycler.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverRecycler.setLayoutManager(manager);
        coverRecycler.setNestedScrollingEnabled(false);
        coverAdapter = new CoverPreviewAdapter(activity);
        coverAdapter.setListener(this);
        coverRecycler.setAdapter(coverAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Local cover and body image files are removed before the page closes without
                // submitting.
                deleteTempFiles();
                finish();
                break;
            case R.id.hide_keyboard_ll:
                KeyboardUtils.hideSoftInputFromActivity(this);
                break;
            case R.id.entry_start_time_tv:
                showDatePicker(registerStartView);
                break;
            case R.id.entry_end_time_tv:
                showDatePicker(registerEndView);
                break;
            case R.id.start_time_tv:
                showDatePicker(startTimeView);
                break;
            case R.id.end_time_tv:
                showDatePicker(endTimeView);
                break;
            case R.id.preview_tv:
                // The preview popup is only built when the adapter is not empty.
                if (!coverAdapter.isEmpty()) {
                    showPreviewPopup(v);
                }
                break;
            case R.id.publish_activity_tv:
                // Publishing copies every field into the activity's fields, which submitVolunteer
                // later sends.
                title = titleEdit.getText().toString();
                peopleNumber = peopleEdit.getText().toString();
                registerStartText = registerStartView.getText().toString();
                registerEndText = registerEndView.getText().toString();
                startTimeText = startTimeView.getText().toString();
                endTimeText = endTimeView.getText().toString();
                locationText = addressEdit.getText().toString();
                streetText = streetEdit.getText().toString();
                // address and streetText both come from the street field. The request's location
                // is sent from address, while locationText from the province field is only used
                // for validation.
                address = streetEdit.getText().toString();
                // 志愿者人数，填写时不能为 0
                int num = 0;
                if (!TextUtils.isEmpty(peopleNumber)) {
                    num = AppUtils.parseIntSafe(peopleNumber);
                }
                // The editor content is read again before validation, so an empty body is caught
                // by the detailData check below.
                refreshDetailData();

                // Checks run in this order, and only the first failing one shows a message: title,
                // people count (present, then not parsing to 0), the four dates, a cover image in
                // slot 0, both address fields, body content.
                if (TextUtils.isEmpty(title)) {
                    AppUtils.showWarningSnackbarTimed(activity,getString(R.string.input_volunteer_title),1.0);
                } else if (TextUtils.isEmpty(peopleNumber)) {
                    AppUtils.showWarningSnackbarTimed(activity,getString(R.string.input_volunteer_people_number),1.0);
                } else if (!TextUtils.isEmpty(peopleNumber)  && num == 0) {
                    AppUtils.showWarningSnackbarTimed(activity,getString(R.string.input_volunteer_people_number_to_zero),1.0);
                } else if (TextUtils.isEmpty(registerStartText)) {
                    AppUtils.showWarningSnackbarTimed(activity,getString(R.string.input_activity_register_start_time),1.0);
                } else if (TextUtils.isEmpty(registerEndText)) {
                    AppUtils.showWarningSnackbarTimed(activity,getString(R.string.input_activity_register_end_time),1.0);
                } else if (TextUtils.isEmpty(startTimeText)) {
                    AppUtils.showWarningSnackbarTimed(activity,getString(R.string.input_activity_start_time),1.0);
                } else if (TextUtils.isEmpty(endTimeText)) {
                    AppUtils.showWarningSnackbarTimed(activity,getString(R.string.input_activity_end_time),1.0);
                } else if (!((EditEventCoverInfo) coverAdapter.getDataList().get(0)).isHaveImage()) {
                    AppUtils.showWarningSnackbarTimed(activity,getString(R.string.upload_volunteer_surface),1.0);
                } else if (TextUtils.isEmpty(locationText)
                        || TextUtils.isEmpty(streetText)) {
                    AppUtils.showWarningSnackbarTimed(activity,getString(R.string.input_volunteer_address),1.0);
                } else if (detailData.size() == 0) {
                    AppUtils.showWarningSnackbarTimed(activity,getString(R.string.edit_volunteer_content),1.0);
                } else {
                    // The path list is cleared before it is refilled, so pressing publish again
                    // does not list images twice.
                    detailImagePaths.clear();
                    collectImagePaths();

                    startCoverUpload();
                }
                break;
            case R.id.pick_image:
                richEditor.hideKeyBoard();
                // pickingCover is cleared so the crop result goes into the rich editor. pickSource
                // is set before the permission check so that handlePermissionResult can open the
                // gallery once access is granted.
                pickingCover = false;
                pickSource = 4;

                if (PermissionUtils.checkStoragePermission(activity)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                }

                break;
            case R.id.cameia_image:
                richEditor.hideKeyBoard();
                pickingCover = false;
                // Same as the gallery case, but pickSource 3 makes a later grant open the camera.
                pickSource = 3;
                if (PermissionUtils.checkCameraPermission(activity)) {
                    takeCamera();
                }
                break;
            case R.id.cancel_image_ll:
                richEditor.hideKeyBoard();
                photoBottomLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                // Closing the source popup without choosing clears the cover flag set by
                // onCoverPreviewClick.
                pickingCover = false;
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:
                // pickingCover stays true from onCoverPreviewClick, so the shot is cropped as a
                // cover. The popup closes here only if permission was already granted; otherwise
                // handlePermissionResult closes it.
                pickSource = 1;
                if (PermissionUtils.checkCameraPermission(activity)) {
                    takeCamera();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn:
                pickSource = 2;
                if (PermissionUtils.checkStoragePermission(activity)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                    dismissPhotoPopup();
                }
                break;
            case R.id.rl_hide_popupwindow:
                dismissPreviewPopup();
                break;
            default:

                break;
        }
    }

    /**
     * One picker is created lazily and reused for all four date fields. It opens at the field's
     * current value when that parses as yyyy-MM-dd HH:mm, and otherwise at the current time.
     */
    private void showDatePicker(final TextView dateTV) {
        if (timePicker == null) {
            timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        }

        String nowTime = dateTV.getText().toString();

        if (!TextUtils.isEmpty(nowTime)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date selectedTime = null;
            try {
                selectedTime = format.parse(nowTime);
                timePicker.showAtLocation(dateTV, Gravity.BOTTOM, 0, 0, selectedTime);
            } catch (ParseException e) {
                e.printStackTrace();
                // 文本无法按该格式解析时，以当前时间打开选择器
                timePicker.showAtLocation(dateTV, Gravity.BOTTOM, 0, 0, new Date());
            }
        } else {
            timePicker.showAtLocation(dateTV, Gravity.BOTTOM, 0, 0, new Date());
        }


        // The listener is replaced on every call, so the picked date, written as yyyy-MM-dd, goes
        // to whichever field opened the picker last.
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                dateTV.setText(formatter.format(date));
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                switch (view.getId()) {
                    case R.id.edit_title_et:
                        photoBottomLayout.setVisibility(View.GONE);
                        break;
                    case R.id.province_and_city_et:
                        Intent in;
                        // Which map screen opens depends on AppUtils.isMainlandChina; both are
                        // started with the same request code.
                        if (AppUtils.isMainlandChina()) {
                            in = new Intent(activity,PublishMapActivity.class);
                        } else {
                            in = new Intent(activity,PublishGoogleMapActivity.class);
                        }

                        startActivityForResult(in, 1021);
                        photoBottomLayout.setVisibility(View.GONE);
                        break;
                    case R.id.street_et:
                        photoBottomLayout.setVisibility(View.GONE);
                        break;
                    case R.id.volunteer_num_et:
                        photoBottomLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCoverPreviewClick(View view, int position) {
        if (view != null) {
            clickedCoverView = (ImageView) view;
            pickingCover = true;
            coverIndex = position;
            showPhotoPopup(view);
        }
    }

    /**
     * Makes sure the folder exists, points the camera at a new timestamped file and keeps that
     * file in cameraFile for the 1022 result.
     */
    protected void takeCamera() {
        try {
            SAVE_DIR.mkdirs();
            cameraFile = new File(SAVE_DIR, createCameraFileName());
            startActivityForResult(createCaptureIntent(cameraFile), 1022);
        } catch (ActivityNotFoundException e) {
            // 没有可用的相机应用时不做处理
        }
    }

    private Intent createCaptureIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * Produces a name such as IMG_<yyyyMMdd_HHmmss>.jpg in the device time zone.
     */
    private String createCameraFileName() {
        Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        sdf.setTimeZone(TimeZone.getDefault());
        String dateStr = sdf.format(curDate);

        StringBuilder sb = new StringBuilder();
        sb.append(dateStr);
        sb.append(".jpg");

        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1023 && data != null) {
            //打开相册
            Uri uri = data.getData();
            if (uri != null) {
                cropImage(uri);
            }
        } else if (requestCode == 1022) {
            //打开相机
            File file = new File(cameraFile.getAbsolutePath());
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                cropImage(uri);
            }
        } else if (requestCode == this.cropRequestCode) {
            // The cover crop was saved as <fileTimestamp>.jpg; it is decoded, compressed and saved
            // back under that name.
            if (pickingCover) {
                coverBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                        + "/智慧寺院/" + fileTimestamp + ".jpg");
                coverBitmap = BitmapUtils.compressBitmap(coverBitmap);
                BitmapUtils.saveBitmap(coverBitmap,
                        fileTimestamp + ".jpg", activity);

                // The slot gets the local path and loses its URL, which makes findNextCoverIndex
                // select it for upload. Filling the last slot appends a new empty one, so an empty
                // slot stays at the end.
                if (coverBitmap != null) {
                    coverImagePath = Environment.getExternalStorageDirectory()
                            + "/智慧寺院/" + fileTimestamp + ".jpg";
                    clickedCoverView.setImageBitmap(coverBitmap);

                    List<EditEventCoverInfo> coverInfos = coverAdapter.getDataList();
                    coverInfos.get(coverIndex).setImagePath(coverImagePath);
                    coverInfos.get(coverIndex).setUrl(null);
                    if (coverInfos.size() - 1 == coverIndex) {
                        EditEventCoverInfo newOne = new EditEventCoverInfo();
                        coverAdapter.addItem(newOne);
                    }
                }
                pickingCover = false;
            } else {
                // Body crops are named <fileTimestamp><richImageCount>.jpg, for example T3.jpg
                // when the count is 3. After insertion the count goes up, so the next crop gets
                // another suffix.
                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                        + "/智慧寺院/" + fileTimestamp + richImageCount + ".jpg");
                bitmap = BitmapUtils.compressBitmap(bitmap);
                BitmapUtils.saveBitmap(bitmap, fileTimestamp + richImageCount + ".jpg",
                        activity);
                if (bitmap != null) {
                    String fileName = Environment.getExternalStorageDirectory() + "/智慧寺院/" + fileTimestamp
                            + richImageCount + ".jpg";
                    insertRichImage(fileName);
                    richImageCount ++;
                }
            }

        } else if (requestCode == 1021 && data != null) {
            String address = data.getStringExtra("DetailAddress");
            String temp = data.getStringExtra("ProvinceAddress");
            // The coordinates fall back to the defaults written here when the map screen leaves
            // them out. The same joined text goes into both address fields.
            latitude = data.getDoubleExtra("lat",39.54);
            longitude = data.getDoubleExtra("lng",116.23);
            addressEdit.setText(temp + address);
            addressEdit.setSelection(addressEdit.getText().toString().length());
            streetEdit.setText(temp + address);
            streetEdit.setSelection(streetEdit.getText().toString().length());

        }
    }

    /**
     * Sends the image to an app that handles the camera crop action and asks for the result as a
     * JPEG file rather than returned data. A new fileTimestamp is taken here, and onActivityResult
     * relies on it and on pickingCover being unchanged when request 1025 returns. Covers are
     * cropped at 4:3 and saved as <fileTimestamp>.jpg; body images have no fixed aspect and get
     * the richImageCount suffix.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);

        File dirFile = new File(Environment.getExternalStorageDirectory()
                + "/智慧寺院");
        if(!dirFile.exists()){
            dirFile.mkdir();
        }

        fileTimestamp = "" + TimeUtils.now();

        Uri saveUri;
        if (pickingCover) {
            saveUri = Uri.fromFile(new File(
                    Environment.getExternalStorageDirectory() + "/智慧寺院/" + fileTimestamp + ".jpg"));
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);
        } else {
            saveUri = Uri.fromFile(new File(
                    Environment.getExternalStorageDirectory() + "/智慧寺院/" + fileTimestamp + richImageCount + ".jpg"));
        }

        intent.putExtra("output", saveUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(intent, cropRequestCode);
        } catch (ActivityNotFoundException e) {
            // 没有可用的裁剪应用时不做处理
        }
    }

    private void insertRichImage(String filePathName) {
        richEditor.insertImage(filePathName);
    }

    /**
     * 显示选择图片来源的弹窗
     */
    private void showPhotoPopup(View v) {

        // The popup is inflated and wired once, then reused; its buttons send clicks to onClick.
        if (photoPopup == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(
                    R.layout.popwindow_photo_layout, null);

            photoPopup = new PopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layout.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            layout.findViewById(R.id.camera_btn).setOnClickListener(this);
            layout.findViewById(R.id.photo_btn).setOnClickListener(this);
            layout.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }

        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        // A non-null background together with outside touch lets a tap outside the popup close it.
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * Appends the body as HTML to contentHtml. Text items have their newlines turned into <br/>,
     * changing the item in place, and end with <br/>; for example a\nb becomes a<br/>b<br/>. Each
     * image item takes the next entry of uploadedRichUrls, so the j-th image matches the j-th
     * uploaded key. It becomes an img tag with ApiConfig.baseUrl in front and fixed w and h
     * attributes.
     */
    protected void buildContentHtml(List<EditData> detailData) {

        int j = 0;
        for (int i = 0; i < detailData.size(); i ++) {
            EditData data = detailData.get(i);
            if (data != null && !TextUtils.isEmpty(data.inputStr)) {
                data.inputStr = data.inputStr.replaceAll("\\n", "<br/>");
                contentHtml += data.inputStr + "<br/>";
            } else if (data != null && !TextUtils.isEmpty(data.imagePath)){
                String path = uploadedRichUrls.get(j);
                contentHtml += "<img src=\"" + ApiConfig.baseUrl + path + "\"" + " w=\"240\" h=\"321\"/><br/>";
                j ++;
            }
        }
    }

    /**
     * Lists body image paths in document order. This order sets both the upload sequence and the
     * matching in buildContentHtml.
     */
    private void collectImagePaths() {
        for (int j = 0; j < detailData.size(); j ++) {
            String path = detailData.get(j).imagePath;
            if (!TextUtils.isEmpty(path)) {
                detailImagePaths.add(path);
            }
        }
    }

    /**
     * Rebuilds detailData in place from the editor, keeping the same list object, and drops a last
     * item that has neither text nor image.
     */
    private void refreshDetailData() {
        detailData.clear();
        detailData.addAll(richEditor.buildEditData());
        if (detailData.size() > 0 && detailData.get(detailData.size() -1) != null) {
            EditData data = detailData.get(detailData.size() -1);
            if (TextUtils.isEmpty(data.inputStr) && TextUtils.isEmpty(data.imagePath)) {
                detailData.remove(detailData.size() -1);
            }
        }
    }

    /**
     * Time part of the upload keys, fourteen digits in the device time zone.
     */
    private String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getDefault());
        return TimeUtils.format(sdf);
    }

    /**
     * Starts the upload chain, and the publish button stays disabled until resetUploadState. Cover
     * slots that need upload have a local image and no URL; if there are none, the body image
     * chain starts directly. Keys look like templeimg/activity/<templeId>-<yyyyMMddHHmmss><6
     * random digits>-<slot>.png, so slot 2 ends in -2.png.
     */
    private void startCoverUpload() {
        coverInfos = coverAdapter.getDataList();
        coverIndex = coverInfos.size() -1;
        publishText.setClickable(false);
        showLoadingMessage(getString(R.string.uploading_surface));
        templeId = getSharedPreferences("user_info",
                Context.MODE_PRIVATE).getString("templeId",
                null);

        coverUploadIndex = findNextCoverIndex(0);
        if (coverUploadIndex == -1) {
            uploadNextRichImage();
        } else {
            StringBuilder keybuilder = new StringBuilder();
            keybuilder.append("templeimg/activity/");
            keybuilder.append(templeId).append('-');
            keybuilder.append(currentTimestamp());
            keybuilder.append(RandomUtils.randomDigits(6));
            keybuilder.append('-').append(coverUploadIndex);
            keybuilder.append(".png");
            coverUploadKey = keybuilder.toString();

            OssUploader.getInstance().uploadFile(coverUploadKey,
                    coverInfos.get(coverUploadIndex).getImagePath(), this);
        }
    }

    /**
     * Uploads the first body image. With none, it finishes instead: it builds the slide array and
     * HTML and submits. Later body images are sent from onUploadSuccess.
     */
    private void uploadNextRichImage() {
        if (detailImagePaths.size() > 0) {
            templeId = getSharedPreferences("user_info",
                    Context.MODE_PRIVATE).getString("templeId",
                    null);
            StringBuilder keybuilder = new StringBuilder();
            keybuilder.append("templeimg/activity/");
            keybuilder.append(templeId).append('-');
            keybuilder.append(currentTimestamp());
            keybuilder.append(RandomUtils.randomDigits(6));
            keybuilder.append('-').append(richUploadIndex);
            keybuilder.append(".png");
            richUploadKey = keybuilder.toString();
            OssUploader.getInstance().uploadFile(richUploadKey,
                    detailImagePaths.get(0), this);
        } else {
            AppUtils.showSuccessSnackbarTimed(activity,
                    getString(R.string.pic_upload_end),1.0);
            buildImageArray();
            buildContentHtml(detailData);
            submitVolunteer();
        }
    }

    /**
     * Returns the first slot at or after i that has an image but no URL, or -1 when there is none.
     * Slots whose URL came from the server or from an earlier upload are skipped. For example,
     * with slots [url, local, empty, local], a call with 0 returns 1 and a call with 2 returns 3.
     */
    private int findNextCoverIndex(int i) {
        for (int j = i; j < coverInfos.size(); j ++) {
            EditEventCoverInfo info = coverInfos.get(j);
            if (TextUtils.isEmpty(info.getUrl()) && info.isHaveImage()) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public void onUploadSuccess(final String uploadPath) {
        if (coverUploadKey.equals(uploadPath)) {
            coverInfos.get(coverUploadIndex).setUrl(uploadPath);

            // coverIndex is the last slot index, set by startCoverUpload.
            if (coverUploadIndex < coverIndex) {
                showLoadingMessage(getString(R.string.upload_pic_list,coverUploadIndex));

                coverUploadIndex = findNextCoverIndex(coverUploadIndex + 1);
                if (coverUploadIndex == -1) {
                    uploadNextRichImage();
                } else {
                    StringBuilder keybuilder = new StringBuilder();
                    keybuilder.append("templeimg/activity/");
                    keybuilder.append(templeId).append('-');
                    keybuilder.append(currentTimestamp());
                    keybuilder.append(RandomUtils.randomDigits(6));
                    keybuilder.append('-').append(coverUploadIndex);
                    keybuilder.append(".png");
                    coverUploadKey = keybuilder.toString();

                    OssUploader.getInstance().uploadFile(coverUploadKey,
                            coverInfos.get(coverUploadIndex).getImagePath(), this);
                }
            } else {
                // The last slot itself was uploaded, so the flow goes on to body images or
                // submits.
                if (detailImagePaths.size() > 0) {
                    uploadNextRichImage();
                } else {
                    AppUtils.showSuccessSnackbarTimed(activity,
                            getString(R.string.pic_upload_end),1.0);
                    buildImageArray();
                    buildContentHtml(detailData);
                    submitVolunteer();
                }
            }

        } else if (richUploadKey.equals(uploadPath)) {
            uploadedRichUrls.add(uploadPath);

            if (richUploadIndex < detailImagePaths.size() - 1) {
                showLoadingMessage(getString(R.string.upload_richtext_list,richUploadIndex));

                richUploadIndex ++;
                StringBuilder keybuilder = new StringBuilder();
                keybuilder.append("templeimg/activity/");
                keybuilder.append(templeId).append('-');
                keybuilder.append(currentTimestamp());
                keybuilder.append(RandomUtils.randomDigits(6));
                keybuilder.append('-').append(richUploadIndex);
                keybuilder.append(".png");
                richUploadKey = keybuilder.toString();

                OssUploader.getInstance().uploadFile(richUploadKey,
                        detailImagePaths.get(richUploadIndex), this);
            } else {
                AppUtils.showSuccessSnackbarTimed(activity,
                        getString(R.string.pic_upload_end),1.0);
                buildImageArray();
                buildContentHtml(detailData);
                submitVolunteer();
            }
        }
    }

    @Override
    public void onUploadError() {
        resetUploadState();
        AppUtils.showWarningSnackbarTimed(activity,getString(R.string.error_resubmit),1.0);
    }


    /**
     * Returns the activity to its state before publishing: counters and built content are cleared,
     * the publish button is enabled and the loader is hidden.
     */
    final void resetUploadState() {
        coverUploadIndex = 0;
        richUploadIndex = 0;
        contentHtml = "";
        imageUrls = null;
        detailImagePaths.clear();
        uploadedRichUrls.clear();
        publishText.setClickable(true);
        hideLoading();
    }

    /**
     * Collects the URL of every cover slot, slot 0 included, in slot order, and leaves out slots
     * without a URL. Three uploaded slots and one empty slot give an array of three.
     */
    private void buildImageArray() {
        List<String> realList = new ArrayList<>();
        for (EditEventCoverInfo inf : coverInfos) {
            String path = inf.getUrl();
            if (!TextUtils.isEmpty(path)) {
                realList.add(path);
            }
        }

        imageUrls = new String[realList.size()];
        for (int i = 0; i < imageUrls.length; i ++) {
            imageUrls[i] = realList.get(i);
        }
    }

    /* 提交编辑后的志愿活动*/
    private void submitVolunteer() {
        // Without a network the submit is abandoned and the state is reset so publish can be
        // pressed again; the same happens when no access token is stored.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity,
                    getString(R.string.connect_network),1.0);
            resetUploadState();
        } else {
            String token = getSharedPreferences("user_info",
                    Context.MODE_PRIVATE).getString("access_token", "");

            if (TextUtils.isEmpty(token)) {
                AppUtils.showWarningSnackbarTimed(activity,
                        getString(R.string.loading_fails),1.0);
                resetUploadState();
            } else {
                showLoadingMessage(getString(R.string.publishing));
                RequestParams params = new RequestParams();
                params.put("access_token",token);
                params.put("volunteerid",volunteerId);
                params.put("title",title);
                params.put("type","edit");
                params.put("register_starttime",registerStartText);
                params.put("register_endtime",registerEndText);
                params.put("starttime",startTimeText);
                params.put("endtime",endTimeText);
                params.put("capacity",peopleNumber);
                params.put("location",address);
                // Slot 0 is the main image, and the slide array repeats it along with the other
                // covers.
                params.put("img",coverInfos.get(0).getUrl());
                params.put("slide",imageUrls);
                params.put("content",contentHtml);
                params.put("lat",latitude);
                params.put("lng",longitude);

                // The reply goes to VolunteerCallback, which holds the activity only through a
                // weak reference.
                HttpHelper.request(HttpMethod.POST,this,
                        "https://api.service.example/v2_master/dynamic/volunteer_new",params,
                        new VolunteerCallback(this));
            }
        }
    }

    /**
     * Deletes the local file of every cover slot and of every collected body image path that still
     * exists.
     */
    final void deleteTempFiles() {
        if (coverAdapter != null && coverAdapter.getDataList() != null
                && coverAdapter.getDataList().size() > 0) {
            for (int i = 0; i < coverAdapter.getDataList().size();i ++) {
                boolean existed = FileUtils.isFileExists(((EditEventCoverInfo) coverAdapter.getDataList().get(i)).getImagePath());
                if (existed) {
                    FileUtils.deleteFile(((EditEventCoverInfo) coverAdapter.getDataList().get(i)).getImagePath());
                }
            }
        }

        if (detailImagePaths != null && detailImagePaths.size() > 0) {
            for (int i = 0; i < detailImagePaths.size(); i ++) {
                boolean existed = FileUtils.isFileExists(detailImagePaths.get(i));
                if (existed) {
                    FileUtils.deleteFile(detailImagePaths.get(i));
                }
            }
        }
    }

    /**
     * Inflated once and reused. After the popup is shown, fillPreviewImages rebuilds the images on
     * every opening.
     */
    private void showPreviewPopup(View v) {
        if (previewPopup == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(
                    R.layout.temple_authentic_image_layout, null);

            previewPopup = new PopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            previewTitle = (TextView) layout.findViewById(R.id.vp_image_title);
            previewPager = (ViewPager) layout.findViewById(R.id.vp_imag);
            hidePreviewLayout = (RelativeLayout) layout.findViewById(R.id.rl_hide_popupwindow);
            hidePreviewLayout.setOnClickListener(this);
        }

        previewPopup.setAnimationStyle(R.style.popwin_anim_style);
        previewPopup.setFocusable(true);
        previewPopup.setOutsideTouchable(true);
        previewPopup.setBackgroundDrawable(new BitmapDrawable());
        previewPopup.showAtLocation(v, Gravity.CENTER, 0, 50);

        fillPreviewImages();
    }

    private void dismissPreviewPopup() {
        if (previewPopup != null) {
            previewPopup.dismiss();
        }
    }

    /**
     * Builds one page per slot, preferring the local cropped file over the URL and skipping slots
     * with neither. If no page results, the popup is closed again. On each page change the title
     * shows position over total, for example 2/3 for the second of three pages.
     */
    private void fillPreviewImages() {

        int imageCount = coverAdapter.getDataList().size();
        ImageView previewView;

        if (imageCount > 0) {
            previewViews = new ArrayList<>();
            for (int i = 0; i < imageCount; i ++) {
                if (!TextUtils.isEmpty(((EditEventCoverInfo) coverAdapter.getDataList().get(i)).getImagePath())) {
                    previewView = new ImageView(activity);
                    previewView.setImageBitmap
                            (BitmapUtils.loadBitmap(((EditEventCoverInfo) coverAdapter.getDataList().get(i)).getImagePath()));
                    previewViews.add(previewView);
                } else if (!TextUtils.isEmpty(((EditEventCoverInfo) coverAdapter.getDataList().get(i)).getUrl())) {
                    previewView = new ImageView(activity);
                    loadCoverImage(previewView, ((EditEventCoverInfo) coverAdapter.getDataList().get(i)).getUrl());
                    previewViews.add(previewView);
                }
            }

            if (previewViews.size() < 1) {
                dismissPreviewPopup();
            } else {
                previewAdapter = new BannerPagerAdapter(activity,previewViews);
                previewPager.setAdapter(previewAdapter);
                previewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(final int position) {
                        previewTitle.setText((position + 1) + "/" + previewViews.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }

    }

    /**
     * Server paths get ApiConfig.baseUrl in front; an empty value is passed on as an empty string.
     */
    private void loadCoverImage(ImageView imageView, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        } else if (!imageUrl.startsWith("http")) {
            imageUrl = ApiConfig.baseUrl + imageUrl;
        }

        imageLoader.displayImage(imageUrl,imageView, ImageOptions.defaultOptions);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end calls for the analytics agent are paired across onResume and onPause.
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
        // Cancels pending HTTP requests tied to this activity.
        HttpHelper.cancelRequests(this,true);
    }

    /**
     * Records which button last asked for permission; the values are listed on
     * handlePermissionResult. The initial -1 matches no case there.
     */
    private int pickSource = -1;

    /**
     * Drives the detail rebuild: 2001 starts inserting items, 30001 inserts the next item and
     * 30002 downloads the next image.
     */
    Handler handler = new VolunteerHandler(this);

    /**
     * Holds the activity through a weak reference so delayed messages do not keep a closed
     * activity alive. A message that arrives after it is gone is dropped.
     */
    private static class VolunteerHandler extends Handler {

        private final WeakReference<EditPublishedVolunteerActivity> mInstance;

        public VolunteerHandler(EditPublishedVolunteerActivity instance) {
            mInstance = new WeakReference<EditPublishedVolunteerActivity>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            EditPublishedVolunteerActivity volunteerActivity =
                    mInstance.get();

            if (volunteerActivity == null) {
                return;
            }

            switch (msg.what) {
                case 2001:
                    volunteerActivity.hideLoading();
                    volunteerActivity.insertDetailItem(volunteerActivity.detailData,
                            volunteerActivity.detailInsertIndex);
                    break;
                case 30001:
                    volunteerActivity.insertDetailItem(volunteerActivity.detailData,
                            volunteerActivity.detailInsertIndex);
                    break;
                case 30002:
                    if (volunteerActivity.richImagePaths.size() > 0) {
                        volunteerActivity.uploadRichImage(volunteerActivity.richImagePaths,
                                volunteerActivity.richImageIndex);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the submit reply. Success shows a message, deletes the local image files and closes
     * the page, while a failed or null result shows a warning. resetUploadState runs whenever the
     * activity still exists.
     */
    private static class VolunteerCallback extends JsonRequestCallback<APIResult> {

        private final WeakReference<EditPublishedVolunteerActivity> mInstance;

        public VolunteerCallback(EditPublishedVolunteerActivity instance) {
            mInstance = new WeakReference<EditPublishedVolunteerActivity>(instance);
        }

        @Override
        public void onSuccess(APIResult result) {
            EditPublishedVolunteerActivity volunteerActivity =
                    mInstance.get();

            if (volunteerActivity == null) {
                return;
            }

            if (result != null) {
                if (result.success()) {
                    AppUtils.showSuccessSnackbarTimed(volunteerActivity,
                            volunteerActivity.getString(R.string.publish_volunteer_success),1.0);

                    volunteerActivity.deleteTempFiles();

                    volunteerActivity.finish();
                } else {
                    AppUtils.showWarningSnackbarTimed(volunteerActivity,
                            volunteerActivity.getString(R.string.publish_volunteer_fails),1.0);
                }
            } else {
                AppUtils.showWarningSnackbarTimed(volunteerActivity,
                        volunteerActivity.getString(R.string.publish_volunteer_fails),1.0);
            }

            volunteerActivity.resetUploadState();
        }

        @Override
        public void onFailure(APIResult result) {
            EditPublishedVolunteerActivity volunteerActivity =
                    mInstance.get();
            if (volunteerActivity != null) {
                AppUtils.showWarningSnackbarTimed(volunteerActivity,
                        volunteerActivity.getString(R.string.publish_volunteer_fails),1.0);
                volunteerActivity.resetUploadState();
            }

        }

    }
}
