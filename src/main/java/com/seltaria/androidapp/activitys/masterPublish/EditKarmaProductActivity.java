/*
 * Lets the user compose and publish a gift listing with a title, count, price, postage choice,
 * per-person limit, a horizontal strip of cover slots and a rich-text body that can hold images.
 * Images come from the gallery (request 1023) or the camera (1022) and pass through a system crop
 * (1025) into files under AppAlbum. Each cropped image then fills the tapped cover slot or is
 * inserted into the body. Publishing checks the fields, then runs a chain of uploads driven by
 * onUploadSuccess: cover slots from the first to the last filled one, then every body image, each
 * started only after the previous one succeeds. When the chain ends, the uploaded keys become the
 * slide array and the img tags in the intro HTML, and a single POST submits the gift; an upload
 * error resets the chain so publish can be pressed again.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.annotation.SuppressLint;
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

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter2.BannerPagerAdapter;
import com.seltaria.androidapp.adapter2.CoverImageAdapter;
import com.seltaria.androidapp.bean.EditData;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.EditEventCoverInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.oss.OssUploader;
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
 * 编辑功过赠送活动
 */
public class EditKarmaProductActivity extends BaseFrameActivity implements View.OnClickListener, View.OnTouchListener, OssUploader.UploadListener, CoverImageAdapter.OnCoverClickListener {
    //图片路径
    private static final File appDir = new File(Environment.getExternalStorageDirectory() + "/AppAlbum");
    /**
     * Request code for the crop activity; onActivityResult sends its result to the
     * decode-and-place step, while 1022 and 1023 are written as literals for camera and gallery.
     */
    private final int cropRequestCode = 1025;

    /**
     * The cover slot view that was tapped; the cropped bitmap is set on it directly when the crop
     * result arrives.
     */
    private ImageView selectedCoverImageView;
    private CoverImageAdapter coverAdapter;
    private KarmaNumberPopupWindow karmaPopup;
    private BannerPagerAdapter previewAdapter;
    RichTextEditor richEditor;

    private View pickImageView, cameraImageView;
    private RelativeLayout backLayout, karmaPopupHideLayout, previewHideLayout;
    private LinearLayout cancelImageLayout;
    private RecyclerView coverRecyclerView;
    Context context;

    private EditText titleEditText, numberEditText, priceEditText;
    private ImageView directionImage;
    LinearLayout photoBottomLayout;
    TextView publishTextView, previewTitleTextView;
    private TextView moreThanOnceTextView, onceTextView, karmaNumberTextView;
    List<ImageView> previewImages;
    private PopupWindow photoPopup, previewPopup;
    private ViewPager previewViewPager;

    private CheckBox postageCheckBox;
    /**
     * coverPaths holds body image paths taken from richEditData, not cover paths. imageNameBase is
     * set in cropImage and read again in onActivityResult to rebuild the cropped file's name, so
     * the two must agree. coverUploadKey and richUploadKey hold the key of the upload in flight,
     * which onUploadSuccess compares with the key reported back.
     */
    private String templeId, coverImagePath, coverUploadKey, richUploadKey, giftName, giftCount, giftPrice,
            imageNameBase;

    private Bitmap coverBitmap = null;

    /**
     * isCoverPicking decides whether the next crop result goes to a cover slot (true) or to the
     * body (false). onCoverClick sets it, and the body buttons and each cover result clear it.
     * isOncePerPerson starts true, which submitGift sends as onlyone 0.
     */
    private boolean isCoverPicking = false, isPostageIncluded, isOncePerPerson = true;
    private File tempCameraFile;
    /**
     * Two roles: while picking, the index of the tapped slot; during publish, the last filled slot
     * as set by findLastCoverIndex, which bounds the cover upload chain and the length of
     * slideKeys.
     */
    private int coverIndex;
    /**
     * Snapshot of the editor taken by syncRichEditData at publish, with text blocks and image
     * blocks in document order.
     */
    private List<EditData> richEditData = new ArrayList<>();
    /**
     * Read at richUploadIndex by uploadRichImage and by the body upload chain.
     */
    private List<String> coverPaths = new ArrayList<>();
    /**
     * richImageCount is the suffix of body crop file names and grows after each inserted image so
     * names stay distinct. The two upload indexes track progress in each chain, and
     * resetUploadState returns them to 0.
     */
    private int richImageCount = 0, coverUploadIndex = 0, richUploadIndex = 0;
    /**
     * One uploaded key for each cover slot from 0 to coverIndex, sent as the slide parameter.
     */
    private String[] slideKeys;
    /**
     * Keys in upload order. buildRichContent reads uploadedRichKeys in that order, which matches
     * the order of images in richEditData.
     */
    private List<String> uploadedCoverKeys = new ArrayList<>(), uploadedRichKeys = new ArrayList<>();

    /**
     * Built by appending, so it must be cleared by resetUploadState before it is built again.
     */
    private String introHtml = "";
    /**
     * Which button started the current image request: 1 camera and 2 gallery from the cover popup,
     * 3 camera and 4 gallery from the body toolbar, -1 before any. handlePermissionResult uses it
     * to finish the request once permission is granted.
     */
    private int pickSource = -1;
    Handler handler = new KarmaProductHandler(this);

    public EditKarmaProductActivity() {
    }

    /**
     * Sets the layout, then restores the camera output path saved by onSaveInstanceState, so a
     * camera result that arrives after the activity was recreated can still find the photo. Views
     * are looked up before touch listeners are attached because setEditorTouchListeners uses
     * richEditor.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_edit_karma_product);
        context = this;
        if (savedInstanceState != null && savedInstanceState.getString("tempCameraFile") != null) {
            tempCameraFile = new File(savedInstanceState.getString("tempCameraFile"));
        }
        findViews();
        setEditorTouchListeners();
    }

    /**
     * Looks up the main views, sends their clicks to onClick and their touches on the three inputs
     * to onTouch, and builds the cover strip. Popup views are wired later, when each popup is
     * first created.
     */
    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        coverRecyclerView = (RecyclerView) findViewById(R.id.edit_img_rv);
        initCoverRecycler();

        titleEditText = (EditText) findViewById(R.id.edit_title_et);
        numberEditText = (EditText) findViewById(R.id.number_et);
        priceEditText = (EditText) findViewById(R.id.price_et);

        titleEditText.setOnTouchListener(this);
        numberEditText.setOnTouchListener(this);
        priceEditText.setOnTouchListener(this);
        karmaNumberTextView = (TextView) findViewById(R.id.karma_number_tv);
        directionImage = (ImageView) findViewById(R.id.direction_image);
        postageCheckBox = (CheckBox) findViewById(R.id.is_have_postage);
        findViewById(R.id.everyone_karma_number_ll).setOnClickListener(this);

        photoBottomLayout = (LinearLayout) findViewById(R.id.photo_bottom_title_ll);
        richEditor = (RichTextEditor) findViewById(R.id.richEditor);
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
        richEditor.setOnTouchListener(new EditKarmaTouchListener(this));
        // containerView is reached as a static member of RichTextEditor, not through the
        // richEditor instance.
        RichTextEditor.containerView.setOnTouchListener(new KarmaProductTouchListener(this));
    }

    /**
     * A horizontal cover list with nested scrolling off. The activity is the adapter's listener,
     * so taps reach onCoverClick.
     */
    private void initCoverRecycler() {
        coverRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverRecyclerView.setLayoutManager(layoutManager);
        coverRecyclerView.setNestedScrollingEnabled(false);
        coverAdapter = new CoverImageAdapter(context);
        coverAdapter.setListener(this);
        coverRecyclerView.setAdapter(coverAdapter);
        initCoverData();
    }

    /**
     * Seeds four empty slots with positions 1 to 4 at list indexes 0 to 3. Slot 0 is the one
     * publish requires to hold an image, and onActivityResult adds a fifth slot once index 3 is
     * filled.
     */
    private void initCoverData() {
        EditEventCoverInfo coverInfo1 = new EditEventCoverInfo();
        coverInfo1.setPosition(1);
        coverInfo1.setHaveImage(false);
        coverAdapter.addItem(coverInfo1);

        EditEventCoverInfo coverInfo2 = new EditEventCoverInfo();
        coverInfo2.setPosition(2);
        coverInfo2.setHaveImage(false);
        coverAdapter.addItem(coverInfo2);

        EditEventCoverInfo coverInfo3 = new EditEventCoverInfo();
        coverInfo3.setPosition(3);
        coverInfo3.setHaveImage(false);
        coverAdapter.addItem(coverInfo3);

        EditEventCoverInfo coverInfo4 = new EditEventCoverInfo();
        coverInfo4.setPosition(4);
        coverInfo4.setHaveImage(false);
        coverAdapter.addItem(coverInfo4);
    }

    /**
     * Creates the per-person popup once and reuses it; later calls only reapply its settings and
     * show it under the tapped row. Its three views report to onClick, where either option sets
     * the label and isOncePerPerson before dismissing. A new dismiss listener is attached on every
     * show.
     */
    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showKarmaPopup(View view) {
        if (karmaPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.karma_number_select_view, null);
            karmaPopup = new KarmaNumberPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            karmaPopupHideLayout = (RelativeLayout) popupView.findViewById(R.id.rl_hide_karmaPopupWindow);
            moreThanOnceTextView = (TextView) popupView.findViewById(R.id.more_than_once_tv);
            onceTextView = (TextView) popupView.findViewById(R.id.once_tv);
            karmaPopupHideLayout.setOnClickListener(this);
            moreThanOnceTextView.setOnClickListener(this);
            onceTextView.setOnClickListener(this);
        }
        karmaPopup.setAnimationStyle(R.style.popwin_anim_style);
        karmaPopup.setFocusable(true);
        karmaPopup.setOutsideTouchable(true);
        // Giving the popup a background drawable lets touches outside it dismiss it on older
        // platform versions.
        karmaPopup.setBackgroundDrawable(new BitmapDrawable());
        karmaPopup.showAsDropDown(view, 0, 0, Gravity.CENTER);
        karmaPopup.setOnDismissListener(new KarmaProductDismissListener(this));
    }

    /**
     * Plays the arrow animation as the popup opens; setFillAfter keeps the arrow in its end pose
     * instead of snapping back. startHideArrowAnim plays the reverse and is not private, so other
     * classes in the package can call it.
     */
    private void startShowArrowAnim() {
        Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.show_iv_more);
        showAnim.setFillAfter(true);
        directionImage.setAnimation(showAnim);
        directionImage.startAnimation(showAnim);
    }

    final void startHideArrowAnim() {
        Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.hide_iv_more);
        hideAnim.setFillAfter(true);
        directionImage.setAnimation(hideAnim);
        directionImage.startAnimation(hideAnim);
    }

    private void dismissKarmaPopup() {
        if (karmaPopup != null) {
            karmaPopup.dismiss();
        }
    }

    /**
     * Calls super first so the base class also sees the result, then passes the denial message to
     * the shared handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String text = getString(R.string.reject_pic);
        handlePermissionResult(context, requestCode, grantResults, text);
    }

    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String text) {
        // 10001 is handled as the storage/camera request code. Both results must be granted;
        // an interrupted request returns no results and is ignored. pickSource tells
        // which button asked. Values 1 and 2 come from the cover popup, which is closed here.
        // Values 3 and 4 come from the body toolbar.
        if (requestCode == 10001 && grantResults.length > 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {//用户授权
                if (pickSource == 1) {
                    openCamera();
                    dismissPhotoPopup();
                } else if (pickSource == 2) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                    dismissPhotoPopup();
                } else if (pickSource == 3) {
                    openCamera();
                } else if (pickSource == 4) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                }
            } else {//用户拒绝授权
                if (pickSource == 1 || pickSource == 2) {
                    dismissPhotoPopup();
                }
                PermissionUtils.showPermissionDenied(context, text);
            }
        }
    }

    /**
     * Handles clicks from the main layout and from all three popups, since each popup registers
     * this activity as its listener; the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                deleteTempFiles();
                finish();
                break;
            case R.id.hide_keyboard_ll:
                KeyboardUtils.hideSoftInputFromActivity(this);
                break;
            case R.id.preview_tv://预览
                if (!coverAdapter.isEmpty()) {
                    showPreviewPopup(v);
                }
                break;
            case R.id.pick_image://从相册选取图片
                richEditor.clearEditorFocus();
                // pickSource and isCoverPicking are set before the permission check, so if the
                // system dialog appears, handlePermissionResult knows to open the gallery for the
                // body. If permission is already held, the gallery opens at once.
                pickSource = 4;
                isCoverPicking = false;
                if (PermissionUtils.checkStoragePermission(context)) {//校验申请SD卡权限
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                }
                break;
            case R.id.cameia_image://照相机选取图片
                richEditor.clearEditorFocus();
                // Same pattern for the body camera: pickSource 3 lets the permission callback open
                // the camera later.
                pickSource = 3;
                isCoverPicking = false;
                if (PermissionUtils.checkCameraPermission(context)) {//校验照相机权限
                    openCamera();
                }
                break;
            case R.id.cancel_image_ll://取消
                richEditor.clearEditorFocus();
                photoBottomLayout.setVisibility(View.GONE);
                break;
            case R.id.everyone_karma_number_ll://每人可领功过个数
                showKarmaPopup(v);
                startShowArrowAnim();
                break;
            case R.id.publish_karma_tv://发布功过赠送
                // Reads the three inputs into fields that submitGift sends later. An empty string
                // becomes 0 without calling the parsers. The checks stop at the first failure: for
                // example, name "Tea" with count "0" passes the empty check, but the count parses
                // to 0, so the zero-count warning shows and nothing uploads.
                giftName = titleEditText.getText().toString();
                giftCount = numberEditText.getText().toString();
                giftPrice = priceEditText.getText().toString();
                int count = !TextUtils.isEmpty(giftCount) ? AppUtils.parseIntSafe(giftCount) : 0;
                double price = !TextUtils.isEmpty(giftPrice) ? AppUtils.parseDoubleSafe(giftPrice) : 0.0;
                // The editor snapshot must be taken before the content check and before image
                // paths are collected from it.
                syncRichEditData();

                if (TextUtils.isEmpty(giftName)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_gift_name), 1.0);
                } else if (TextUtils.isEmpty(giftCount)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_gift_count), 1.0);
                } else if (!TextUtils.isEmpty(giftCount) && count == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_gift_count_to_zero), 1.0);
                } else if (TextUtils.isEmpty(giftPrice)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_gift_price), 1.0);
                } else if (!TextUtils.isEmpty(giftPrice) && price == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_gift_price_to_zero), 1.0);
                } else if (TextUtils.isEmpty(coverAdapter.getDataList().get(0).getImagePath())) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.upload_activity_surface), 1.0);
                } else if (richEditData.size() == 0) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.edit_activity_content), 1.0);
                } else {
                    // coverPaths is cleared before collecting, so a second publish attempt does
                    // not queue the same body images twice; the chain then starts with cover slot
                    // 0.
                    coverPaths.clear();
                    collectCoverPaths();
                    uploadCover();
                }
                break;
            case R.id.rl_hide_karmaPopupWindow:
                dismissKarmaPopup();
                break;
            // This option sets isOncePerPerson to true, which submitGift sends as onlyone 0; the
            // next option sets it to false, sent as onlyone 1.
            case R.id.more_than_once_tv:
                karmaNumberTextView.setText(getString(R.string.more_than_once_per_person));
                isOncePerPerson = true;
                dismissKarmaPopup();
                break;
            case R.id.once_tv:
                karmaNumberTextView.setText(getString(R.string.once_per_person));
                isOncePerPerson = false;
                dismissKarmaPopup();
                break;
            // The popup's background and its cancel button both close it without picking and clear
            // isCoverPicking, so a later body image is not taken as a cover.
            case R.id.rl_add_photo://上传头像
            case R.id.cancle_user_icon:
                isCoverPicking = false;
                dismissPhotoPopup();
                break;
            case R.id.camera_btn://照相机
                // The cover popup stays open while the permission dialog runs;
                // handlePermissionResult closes it once the result comes back.
                pickSource = 1;
                if (PermissionUtils.checkCameraPermission(context)) {//校验照相机权限
                    openCamera();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn://从相册中选择
                pickSource = 2;
                if (PermissionUtils.checkStoragePermission(context)) {//校验SD卡权限
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1023);
                    dismissPhotoPopup();
                }
                break;
            case R.id.rl_hide_popupwindow:
                dismissPreviewPopup();
                break;
        }
    }

    /**
     * On finger-up in one of the three inputs, hides the image toolbar. Returns false so the
     * EditText still handles the touch and takes focus. The fall-through into default has no
     * effect.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.edit_title_et:
                case R.id.number_et:
                case R.id.price_et:
                    photoBottomLayout.setVisibility(View.GONE);
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * A tap on a cover slot hides the keyboard, remembers the slot's view and index, marks the
     * next crop as a cover and opens the camera/gallery popup. A null view is ignored.
     */
    @Override
    public void onCoverClick(View view, int position) {
        if (view != null) {
            KeyboardUtils.hideSoftInputFromActivity(this);
            selectedCoverImageView = (ImageView) view;
            isCoverPicking = true;
            coverIndex = position;
            showPhotoPopup(view);
        }
    }

    //启动照相机拍照
    protected void openCamera() {
        // Creates AppAlbum if needed and stores the output file in tempCameraFile before starting
        // the capture, because onActivityResult reads the photo back from that file. If no app
        // handles the capture intent, the exception is swallowed and nothing starts.
        try {
            appDir.mkdirs();
            final String fileName = createImageFileName();
            tempCameraFile = new File(appDir, fileName);
            final Intent captureIntent = buildCaptureIntent(tempCameraFile);
            startActivityForResult(captureIntent, 1022);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Asks the camera app to write the full photo to the given file URI instead of returning a
     * thumbnail.
     */
    private Intent buildCaptureIntent(File imageFile) {
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        return captureIntent;
    }

    /**
     * Builds the name from local time with a literal IMG prefix: IMG_, eight date digits, an
     * underscore, six time digits, then .jpg. Two captures within the same second get the same
     * name.
     */
    private String createImageFileName() {
        final Date now = new Date(System.currentTimeMillis());
        final SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        dateFormat.setTimeZone(TimeZone.getDefault());
        final String timestamp = dateFormat.format(now);
        final String imageFileName = timestamp + ".jpg";
        return imageFileName;
    }

    /**
     * Gallery and camera results both go to cropImage, and the crop result is then read from the
     * file the crop was told to write. A gallery result with no data or no URI, as when the picker
     * is cancelled, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1023 && data != null) {
            Uri originalUri = data.getData();//获取图片的uri
            if (originalUri != null) {
                cropImage(originalUri);
            }
        } else if (requestCode == 1022) {//照相机
            // tempCameraFile is set in openCamera before the capture starts and kept
            // across recreation. The result is used only if the camera actually wrote that file.
            File oldFile = new File(tempCameraFile.getAbsolutePath());
            if (oldFile.exists()) {
                Uri newUri = Uri.fromFile(oldFile);
                cropImage(newUri);
            }
        } else if (requestCode == cropRequestCode) {
            if (isCoverPicking) {
                // Reads back the cropped file named from imageNameBase, compresses it and saves it
                // under the same name. Only a non-null bitmap fills the slot, marks it as holding
                // an image and records the path that publish will upload. isCoverPicking is
                // cleared in either case.
                coverBitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/AppAlbum/" + imageNameBase + ".jpg"));
                BitmapUtils.saveBitmap(coverBitmap, imageNameBase + ".jpg", context);
                if (coverBitmap != null) {
                    coverImagePath = Environment.getExternalStorageDirectory() + "/AppAlbum/" + imageNameBase + ".jpg";
                    selectedCoverImageView.setImageBitmap(coverBitmap);
                    coverAdapter.getDataList().get(coverIndex).setHaveImage(true);
                    coverAdapter.getDataList().get(coverIndex).setImagePath(coverImagePath);
                    // Filling the last slot appends a new empty one, so a free slot always
                    // remains: with four slots, filling index 3 adds a slot with position 4 and
                    // the list grows to five.
                    if (coverAdapter.getDataList().size() - 1 == coverIndex) {//点击最后一个item的时候，自动添加一个item
                        EditEventCoverInfo coverInfo = new EditEventCoverInfo();
                        coverInfo.setPosition(coverAdapter.getDataList().size());
                        coverInfo.setHaveImage(false);
                        Logger.logWithTag("editEventImgAdapter", "" + coverIndex);
                        coverAdapter.addItem(coverInfo);
                    }
                }
                isCoverPicking = false;
            } else {
                // The body file name includes richImageCount, so base B with count 2 gives B2.jpg.
                // The count rises only after an image is inserted, so the next crop writes a new
                // file, while a failed decode leaves the number to be reused.
                Bitmap bitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/AppAlbum/" + imageNameBase + richImageCount + ".jpg"));
                BitmapUtils.saveBitmap(bitmap, imageNameBase + richImageCount + ".jpg", context);
                if (bitmap != null) {
                    insertRichImage(Environment.getExternalStorageDirectory() + "/AppAlbum/" + imageNameBase + richImageCount + ".jpg");
                    richImageCount++;
                }
            }
        }
    }

    //裁切图片
    private void cropImage(Uri originalUri) {
        // Opens a crop activity on the picked image and asks it to write into AppAlbum instead of
        // returning data. The base name comes from the current time at launch and is kept in
        // imageNameBase so the result handler can rebuild the same path. Covers are cropped at
        // 4:3, and body images get no aspect ratio. If no app handles the intent, the exception is
        // swallowed and no result arrives.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(originalUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        Uri temporaryCropUri;

        File filePath = new File(Environment.getExternalStorageDirectory() + "/AppAlbum");
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        imageNameBase = "" + TimeUtils.now();
        if (isCoverPicking) {
            temporaryCropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/AppAlbum/" + imageNameBase + ".jpg"));
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);
        } else {
            temporaryCropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/AppAlbum/" + imageNameBase + richImageCount + ".jpg"));
        }
        intent.putExtra("output", temporaryCropUri);//指定裁剪的图片uri
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(intent, cropRequestCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void insertRichImage(String imagePath) {
        richEditor.insertImage(imagePath);
    }

    @SuppressLint("InflateParams")
    private void showPhotoPopup(View rootView) {
        if (photoPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.popwindow_photo_layout, null);
            photoPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            popupView.findViewById(R.id.camera_btn).setOnClickListener(this);
            popupView.findViewById(R.id.photo_btn).setOnClickListener(this);
            popupView.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * Appends to introHtml in document order. A text block has its newlines turned into <br/>,
     * which also changes the stored EditData, and gets a closing <br/>, so "a\nb" becomes
     * "a<br/>b<br/>". Each image block takes the next key from uploadedRichKeys and becomes an img
     * tag pointing at IMAGE_BASE_URL plus the key, with fixed w and h. Text wins when a block has
     * both, and null blocks are skipped.
     */
    protected void buildRichContent(List<EditData> ra) {
        int richImageIndex = 0;
        for (int p = 0; p < ra.size(); p++) {
            EditData data = ra.get(p);
            if (data != null && !TextUtils.isEmpty(data.inputStr)) {//文字
                data.inputStr = data.inputStr.replaceAll("\\n", "<br/>");
                introHtml = introHtml + data.inputStr + "<br/>";
            } else if (data != null && !TextUtils.isEmpty(data.imagePath)) {
                String imageKey = uploadedRichKeys.get(richImageIndex);
                introHtml = introHtml + "<img src=\"" + ApiConfig.IMAGE_BASE_URL + imageKey + "\" w=\"240\" h=\"321\"/><br/>";
                richImageIndex++;
            }
        }
    }

    /**
     * Collects body image paths in editor order. These are the files the body upload chain sends,
     * and their order matches the order in which buildRichContent reads the keys.
     */
    private void collectCoverPaths() {
        for (int i = 0; i < richEditData.size(); i++) {
            String path = richEditData.get(i).imagePath;
            if (!TextUtils.isEmpty(path)) coverPaths.add(path);
        }
    }

    /**
     * Replaces the snapshot with the editor's current blocks, then drops the last block if it
     * holds neither text nor image, so a body made of only one empty line counts as empty. Only
     * the single trailing block is checked.
     */
    private void syncRichEditData() {
        richEditData.clear();
        richEditData.addAll(richEditor.buildEditData());
        if (richEditData.size() > 0) {
            if (richEditData.get(richEditData.size() - 1) != null) {
                EditData lastData = richEditData.get(richEditData.size() - 1);
                if (TextUtils.isEmpty(lastData.inputStr) && TextUtils.isEmpty(lastData.imagePath)) {
                    richEditData.remove(richEditData.size() - 1);
                }
            }
        }
    }

    /**
     * A 14-digit local time stamp, year first and down to seconds, used inside upload keys.
     */
    private String createTimestamp() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.setTimeZone(TimeZone.getDefault());
        final String timestamp = TimeUtils.format(dateFormat);
        return timestamp;
    }

    /**
     * Sets coverIndex to the highest slot index that has an image path and returns it; empty slots
     * after it are ignored. For example, images in slots 0 and 2 out of five give 2. If no slot
     * has a path, coverIndex keeps its old value.
     */
    private int findLastCoverIndex() {
        for (int i = 0; i < coverAdapter.getDataList().size(); i++) {
            if (!TextUtils.isEmpty(coverAdapter.getDataList().get(i).getImagePath())) coverIndex = i;//计算要有几个上传任务
        }
        return coverIndex;
    }

    /**
     * Starts the cover chain. Publish is made unclickable to block a second run, templeId is read
     * from preferences, and slot 0 is uploaded under a key of the form
     * templeimg/item/<templeId>-<14-digit time><6 random digits>-0.png. The key is kept so
     * onUploadSuccess can tell which chain reported.
     */
    private void uploadCover() {
        findLastCoverIndex();
        publishTextView.setClickable(false);
        showLoadingMessage(getString(R.string.uploading_surface));
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        templeId = sp.getString("templeId", null);
        coverUploadKey = "templeimg/item/" + templeId + "-" + createTimestamp() + RandomUtils.randomDigits(6) + "-" + (coverUploadIndex) + ".png";
        OssUploader.getInstance().uploadFile(coverUploadKey, coverAdapter.getDataList().get(0).getImagePath(), this);
    }

    /**
     * Starts the body chain with the first collected image, using richUploadIndex as the key
     * suffix; it is 0 on a fresh run.
     */
    private void uploadRichImage() {
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        templeId = sp.getString("templeId", null);
        richUploadKey = "templeimg/item/" + templeId + "-" + createTimestamp() + RandomUtils.randomDigits(6) + "-" + (richUploadIndex) + ".png";
        OssUploader.getInstance().uploadFile(richUploadKey, coverPaths.get(0), this);
    }

    /**
     * Each success starts the next upload, so uploads run one at a time and in order. With
     * coverIndex 2, success of index 0 uploads 1, success of 1 uploads 2, and success of 2 ends
     * the cover chain; the progress message shows the index just finished. Body images then run
     * the same way, or, when there are none, the payload is built and submitted at once.
     */
    @Override
    public void onUploadSuccess(String objectKey) {
        if (coverUploadKey.equals(objectKey)) {
            uploadedCoverKeys.add(objectKey);
            if (coverUploadIndex < coverIndex) {
                showLoadingMessage(getString(R.string.upload_pic_list, coverUploadIndex));
                coverUploadIndex++;
                coverUploadKey = "templeimg/item/" + templeId + "-" + createTimestamp() + RandomUtils.randomDigits(6) + "-" + coverUploadIndex + ".png";
                OssUploader.getInstance().uploadFile(coverUploadKey, coverAdapter.getDataList().get(coverUploadIndex).getImagePath(), this);
            } else {
                // coverPaths is empty when the body holds only text.
                if (coverPaths.size() > 0) {
                    uploadRichImage();
                } else {
                    AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
                    buildSlideKeys();
                    buildRichContent(richEditData);
                    submitGift();
                }
            }
        } else if (richUploadKey.equals(objectKey)) {
            uploadedRichKeys.add(objectKey);
            // The rich-text chain stops when richUploadIndex reaches coverPaths.size() - 1.
            // coverPaths holds the image paths still in the editor. Each upload reads coverPaths
            // at richUploadIndex.
            if (richUploadIndex < coverPaths.size() - 1) {
                showLoadingMessage(getString(R.string.upload_richtext_list, richUploadIndex));
                richUploadIndex++;
                richUploadKey = "templeimg/item/" + templeId + "-" + createTimestamp() + RandomUtils.randomDigits(6) + "-" + richUploadIndex + ".png";
                OssUploader.getInstance().uploadFile(richUploadKey, coverPaths.get(richUploadIndex), this);
            } else {
                // The last body image is done; the slides and HTML are built from the collected
                // keys before the request is sent.
                AppUtils.showSuccessSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
                buildSlideKeys();
                buildRichContent(richEditData);
                submitGift();
            }
        }
    }

    /**
     * A failed upload clears all chain progress and collected keys and makes publish clickable
     * again, so the next press restarts from cover slot 0 with fresh keys.
     */
    @Override
    public void onUploadError() {
        resetUploadState();
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.error_resubmit), 1.5);
    }

    /**
     * Returns the activity to its state before publish: counters at 0, HTML and slides cleared,
     * collected paths and keys emptied, publish clickable and loading hidden. Also called when the
     * submit step cannot start.
     */
    final void resetUploadState() {
        coverUploadIndex = 0;
        richUploadIndex = 0;
        introHtml = "";
        slideKeys = null;
        coverPaths.clear();
        uploadedCoverKeys.clear();
        uploadedRichKeys.clear();
        publishTextView.setClickable(true);
        hideLoading();
    }

    /**
     * Copies the first coverIndex + 1 cover keys into the slide array; with coverIndex 2 it holds
     * the keys of slots 0, 1 and 2 in slot order.
     */
    private void buildSlideKeys() {
        slideKeys = new String[coverIndex + 1];
        for (int q = 0; q < slideKeys.length; q++) {
            slideKeys[q] = uploadedCoverKeys.get(q);
        }
    }

    /**
     * Network and token are checked before sending; either failure resets the upload state, so
     * pressing publish again uploads every image anew. The same price is sent as both price and
     * originprice, and the response goes to KarmaPublishCallback, which is built with this
     * activity.
     */
    private void submitGift() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            resetUploadState();
            return;
        }

        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        String token = sp.getString("access_token", null);
        String masterId = sp.getString("masterId", null);
        if (TextUtils.isEmpty(token)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.loading_fails), 1.0);
            resetUploadState();
            return;
        }
        showLoadingMessage(getString(R.string.publishing));
        RequestParams re = new RequestParams();
        re.put("access_token", token);
        re.put("masterid", masterId);
        re.put("name", giftName);
        re.put("amount", giftCount);
        re.put("price", giftPrice);
        re.put("originprice", giftPrice);
        re.put("type", "add");
        re.put("slide", slideKeys);
        re.put("intro", introHtml);
        // A checked box sends includepostage 0 and an unchecked one sends 1; isOncePerPerson true
        // sends onlyone 0 and false sends 1.
        isPostageIncluded = postageCheckBox.isChecked();
        if (isPostageIncluded) {
            re.put("includepostage", 0);
        } else {
            re.put("includepostage", 1);
        }
        if (isOncePerPerson) {
            re.put("onlyone", 0);
        } else {
            re.put("onlyone", 1);
        }
        String url = "https://api.app-backend.example/v2_master/dynamic/gift";
        // The activity passed here is the same one handed to cancelRequests in onDestroy.
        HttpHelper.request(HttpMethod.POST, EditKarmaProductActivity.this, url, re, new KarmaPublishCallback(this));
    }

    /**
     * Deletes every existing cover slot file from storage, then every collected body image.
     * coverPaths is filled only during publish, so before a publish only cover files are in that
     * list's reach.
     */
    final void deleteTempFiles() {
        if (coverAdapter != null && coverAdapter.getDataList() != null && coverAdapter.getDataList().size() > 0) {
            for (int i = 0; i < coverAdapter.getDataList().size(); i++) {
                if (FileUtils.isFileExists(coverAdapter.getDataList().get(i).getImagePath())) {
                    FileUtils.deleteFile(coverAdapter.getDataList().get(i).getImagePath());
                }
            }
        }
        if (coverPaths != null && coverPaths.size() > 0) {
            for (int i = 0; i < coverPaths.size(); i++) {
                if (FileUtils.isFileExists(coverPaths.get(i))) {
                    FileUtils.deleteFile(coverPaths.get(i));
                }
            }
        }
    }

    /**
     * The preview popup is created once; each show reloads the pager from the current cover slots,
     * so newly picked covers appear. It is placed centred with a 50 pixel vertical offset.
     */
    @SuppressLint("InflateParams")
    private void showPreviewPopup(View rootView) {
        if (previewPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.temple_authentic_image_layout, null);
            previewPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            previewTitleTextView = (TextView) popupView.findViewById(R.id.vp_image_title);
            previewViewPager = (ViewPager) popupView.findViewById(R.id.vp_imag);
            previewHideLayout = (RelativeLayout) popupView.findViewById(R.id.rl_hide_popupwindow);
            previewHideLayout.setOnClickListener(this);
        }
        previewPopup.setAnimationStyle(R.style.popwin_anim_style);
        previewPopup.setFocusable(true);
        previewPopup.setOutsideTouchable(true);
        previewPopup.setBackgroundDrawable(new BitmapDrawable());
        previewPopup.showAtLocation(rootView, Gravity.CENTER, 0, 50);
        initPreviewPager();
    }

    private void dismissPreviewPopup() {
        if (previewPopup != null) {
            previewPopup.dismiss();
        }
    }

    /**
     * Builds one ImageView per slot with an image path, in slot order, loading each bitmap from
     * its file. When none has a path the popup is dismissed, though the adapter is still set with
     * the empty list.
     */
    private void initPreviewPager() {
        int size = coverAdapter.getDataList().size();
        if (size > 0) {
            previewImages = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (!TextUtils.isEmpty(coverAdapter.getDataList().get(i).getImagePath())) {
                    ImageView roundedImageView1 = new ImageView(context);
                    roundedImageView1.setImageBitmap(BitmapUtils.loadBitmap(coverAdapter.getDataList().get(i).getImagePath()));
                    previewImages.add(roundedImageView1);
                }
            }
            if (previewImages.size() < 1) dismissPreviewPopup();
            previewAdapter = new BannerPagerAdapter(context, previewImages);
            previewViewPager.setAdapter(previewAdapter);//为viewpager设置adapter
            previewViewPager.setOnPageChangeListener(new KarmaPageChangeListener(this));//监听pager左右滑动
        }
    }

    //友盟统计页面停留时常
    @Override
    protected void onResume() {
        // Analytics page timing: onResume starts the page under the class's simple name and
        // onPause ends it under the same name.
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    /**
     * Only the camera output path is saved across recreation; initPage reads it back under the
     * same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempCameraFile != null) {
            outState.putString("tempCameraFile", tempCameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Hands this activity to cancelRequests, the same one the publish request was made with.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }
}
