/*
 * Edits a gift item that was already published. It loads the item from the server, fills the form,
 * cover list and rich-text body, lets the user replace covers or add body images by picking or
 * shooting a photo and cropping it, then uploads new local images one at a time and posts the
 * edited item. On load, fillData parses the stored body and downloads each of its images to local
 * rich_image_N.jpg files. Each download finishes in an image-loading callback that posts a delayed
 * handler message, so steps run in sequence, never in parallel. On publish, validation runs first.
 * Then uploadCovers starts a chain of uploads that continues in onUploadSuccess through the
 * covers, then the body images, and ends in buildSlideArray, buildIntro and submitGift.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.annotation.TargetApi;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter2.BannerPagerAdapter;
import com.seltaria.androidapp.adapter2.CoverImageAdapter;
import com.seltaria.androidapp.bean.EditData;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.EditEventCoverInfo;
import com.seltaria.androidapp.bean.masterPublish.karma.MasterKarmaDetailInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.oss.OssUploader;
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
import com.seltaria.androidapp.view.KarmaNumberPopupWindow;
import com.seltaria.androidapp.view.richtext.RichTextEditor;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity is its own click, touch, image-loading, upload and cover-click listener, so results
 * from the image loader, the uploader and the cover adapter all come back into this one instance
 * and share its fields.
 */
public class EditPublishedKarmaProductActivity extends BaseFrameActivity implements View.OnClickListener, View.OnTouchListener, ImageLoadingListener, OssUploader.UploadListener,CoverImageAdapter.OnCoverClickListener {
    Context context;
    private RelativeLayout backLayout;
    private TextView titleTextView;
    private ImageLoader imageLoader;
    private EditText titleEditText, numberEditText, priceEditText;
    private TextView karmaNumberTextView;
    private ImageView directionImage;
    private KarmaNumberPopupWindow karmaPopup;
    private PopupWindow photoPopup, previewPopup;
    private RelativeLayout karmaPopupHideLayout, previewCloseLayout;
    private TextView moreThanOnceTextView, onceTextView;
    LinearLayout photoBottomLayout;
    private LinearLayout cancelImageLayout;
    private View pickImageView, cameraImageView;
    /**
     * imageName is the timestamp base name that cropImage picks for the crop output.
     * onActivityResult rebuilds the same path from it, so it must not change between the two
     * calls.
     */
    private String imageName, templeId;
    /**
     * giftId comes from the loaded detail. The other three are read from the form when publish is
     * pressed and sent as they are by submitGift.
     */
    private String giftId, giftName, amountText, priceText;
    private RecyclerView imageRecycler;

    private CheckBox postageCheckBox;
    private CoverImageAdapter coverAdapter;
    private ViewPager previewPager;
    TextView previewTitleTextView,publishTextView;
    /**
     * Target file for the camera. It is saved in onSaveInstanceState and restored in initPage, so
     * the camera result can still find the photo after the activity was recreated while the camera
     * was open.
     */
    private File cameraFile;
    //缓存在本地的文件夹
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/AppImages");
    //判断是否在修改封面图
    private boolean isCoverPick = false;
    //是否包邮
    private boolean includePostage;
    /**
     * The cover cell that was tapped. The cover branch of the crop result draws the new bitmap
     * straight into it.
     */
    private ImageView clickedImageView;
    RichTextEditor richTextEditor;
    //封面图当前索引
    private int currentIndex;
    /**
     * Request code of the crop screen. It is kept apart from 1022, used for the camera, and 1023,
     * used for the gallery, which onActivityResult also handles.
     */
    private static final int REQUEST_CROP = 1025;
    private String croppedPath;
    private Bitmap croppedBitmap = null;
    /*上传要用到的资源文件列表*/
    private List<String> uploadPaths = new ArrayList<>();
    /**
     * Suffix added to imageName for body images. It goes up only after a cropped body image was
     * inserted, so the next crop writes a new file. uploadRichText sets it to the number of images
     * in the stored body.
     */
    private int imageCount = 0;
    /**
     * Position in coverInfos of the cover now uploading. It moves forward only through
     * findNextCoverIndex.
     */
    private int coverUploadIndex = 0;
    /**
     * Position in uploadPaths of the body image now uploading. It is set back to 0 by
     * resetUploadState.
     */
    private int richUploadIndex = 0;
    /**
     * Key of the cover upload in flight. onUploadSuccess compares the returned key with this and
     * with richUploadKey to tell which chain the result belongs to.
     */
    private String coverUploadKey = "";
    private String richUploadKey = "";
    /**
     * Keys of uploaded body images, in upload order. buildIntro takes them one by one for the
     * image items of richTextData, so the count must match the number of image items.
     */
    private List<String> uploadedRichUrls = new ArrayList<>();

    /**
     * Built by appending in buildIntro. Only resetUploadState empties it, so it must be reset
     * before the intro is built again.
     */
    private String introHtml = "";
    private String[] slideUrls;//向服务器提交的图片数据
    /**
     * Snapshot of the adapter's cover list. It is taken in uploadCovers and used by all later
     * upload callbacks and by buildSlideArray.
     */
    private List<EditEventCoverInfo> coverInfos;
    private boolean moreThanOncePerPerson = true;//判断每个成员是否只能捐赠一次的标志
    /**
     * Picker action to resume once permission is granted. 1 and 2 are camera and gallery from the
     * cover popup, 3 and 4 are camera and gallery from the body toolbar, and -1 means none. If it
     * is 0, a denial closes the screen.
     */
    private int pendingAction = -1;

    /**
     * When set, submitGift sends its original price. Otherwise the entered price is sent as the
     * original price.
     */
    MasterKarmaDetailInfo karmaDetail;

    /**
     * Receives the delayed messages posted here (100, 2001, 30001, 30002).
     * EditPublishedKarmaHandler decides what each of them does.
     */
    Handler handler = new EditPublishedKarmaHandler(this);

    /**
     * Order matters here. context is set before findViews because setupImageRecycler uses it, and
     * the views exist before loadData because the detail callback fills them.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_edit_published_karma_product);
        context = this;
        // The camera path is only restored when a saved state holds it. On a fresh start
        // cameraFile stays null until openCamera sets it.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        findViews();
        loadData();
        setEditorTouchListeners();
        PermissionUtils.checkStoragePermission(context);
    }

    private void findViews() {
          /* 获得界面组件 */
        imageLoader = ImageLoader.getInstance();
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.tv_head_view_title);
        imageRecycler = (RecyclerView) findViewById(R.id.edit_img_rv);
        // The cover list is set up as soon as its view is found, so setCoverList can fill the
        // adapter on either branch of loadData.
        setupImageRecycler();
        titleEditText = (EditText) findViewById(R.id.edit_title_et);
        numberEditText = (EditText) findViewById(R.id.number_et);
        priceEditText = (EditText) findViewById(R.id.price_et);
        // The three plain fields share onTouch, which hides the photo bar when a finger lifts on
        // any of them.
        titleEditText.setOnTouchListener(this);
        numberEditText.setOnTouchListener(this);
        priceEditText.setOnTouchListener(this);
        karmaNumberTextView = (TextView) findViewById(R.id.karma_number_tv);
        directionImage = (ImageView) findViewById(R.id.direction_image);
        postageCheckBox = (CheckBox) findViewById(R.id.is_have_postage);
        findViewById(R.id.everyone_karma_number_ll).setOnClickListener(this);
        photoBottomLayout = (LinearLayout) findViewById(R.id.photo_bottom_title_ll);
        richTextEditor = (RichTextEditor) findViewById(R.id.richEditor);
        pickImageView = findViewById(R.id.pick_image);
        cameraImageView = findViewById(R.id.cameia_image);
        cancelImageLayout = (LinearLayout) findViewById(R.id.cancel_image_ll);
        pickImageView.setOnClickListener(this);
        cameraImageView.setOnClickListener(this);
        cancelImageLayout.setOnClickListener(this);
        findViewById(R.id.preview_tv).setOnClickListener(this);
        publishTextView = (TextView) findViewById(R.id.publish_karma_tv);
        publishTextView.setOnClickListener(this);
        findViewById(R.id.hide_keyboard_ll).setOnClickListener(this);
    }

    private void setEditorTouchListeners() {
        // Two listeners are set: one on the editor itself, and one on the editor's static last
        // focused text field.
        richTextEditor.setOnTouchListener(new EditPublishedKarmaFocusTouchListener(this));
        RichTextEditor.lastFocusEdit.setOnTouchListener(new EditPublishedKarmaTouchListener(this));

    }

    private void loadData() {
        if(getIntent() !=null) {
            // A missing extra gives null here. loadGiftDetail then takes its warning path, because
            // TextUtils.isEmpty treats null as empty.
            String giftId = getIntent().getStringExtra("giftId");
            loadGiftDetail(giftId);
        } else {
            // With no intent, the cover list still gets its four empty slots.
            setCoverList(null);
        }

    }

    /**
     * 加载随喜详情
     */
    private void loadGiftDetail(String giftId) {
        // Both a network connection and a gift id are required. Otherwise a warning is shown and
        // message 100 is posted after 1200 ms.
        if (NetworkUtils.isNetworkAvailable(context) && !TextUtils.isEmpty(giftId)) {
            showLoadingMessage(getString(R.string.loading_data));
            // The access token is read from the "user_info" preferences. It falls back to an empty
            // string, which is sent as it is.
            String userAccessToken = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("access_token", "");
            RequestParams params = new RequestParams();
            params.put("access_token", userAccessToken);
            params.put("giftid", giftId);
            // The reply goes to EditPublishedKarmaDetailCallback, which holds this activity.
            HttpHelper.request(HttpMethod.POST, this, "https://api.app-service.example/v2_master/dynamic/gift_detail",
                    params, new EditPublishedKarmaDetailCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            handler.sendEmptyMessageDelayed(100, 1200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each result is passed on with the tip shown on denial. Only request code 10001 is acted
        // on.
        handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
    }

    /**
     * 动态权限申请的处理事件
     */
    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String tip) {
        // 10001 is the code this screen treats as the storage/camera permission request, and both
        // grantResults[0] and grantResults[1] must be granted. An interrupted request returns no
        // results and is ignored.
        if (requestCode == 10001 && grantResults.length > 1) {
            // Both permissions must be granted. Actions 1 and 2 came from the cover popup, so that
            // popup is closed after the picker starts. Actions 3 and 4 came from the body toolbar,
            // where no popup is open.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // 同意权限申请
                if (pendingAction == 1) {
                    openCamera();
                    dismissPhotoPopup();
                    return;
                } else if (pendingAction == 2) {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                    galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(galleryIntent, 1023);
                    dismissPhotoPopup();
                    return;
                } else if (pendingAction == 3) {
                    openCamera();
                    return;
                } else if (pendingAction == 4) {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                    galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(galleryIntent, 1023);
                    return;
                }
            } else {
                // 拒绝权限申请
                if (pendingAction == 0) {
                    // The denial tip below is shown in every denied case. Only the cover-popup
                    // actions also close the popup.
                    finish();
                } else if (pendingAction == 1 || pendingAction == 2) {
                    dismissPhotoPopup();
                }
                PermissionUtils.showPermissionDenied(context, tip);
            }
        }
    }

    /**
     * 填充提交数据
     */
    void fillData(MasterKarmaDetailInfo info) {
        // The id is kept so submitGift can send it back as "giftid".
        giftId = info.getGiftId();
        titleEditText.setText(info.getGiftName());
        // Puts the cursor at the end of the loaded text. The same is done for the two fields
        // below.
        titleEditText.setSelection(titleEditText.getText().toString().length());
        numberEditText.setText(info.getAmount());
        numberEditText.setSelection(numberEditText.getText().toString().length());
        priceEditText.setText(info.getGiftPrice());
        priceEditText.setSelection(priceEditText.getText().toString().length());
        // "0" means a member may give more than once and "1" means once only. Any other value
        // leaves the default flag (true) and the label as they were.
        if (info.getGiftOnly().equals("0")) {
            moreThanOncePerPerson = true;
            karmaNumberTextView.setText(getString(R.string.more_than_once_per_person));
        } else if (info.getGiftOnly().equals("1")) {
            moreThanOncePerPerson = false;
            karmaNumberTextView.setText(getString(R.string.once_per_person));
        }
        // "0" means postage is included, so the box is checked. submitGift maps the box back the
        // same way.
        if (info.getGiftIncludepostage().equals("0")) {
            includePostage = true;
            postageCheckBox.setChecked(true);
        } else if (info.getGiftIncludepostage().equals("1")) {
            includePostage = false;
            postageCheckBox.setChecked(false);
        }

        // Each slider image becomes a cover entry holding only its URL, with no local path.
        // findNextCoverIndex therefore skips it when uploading, and buildSlideArray keeps its URL.
        List<EditEventCoverInfo> coverDatas = new ArrayList<EditEventCoverInfo>();
        List<MasterKarmaDetailInfo.SliderBean> images = info.getSlider();
        for (int i = 0; i < images.size(); i++) {
            EditEventCoverInfo eventInfo = new EditEventCoverInfo();
            eventInfo.setUrl(images.get(i).getImg());
            coverDatas.add(eventInfo);
        }
        // Pads to four slots or adds one slot for adding. For example, 2 server images give 4
        // entries and 5 give 6.
        setCoverList(coverDatas);
        String getIntro=info.getGiftContent();
        // The stored body is split into text and image items. An empty or null result ends loading
        // here, and the editor is left as it is.
        richTextData = ContentParser.parseContent(getIntro);
        if (richTextData==null ||richTextData.size() <= 0) {
            return;
        }
        //如果有网络图片且无网络连接，弹出提示框
        if (!(NetworkUtils.isNetworkAvailable(context)) && !(NetworkUtils.isWifiConnected(context))) {
            AppUtils.showSuccessSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);

        } else {
            // Starts the download of the body images. The editor is filled once that chain ends.
            uploadRichText(richTextData);
        }
    }

    /**
     * 富文本内容展示
     */
    List<EditData> richTextData = new ArrayList<>();
    /**
     * Index of the body image now downloading. It also names the file rich_image_<index>.jpg that
     * the download is saved to.
     */
    int richImageIndex;
    List<String> richImagePaths = new ArrayList<>();
    /**
     * Counts the items handled by insertRichItem, including empty ones.
     */
    int richProcessedCount;

    /**
     * Text items are skipped and image paths are appended in body order. With no images, loading
     * is hidden and message 2001 is posted at once, with no delay.
     */
    protected void uploadRichText(List<EditData> richTextData) {
        showLoadingMessage(getString(R.string.loading_data));
        for (EditData editData : richTextData) {
            String imagePath = editData.imagePath;
            if (!TextUtils.isEmpty(imagePath)) {
                Log.d("RichEditor", "commit imgePath=" + imagePath);
                richImagePaths.add(imagePath);
            }
        }
        if (richImagePaths != null && richImagePaths.size() > 0) {
            imageCount = richImagePaths.size();
            // Only index 0 is started here. Later indices are requested through message 30002,
            // which the loading callbacks post.
            uploadRichImage(richImagePaths, 0);
        } else {
            hideLoading();
            handler.sendEmptyMessage(2001);
        }
    }
    /**
     * 加载多张富文本图片
     **/
    void uploadRichImage(List<String> richImagePaths, int index) {
        // Displays one image into a throwaway ImageView with this activity as listener. The bitmap
        // itself arrives in onLoadingComplete, and the view is never shown. An index past the end
        // starts nothing.
        if (richImagePaths != null && richImagePaths.size() > 0) {
            if (index >= richImagePaths.size()) {
                return;
            }
            // Only the first request shows the loading message.
            if (index == 0) {
                showLoadingMessage(getString(R.string.loading_data));
            }

            String slide = richImagePaths.get(index);
            if (!TextUtils.isEmpty(slide)) {

                // Full URLs are loaded as they are; anything else is treated as a path relative to
                // ApiConfig.IMAGE_BASE_URL.
                if (slide.startsWith("http")) {
                    // The URL is built as in loadAvatar, except that empty entries never reach
                    // here.
                    ImageOptions.getImageLoader(context).displayImage(slide, new ImageView(context), this);
                } else {
                    ImageOptions.getImageLoader(context).displayImage(ApiConfig.IMAGE_BASE_URL + slide, new ImageView(context), this);
                }
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A stale file with this index is removed so another image is not shown in its place.
        File imageFile=new File(Environment.getExternalStorageDirectory()+"/AppImages/rich_image_"+richImageIndex+".jpg");
        if(imageFile.exists()){
            imageFile.delete();
        }
        // A failed image still moves the chain on, so one bad URL does not stop the remaining
        // downloads.
        advanceRichImage();
    }

    /**
     * On the last index, loading is hidden and message 2001 is posted after 300 ms. Otherwise the
     * index moves up and 30002 is posted after 300 ms. For example, with 3 images, 2001 follows
     * the result for index 2.
     */
    private void advanceRichImage() {
        if (richImageIndex == (richImagePaths.size() - 1)) {
            hideLoading();
            handler.sendEmptyMessageDelayed(2001,300);
        } else {
            richImageIndex++;
            handler.sendEmptyMessageDelayed(30002, 300);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Any old file with this index is removed before saving. insertRichItem reads the new file
        // back from the same AppImages path.
        File imageFile=new File(Environment.getExternalStorageDirectory()+"/AppImages/rich_image_"+richImageIndex+".jpg");
        if(imageFile.exists()){
            imageFile.delete();
        }
        BitmapUtils.saveBitmap(loadedImage,"rich_image_"+richImageIndex+".jpg",context);
        // Same step as advanceRichImage, but taken after a successful save.
        if (richImageIndex == (richImagePaths.size() - 1)) {
            hideLoading();
            //富文本插入编辑框
            handler.sendEmptyMessageDelayed(2001,300);

        } else {
            richImageIndex++;
            handler.sendEmptyMessageDelayed(30002, 300);

        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load is treated as a failed one, so the chain still advances.
        onLoadingFailed(imageUri, view, null);
    }

    /**
     * Next rich_image_N file to insert. It is kept apart from richImageIndex, so images go in
     * following their order in the body items.
     */
    private int richImageCursor = 0;//当前插入的图片索引

    /**
     * Handles one body item per call and then posts 30001 after 100 ms. An index past the end
     * returns without posting, which ends the chain. Text is added at the position of the last
     * focused field, and each image item takes the next downloaded file. For example, [text,
     * image, text, image] inserts the text, rich_image_0, the text, then rich_image_1.
     */
    void insertRichItem(List<EditData> richData, int richDataIndex) {
        if (richData != null && richData.size() > 0) {
            if (richDataIndex >= richData.size()) {
                return;
            }

            EditData editData = richData.get(richDataIndex);
            if (editData != null && !TextUtils.isEmpty(editData.inputStr)) {
                richTextEditor.addEditTextAtIndex(richTextEditor.allLayout.indexOfChild(richTextEditor.lastFocusEdit), editData.inputStr);
            } else if (editData != null && !TextUtils.isEmpty(editData.imagePath) && richImageCursor < richImagePaths.size()) {
                String title = "rich_image_" + richImageCursor + ".jpg";
                richTextEditor.insertImage(Environment.getExternalStorageDirectory() + "/AppImages/" + title);
                richImageCursor++;
            }
            // Counted even when the item was null or empty.
            richProcessedCount++;

            handler.sendEmptyMessageDelayed(30001, 100);
        }
    }
    /**
     * 封面列表
     * 设置适配器
     */
    private void setupImageRecycler() {
        // A horizontal list of covers. Nested scrolling is turned off, so scrolling is left to the
        // enclosing layout.
        imageRecycler.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(manager);
        imageRecycler.setNestedScrollingEnabled(false);
        coverAdapter = new CoverImageAdapter(context);
        // Taps on a cover cell come back to onCoverClick.
        coverAdapter.setListener(this);
        imageRecycler.setAdapter(coverAdapter);
    }

    /**
     * 设置封面图列表
     */
    private void setCoverList(List<EditEventCoverInfo> covers) {
        // A null list becomes empty. Fewer than four entries are padded to four, each with its
        // position set. Four or more get one extra empty entry that acts as the add slot. For
        // example, null gives 4 empty slots and 4 covers give 5 entries.
        if (covers == null) {
            covers = new ArrayList<EditEventCoverInfo>();
        }
        if (covers.size() < 4) {
            for (int i = covers.size(); i < 4; i++) {
                EditEventCoverInfo coverInfo = new EditEventCoverInfo();
                coverInfo.setPosition(i);
                covers.add(coverInfo);
            }
        } else {
            EditEventCoverInfo addButtonData = new EditEventCoverInfo();
            covers.add(addButtonData);
        }
        // Replaces the adapter's whole content rather than adding to it.
        coverAdapter.clearData();
        coverAdapter.addItems(covers);
    }

    /**
     * 显示随喜次数的popwindow
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showKarmaPopup(View popView) {
        // The popup is inflated once and reused. Its three clickable views are handled in onClick.
        if (karmaPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupWindow = inflater.inflate(R.layout.karma_number_select_view, null);
            karmaPopup = new KarmaNumberPopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            karmaPopupHideLayout = (RelativeLayout) popupWindow.findViewById(R.id.rl_hide_karmaPopupWindow);
            moreThanOnceTextView = (TextView) popupWindow.findViewById(R.id.more_than_once_tv);
            onceTextView = (TextView) popupWindow.findViewById(R.id.once_tv);
            karmaPopupHideLayout.setOnClickListener(this);
            moreThanOnceTextView.setOnClickListener(this);
            onceTextView.setOnClickListener(this);
        }
        karmaPopup.setAnimationStyle(R.style.popwin_anim_style);
        karmaPopup.setFocusable(true);
        karmaPopup.setOutsideTouchable(true);
        // An empty drawable is set as background so that touching outside can dismiss the popup.
        karmaPopup.setBackgroundDrawable(new BitmapDrawable());
        karmaPopup.showAsDropDown(popView, 0, 0, Gravity.CENTER);
        // A new dismiss listener is attached on every show, and it holds this activity.
        karmaPopup.setOnDismissListener(new EditPublishedKarmaDismissListener(this));
    }

    /**
     * 向下的图片显示到向上图片的动画
     */
    private void startDirectionAnimation() {
        // setFillAfter keeps the arrow in its end state after the animation, until the reverse
        // animation runs.
        Animation downAnim = AnimationUtils.loadAnimation(context, R.anim.show_iv_more);
        downAnim.setFillAfter(true);
        directionImage.setAnimation(downAnim);
        directionImage.startAnimation(downAnim);
    }

    /**
     * 将向上图片显示到往下的图片动画
     */
    final void startDirectionHideAnimation() {
        Animation upAnim = AnimationUtils.loadAnimation(context, R.anim.hide_iv_more);
        upAnim.setFillAfter(true);
        directionImage.setAnimation(upAnim);
        directionImage.startAnimation(upAnim);
    }

    /**
     * 隐藏随喜次数的popupwindow
     */
    private void dismissKarmaPopup() {
        // Safe to call before the popup was ever created.
        if (karmaPopup != null) {
            karmaPopup.dismiss();
        }
    }

    /**
     * A single dispatcher for the screen and all three popups, since each of them registers this
     * activity as click listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back: {
                // Local cover files, and any image paths collected for upload, are deleted before
                // the screen closes.
                deleteTempImages();
                finish();
                break;
            }
            case R.id.hide_keyboard_ll: {
                // 隐藏键盘
                KeyboardUtils.hideSoftInputFromActivity(this);
                break;
            }
            case R.id.preview_tv: {
                if (!coverAdapter.isEmpty()) {
                    showPreviewPopup(view);
                }
                break;
            }
            case R.id.pick_image:
                // Body image from the toolbar. isCoverPick false sends the crop result to the
                // editor, and pendingAction 4 lets a later permission grant open the gallery.
                richTextEditor.clearEditorFocus();
                isCoverPick = false;
                pendingAction = 4;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                    galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(galleryIntent, 1023);
                }
                break;
            case R.id.cameia_image:
                // Same as picking an image, but with the camera and pendingAction 3.
                richTextEditor.clearEditorFocus();
                isCoverPick = false;
                pendingAction = 3;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                }
                break;
            case R.id.cancel_image_ll:
                richTextEditor.clearEditorFocus();
                // Only hides the photo bar. No state changes.
                photoBottomLayout.setVisibility(View.GONE);
                break;
            case R.id.everyone_karma_number_ll:
                showKarmaPopup(view);
                startDirectionAnimation();
                break;
            case R.id.publish_karma_tv:
                // syncRichTextData runs before the checks, since the body check reads
                // richTextData. Checks run in this order: name, count, count not zero, price,
                // price not zero, first cover, body. For example, a count of "0" fails the zero
                // check.
                giftName = titleEditText.getText().toString();
                amountText = numberEditText.getText().toString();
                priceText = priceEditText.getText().toString();
                int amount = 0;
                double price = 0;
                if (!TextUtils.isEmpty(amountText)) {
                    amount = AppUtils.parseIntSafe(amountText);
                }
                if (!TextUtils.isEmpty(priceText)) {
                    price = AppUtils.parseDoubleSafe(priceText);
                }
                syncRichTextData();
                if (TextUtils.isEmpty(giftName)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_gift_name), 1.0);
                    return;
                }
                if (TextUtils.isEmpty(amountText)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_gift_count), 1.0);
                    return;
                }
                if (!TextUtils.isEmpty(amountText) && amount == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_gift_count_to_zero), 1.0);
                    return;
                }
                if (TextUtils.isEmpty(priceText)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_gift_price), 1.0);
                    return;
                }
                if (!TextUtils.isEmpty(priceText) && price == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_gift_price_to_zero), 1.0);
                    return;
                }
                // Only the first cover slot is checked for an image.
                if (!coverAdapter.getDataList().get(0).isHaveImage()) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.upload_activity_surface), 1.0);
                    return;
                }
                //判断图片文件是否为空
                if (richTextData.size() == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.edit_activity_content), 1.0);
                    return;
                }
                // uploadPaths is refilled from the current body, then the cover chain starts and
                // leads on to the body uploads.
                uploadPaths.clear();
                collectImagePaths();
                uploadCovers();
                break;
            case R.id.rl_hide_karmaPopupWindow:
                dismissKarmaPopup();
                break;
            case R.id.more_than_once_tv:
                // The label and the flag are changed together. submitGift sends the flag as
                // "onlyone".
                karmaNumberTextView.setText(getString(R.string.more_than_once_per_person));
                moreThanOncePerPerson = true;
                dismissKarmaPopup();
                break;
            case R.id.once_tv:
                karmaNumberTextView.setText(getString(R.string.once_per_person));
                moreThanOncePerPerson = false;
                dismissKarmaPopup();
                break;
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                // Cancelling the cover popup also clears isCoverPick, so a later crop is treated
                // as a body image.
                isCoverPick = false;
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:
                // Cover photo from the camera. The popup closes only once the camera has started.
                // If permission is still pending, handlePermissionResult closes it.
                pendingAction = 1;
                if (PermissionUtils.checkCameraPermission(context)) {
                    openCamera();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn:
                // Same as the camera button, but for the gallery, using request code 1023.
                pendingAction = 2;
                if (PermissionUtils.checkStoragePermission(context)) {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                    galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(galleryIntent, 1023);
                    dismissPhotoPopup();
                }
                break;
            case R.id.rl_hide_popupwindow:
                dismissPreviewPopup();
                break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the field still handle the touch, so focus and cursor work as
        // usual.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.edit_title_et:
                case R.id.number_et:
                case R.id.price_et:
                    photoBottomLayout.setVisibility(View.GONE);
                    break;

            }
        }
        return false;
    }

    @Override
    public void onCoverClick(View view, int position) {
        if (view != null) {
            clickedImageView = (ImageView) view;
            isCoverPick = true;
            currentIndex = position;
            showPhotoPopup(view);
        }
    }

    /**
     * The folder is created if it is missing, and a new timestamped file is set as the camera
     * output. If no camera app exists, the error is ignored and nothing happens.
     */
    protected void openCamera() {
        try {
            PHOTO_DIR.mkdirs();
            cameraFile = new File(PHOTO_DIR, createImageName());
            Intent intent = buildCameraIntent(cameraFile);
            startActivityForResult(intent, 1022);
        } catch (ActivityNotFoundException ignore) {
        }
    }

    private Intent buildCameraIntent(File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // The camera writes the full image to this file URI instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        return intent;
    }

    /**
     * The name is the literal IMG, then _yyyyMMdd_HHmmss in the device's default time zone, then
     * .jpg.
     */
    private String createImageName() {
        long milliseconds = System.currentTimeMillis();
        Date date = new Date(milliseconds);
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        TimeZone eightGMT = TimeZone.getDefault();
        format.setTimeZone(eightGMT);
        return format.format(date) + ".jpg";
    }

    /**
     * The result code is not read. The gallery branch checks that data is present, the camera
     * branch checks that the file exists, and the crop branch checks the decoded bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1023 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                cropImage(uri);
            }

        } else if (requestCode == 1022) {
            // cameraFile is restored in initPage when the activity is recreated. Cancelling the
            // camera leaves no file, so nothing is cropped.
            File picture = new File(cameraFile.getAbsolutePath());
            // The photo goes through the same crop step as a gallery pick.
            if (picture.exists()) {
                cropImage(Uri.fromFile(picture));

            }
        } else if (requestCode == REQUEST_CROP) {
            //拿到返回的裁剪后的图片地址
            if (isCoverPick) {
                // The crop output is decoded, compressed and saved over the same file before it is
                // shown.
                croppedBitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/AppImages/" + imageName + ".jpg"));
                BitmapUtils.saveBitmap(croppedBitmap, imageName + ".jpg", context);
                if (croppedBitmap != null) {
                    croppedPath = Environment.getExternalStorageDirectory() + "/AppImages/" + imageName + ".jpg";
                    clickedImageView.setImageBitmap(croppedBitmap);
                    List<EditEventCoverInfo> coverDatas = coverAdapter.getDataList();
                    coverDatas.get(currentIndex).setHaveImage(true);
                    coverDatas.get(currentIndex).setImagePath(croppedPath);
                    // Clearing the URL makes findNextCoverIndex upload this slot and drops the old
                    // image from the slide list.
                    coverDatas.get(currentIndex).setUrl(null);//清除原有url
                    // If the tapped slot was the last one (the add slot), a new empty slot is
                    // appended. For example, with 5 entries, tapping index 4 fills it and adds
                    // index 5.
                    if ((coverDatas.size() - 1) == currentIndex) {
                        EditEventCoverInfo coverInfo = new EditEventCoverInfo();
                        coverAdapter.addItem(coverInfo);
                    }
                }
                // Reset so the next crop defaults to a body image.
                isCoverPick = false;
            } else {
                // The path must match the one cropImage chose, so imageCount may only change after
                // insertion below.
                Bitmap picture = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/AppImages/" + imageName + imageCount + ".jpg");
                Bitmap adjustBitmap = BitmapUtils.compressBitmap(picture);
                BitmapUtils.saveBitmap(adjustBitmap, imageName + imageCount + ".jpg", context);
                if (adjustBitmap != null) {
                    String insertImagepath = Environment.getExternalStorageDirectory() + "/AppImages/" + imageName + imageCount + ".jpg";
                    insertRichImage(insertImagepath);
                    imageCount++;
                }
            }
        }
    }

    /**
     * Opens the system crop screen and decides the output file here. Covers are fixed to 4:3,
     * while body images are cropped freely. If no crop app exists, the error is ignored.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);//不以bitmap形式返回
        //裁剪后的图片存储的文件夹，如果文件夹不在则创建文件夹
        File appDir = new File(Environment.getExternalStorageDirectory() + "/AppImages");
        if (!appDir.exists()) {
            // mkdir creates only this one folder level.
            appDir.mkdir();
        }
        // The base name comes from TimeUtils.now(), so each crop gets its own file.
        imageName = "" + TimeUtils.now();
        Uri outUri;
        File outputFile;
        if (isCoverPick) {
            outputFile = new File(Environment.getExternalStorageDirectory() + "/AppImages/" + imageName + ".jpg");
            outUri = Uri.fromFile(outputFile);
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);
        } else {
            outputFile = new File(Environment.getExternalStorageDirectory() + "/AppImages/" + imageName + imageCount + ".jpg");
            outUri = Uri.fromFile(outputFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);//将裁剪好的图片存储到切图前自己指定的路径中
        // 设置输出格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void insertRichImage(String pathName) {
        richTextEditor.insertImage(pathName);
    }

    /**
     * 显示封面选择popwindow
     */

    private void showPhotoPopup(View popView) {
        // Created once as a full-screen popup and shown centred. Its buttons are handled in
        // onClick.
        if (photoPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View photoView = inflater.inflate(R.layout.popwindow_photo_layout, null);
            photoPopup = new PopupWindow(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            photoView.findViewById(R.id.camera_btn).setOnClickListener(this);
            photoView.findViewById(R.id.photo_btn).setOnClickListener(this);
            photoView.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * 创建随喜内容描述
     */
    protected void buildIntro(List<EditData> richTextData) {
        // Text items get each newline turned into <br/> and one more <br/> appended. For example,
        // "a\nb" becomes "a<br/>b<br/>". Each image item becomes an img tag built from
        // IMAGE_BASE_URL plus the next uploaded key, with fixed width 240 and height 321. Text
        // items are changed in place, and the result is appended to introHtml.
        int index = 0;
        for (int i = 0; i < richTextData.size(); i++) {
            EditData item = richTextData.get(i);
            if (item != null && !TextUtils.isEmpty(item.inputStr)) {
                item.inputStr = item.inputStr.replaceAll("\\n", "<br/>");
                introHtml += item.inputStr + "<br/>";
            } else if (item != null && !TextUtils.isEmpty(item.imagePath)) {
                String url = uploadedRichUrls.get(index);
                introHtml += "<img src=\"" + ApiConfig.IMAGE_BASE_URL + url + "\" w=\"" + 240 + "\" h=\"" + 321 + "\"/><br/>";
                index++;
            }
        }
    }

    /**
     * 取出随喜图片本地地址
     *
     */
    private void collectImagePaths(){
        // Paths are collected in body order. This order matches the upload order and the order in
        // which buildIntro reads uploadedRichUrls.
        for (int i = 0; i < richTextData.size(); i++) {
            String imagePath = richTextData.get(i).imagePath;
            if (!TextUtils.isEmpty(imagePath)) {
                uploadPaths.add(imagePath);
            }
        }
    }
    /**
     * 同步富文本数据
     */
    private void syncRichTextData() {
        // The editor's trailing empty item is dropped, so an editor holding only a blank field
        // counts as an empty body. For example, one empty field gives [], which fails the body
        // check.
        richTextData.clear();
        richTextData.addAll(richTextEditor.buildEditData());
        if (richTextData.size() > 0 && richTextData.get(richTextData.size() - 1) != null) {
            EditData lastItem = richTextData.get(richTextData.size() - 1);
            if (TextUtils.isEmpty(lastItem.inputStr) && TextUtils.isEmpty(lastItem.imagePath)) {
                richTextData.remove(richTextData.size() - 1);
            }
        }
    }

    //获取当前时间的字符串
    private String currentTimeString() {
        // The pattern yyyyMMddHHmmss uses the device's default time zone and is formatted through
        // TimeUtils.
        String fmtStr = "yyyyMMddHHmmss";
        SimpleDateFormat format = new SimpleDateFormat(fmtStr);
        TimeZone eightGMT = TimeZone.getDefault();
        format.setTimeZone(eightGMT);
        return TimeUtils.format(format);
    }
    //上传封面图

    private void uploadCovers() {
        // currentIndex is reused here as the last cover position, the upper bound for the chain.
        // Publish stays disabled until resetUploadState. When no cover needs uploading, the chain
        // goes straight to the body images.
        coverInfos = coverAdapter.getDataList();
        currentIndex = coverInfos.size() - 1;
        publishTextView.setClickable(false);
        showLoadingMessage(getString(R.string.uploading_surface));
        templeId = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("templeId", null);
        coverUploadIndex = findNextCoverIndex(0);
        if (coverUploadIndex == -1) {
            uploadRichImages();
            return;
        }
        // The key follows templeimg/item/<templeId>-<time><6 random digits>-<index>.png. For
        // example, the cover at index 2 ends in "-2.png".
        coverUploadKey = "templeimg/item/" + templeId + "-" + currentTimeString() + RandomUtils.randomDigits(6) + "-" + coverUploadIndex + ".png";
        OssUploader.getInstance().uploadFile(coverUploadKey, coverInfos.get(coverUploadIndex).getImagePath(), this);


    }

    /**
     * Uploads uploadPaths.get(0) first, with richUploadIndex (0 at this point) in the key. Later
     * images are chained from onUploadSuccess. With no body images, it finishes at once: slides,
     * intro, submit.
     */
    private void uploadRichImages() {
        if (uploadPaths.size() > 0) {
            templeId = getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("templeId",null);
            richUploadKey = "templeimg/item/" + templeId + "-" + currentTimeString() + RandomUtils.randomDigits(6) + "-" + richUploadIndex + ".png";
            OssUploader.getInstance().uploadFile(richUploadKey, uploadPaths.get(0), this);

        } else {
            AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
            buildSlideArray();
            buildIntro(richTextData);
            submitGift();

        }
    }
    /**
     * Returns the first index from start onward whose entry has a local image but no URL, or -1.
     * For example, [url, local, empty, local] gives 1 from 0 and 3 from 2.
     */
    private int findNextCoverIndex(int start) {
        int coverIndex = -1;
        for (int i = start; i < coverInfos.size(); i++) {
            EditEventCoverInfo coverInfo = coverInfos.get(i);
            if (TextUtils.isEmpty(coverInfo.getUrl()) && coverInfo.isHaveImage()) {
                coverIndex = i;
                break;
            }
        }
        return coverIndex;
    }

    /**
     * Results are routed by key. For a cover, the key is stored as its URL, and the next cover is
     * searched while the index is below the last position. For a body image, the key is recorded
     * and the next path is uploaded while more remain. For example, 3 body paths upload indices 0,
     * 1 and 2, then the item is submitted.
     */
    @Override
    public void onUploadSuccess(String uploadKey) {
        //封面上传
        if (coverUploadKey.equals(uploadKey)) {
            coverInfos.get(coverUploadIndex).setUrl(uploadKey);
            if (coverUploadIndex < currentIndex) {
                // The progress message is given the index of the cover just finished.
                showLoadingMessage(getString(R.string.upload_pic_list, coverUploadIndex));
                coverUploadIndex = findNextCoverIndex(coverUploadIndex + 1);
                if (coverUploadIndex == -1) {
                    uploadRichImages();
                } else {
                    coverUploadKey = "templeimg/item/" + templeId + "-" + currentTimeString() + RandomUtils.randomDigits(6) + "-" + coverUploadIndex + ".png";
                    OssUploader.getInstance().uploadFile(coverUploadKey, coverInfos.get(coverUploadIndex).getImagePath(), this);
                }
            } else {
                // Reached when the last list position was itself the cover just uploaded. The
                // chain moves to body images, or submits when there are none.
                if (uploadPaths.size() > 0) {
                    uploadRichImages();
                } else {
                    AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
                    buildSlideArray();
                    buildIntro(richTextData);
                    submitGift();

                }
            }
        } else if (richUploadKey.equals(uploadKey)) {
            uploadedRichUrls.add(uploadKey);
            if (richUploadIndex < uploadPaths.size() - 1) {
                showLoadingMessage(getString(R.string.upload_richtext_list, richUploadIndex));
                richUploadIndex++;
                richUploadKey = "templeimg/item/" + templeId + "-" + currentTimeString() + RandomUtils.randomDigits(6) + "-" + richUploadIndex + ".png";
                OssUploader.getInstance().uploadFile(richUploadKey, uploadPaths.get(richUploadIndex), this);
            } else {
                AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
                buildSlideArray();
                buildIntro(richTextData);
                submitGift();
            }
        }
    }


    /**
     * Everything is reset so publish can be pressed again. Keys already stored as cover URLs stay,
     * so a retry skips those covers.
     */
    @Override
    public void onUploadError() {
        resetUploadState();
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.error_resubmit), 1.5);
    }

    /**
     * Clears all upload progress, the built intro and the slides, enables publish again and hides
     * loading. It is package-visible, so callers beyond this class can reset it too.
     */
    final void resetUploadState() {
        coverUploadIndex = 0;
        richUploadIndex = 0;
        introHtml = "";
        slideUrls = null;
        uploadPaths.clear();
        uploadedRichUrls.clear();
        publishTextView.setClickable(true);
        hideLoading();
    }

    /**
     * Collects the URLs in list order: existing server URLs and newly uploaded keys. Empty slots
     * are skipped. For example, [url A, new key B, empty] gives [A, B].
     */
    private void buildSlideArray() {
        List<String> slideList = new ArrayList<>();
        for (EditEventCoverInfo coverInfo : coverInfos) {
            String url = coverInfo.getUrl();
            if (!TextUtils.isEmpty(url)) {
                slideList.add(url);
            }
        }

        slideUrls = new String[slideList.size()];
        for (int i = 0; i < slideUrls.length; i++) {
            slideUrls[i] = slideList.get(i);
        }
    }

    /**
     * 提交修改后的随喜商品数据到服务器
     */
    private void submitGift() {
        // With no network nothing is sent, and the upload state is reset so publish can be pressed
        // again.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            resetUploadState();
            return;
        }
        // A token is required, but masterId is sent even when it is null.
        SharedPreferences userSp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String access_token = userSp.getString("access_token", null);
        String masterId= userSp.getString("masterId", null);
        if (TextUtils.isEmpty(access_token)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.loading_fails), 1.0);
            resetUploadState();
            return;
        }
        showLoadingMessage(getString(R.string.publishing));
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("masterid", masterId);
        params.put("giftid", giftId);
        params.put("name", giftName);
        params.put("amount", amountText);
        params.put("price", priceText);
        // Without a loaded detail object, the current price is also sent as the original price.
        if (karmaDetail != null) {
            params.put("originprice", karmaDetail.getGiftOriginprice());
        } else {
            params.put("originprice", priceText);
        }
        params.put("type", "edit");
        params.put("slide", slideUrls);
        params.put("intro", introHtml);
        // The box is read at submission time. Checked maps to 0 and unchecked to 1, the same
        // mapping fillData uses.
        includePostage = postageCheckBox.isChecked();
        if (includePostage) {
            params.put("includepostage", 0);
        } else {
            params.put("includepostage", 1);
        }

        // Repeat giving allowed maps to 0 and once only maps to 1, matching giftOnly in fillData.
        if (moreThanOncePerPerson) {
            params.put("onlyone", 0);
        } else {
            params.put("onlyone", 1);
        }

        // The reply goes to EditPublishedKarmaPublishCallback, which holds this activity.
        HttpHelper.request(HttpMethod.POST, this, "https://api.app-service.example/v2_master/dynamic/gift",
                params, new EditPublishedKarmaPublishCallback(this));
    }
    /**
     * 删除选中的本地图片
     */
     final void deleteTempImages() {
        // Deletes each cover's local file, then each path collected for upload. uploadPaths is
        // only filled when publish is pressed, so before that only cover files are removed.
        if (coverAdapter != null && coverAdapter.getDataList() != null && coverAdapter.getDataList().size() > 0) {
            for (int i = 0; i < coverAdapter.getDataList().size(); i++) {
                if (FileUtils.isFileExists(((EditEventCoverInfo)coverAdapter.getDataList().get(i)).getImagePath())) {
                    FileUtils.deleteFile(((EditEventCoverInfo)coverAdapter.getDataList().get(i)).getImagePath());
                }
            }
        }
        if (uploadPaths != null && uploadPaths.size() > 0) {
            for (int i = 0; i < uploadPaths.size(); i++) {
                if (FileUtils.isFileExists(uploadPaths.get(i))) {
                    FileUtils.deleteFile(uploadPaths.get(i));
                }
            }
        }
    }

    /**
     * 显示预览的popupWindow
     */
    private void showPreviewPopup(View popView) {
        // The popup is created once, but fillPreviewPager runs on every show, so the preview
        // always reflects the current covers.
        if (previewPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupWindow = inflater.inflate(R.layout.temple_authentic_image_layout, null);
            previewPopup = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            previewTitleTextView = (TextView) popupWindow.findViewById(R.id.vp_image_title);
            previewPager = (ViewPager) popupWindow.findViewById(R.id.vp_imag);
            previewCloseLayout = (RelativeLayout) popupWindow.findViewById(R.id.rl_hide_popupwindow);
            previewCloseLayout.setOnClickListener(this);
        }
        previewPopup.setAnimationStyle(R.style.popwin_anim_style);
        previewPopup.setFocusable(true);
        previewPopup.setOutsideTouchable(true);
        previewPopup.setBackgroundDrawable(new BitmapDrawable());
        previewPopup.showAtLocation(popView, Gravity.CENTER, 0, 50);
        fillPreviewPager();
    }

    private void dismissPreviewPopup() {
        if (previewPopup != null) {
            previewPopup.dismiss();
        }
    }

    /**
     * 填充预览界面ViewPager
     */
    List<ImageView> previewImageViews;
    /**
     * Adapter for the preview pager. It is rebuilt on every preview.
     */
    private BannerPagerAdapter previewAdapter;

    /**
     * A local file is preferred over a server URL for each cover, and slots with neither are
     * skipped. If nothing is left to show, the popup is closed. For example, [local, url, empty]
     * gives two pages.
     */
    private void fillPreviewPager() {
        int covers = coverAdapter.getDataList().size();
        if (covers > 0) {
            previewImageViews = new ArrayList<>();
            for (int i = 0; i < covers; i++) {
                if (!TextUtils.isEmpty(coverAdapter.getDataList().get(i).getImagePath())) {
                    ImageView imageView = new ImageView(context);
                   imageView.setImageBitmap(BitmapUtils.loadBitmap(coverAdapter.getDataList().get(i).getImagePath()));
                    previewImageViews.add(imageView);
                } else if (!TextUtils.isEmpty(coverAdapter.getDataList().get(i).getUrl())) {
                    ImageView imageView = new ImageView(context);
                    String url = coverAdapter.getDataList().get(i).getUrl();
                    loadAvatar(imageView, url);
                    previewImageViews.add(imageView);
                }
            }
            if (previewImageViews.size() < 1) {
                dismissPreviewPopup();
                return;
            }
            previewAdapter = new BannerPagerAdapter(context, previewImageViews);
            previewPager.setAdapter(previewAdapter);
            // Page changes are reported to EditPublishedKarmaPageChangeListener, which holds this
            // activity.
            previewPager.setOnPageChangeListener(new EditPublishedKarmaPageChangeListener(this));
        }
    }


    private void loadAvatar(ImageView viewHolder, String uri) {
        // An empty URI stays empty; a relative one gets ApiConfig.IMAGE_BASE_URL in front.
        uri = TextUtils.isEmpty(uri) ? "" : uri.startsWith("http") ? uri : ApiConfig.IMAGE_BASE_URL + uri;
        imageLoader.displayImage(uri, viewHolder, ImageOptions.defaultOptions);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a started camera capture needs saving, and initPage reads the key back.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts before the session resume, the reverse of the order used in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests started with this activity are cancelled, so their callbacks do not act
        // on a destroyed screen.
        HttpHelper.cancelRequests(this, true);
    }
}
