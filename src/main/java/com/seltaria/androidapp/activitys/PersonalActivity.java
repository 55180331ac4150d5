/*
 * Shows a user's personal page: it reads the signed-in user from the "user_info" preferences and
 * compares that user with the "visit_userid" extra to decide whether the page is the viewer's own,
 * builds a header and a visitor strip, and pages through the user's dynamics with GET requests
 * that carry this activity to a response callback. showPersonalInfo fills the header and visitor
 * list when isRefresh is true and otherwise only appends dynamics. On one's own page, tapping the
 * avatar opens a menu to take a photo or pick one from the gallery. The picture is cropped into a
 * fixed file, compressed, uploaded through OssUploader, and the returned path is posted to the
 * server as the new avatar. pageIndex, pickSource and the fixed image paths are shared across
 * these steps, so their order matters.
 */
package com.seltaria.androidapp.activitys;

import android.content.ContentValues;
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
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.PersonalDynamicAdapter;
import com.seltaria.androidapp.adapter.PersonalImageAdapter;
import com.seltaria.androidapp.bean.PersonalInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.RandomUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Serves as the click listener for the toolbar, the header and the photo menu, and as the listener
 * that receives the avatar upload result.
 */
public class PersonalActivity extends BaseFrameActivity implements View.OnClickListener,
        OssUploader.UploadListener {

    XRefreshView refreshView;
    RelativeLayout headLayout;
    ImageView backButton;
    ImageView shareButton;
    TextView titleNameView;

    private TextView nameView;
    private TextImageView integralView;
    RoundImageView avatarView;
    private ImageView bgImageView;
    private View headerView;

    private PersonalDynamicAdapter dynamicAdapter;
    private PersonalImageAdapter visitAdapter;
    private ImageLoader imageLoader;

    private PopupWindow popupWindow;
    private DateFormat dateFormat;

    private String userId;
    /**
     * Taken from the launching intent and may be null, in which case the page is never treated as
     * the viewer's own.
     */
    private String visitUserId;
    private String accessToken;
    /**
     * Raw avatar path as the server sent it, before any URL prefix is added; it is set only when a
     * non-empty avatar is loaded into avatarView, and the full-screen viewer uses it.
     */
    private String avatarUrl;

    Bitmap avatarBitmap;
    /**
     * Captured once when login state is read, so every page request made by this activity sends
     * the same value.
     */
    private String datetime;
    /**
     * Share does nothing while this is null.
     */
    PersonalInfo personalInfo;

    private String realName;
    private boolean isSelf;

    /**
     * Post-incremented on each request, so the first request sends page 1 and the next sends page
     * 2. It advances even if a request later fails.
     */
    int pageIndex = 1;
    int pageCount = 0;
    /**
     * Set in findViews to 210dp converted to pixels.
     */
    int scrollThreshold;
    /**
     * The four request codes are distinct so onActivityResult can tell the gallery, camera, crop
     * and rename results apart.
     */
    private final int pickRequest = 1;
    private final int cameraRequest = 2;
    private final int cropRequest = 3;
    private final int nameRequest = 4;
    /**
     * 0 means no choice yet, 1 means camera and 2 means gallery; it is kept so that a permission
     * result can resume the action the user tapped.
     */
    private int pickSource = 0;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set first, because readLoginState and findViews both look up views in
        // it.
        setContentLayout(R.layout.activity_personal);
        visitUserId = getIntent().getStringExtra("visit_userid");
        imageLoader = ImageLoader.getInstance();
        readLoginState();
        findViews();
        // This must run after readLoginState, which sets the token, the ids and datetime
        // this request sends.
        loadNextDynamicPage();
    }

    /**
     * 读取登录信息并判断是否为本人主页
     */
    private void readLoginState() {
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        accessToken = preferences.getString("access_token", null);
        userId = preferences.getString("userid", null);
        // The page is the viewer's own only when both ids are non-empty and equal; for example,
        // userid "42" with visit_userid "42" gives true, and a missing visit_userid gives false.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(visitUserId) && userId.equals(visitUserId)) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        if (isSelf) {
            ((TextView) findViewById(R.id.personal_visit)).setText(getString(R.string.visited_me));
        } else {
            ((TextView) findViewById(R.id.personal_visit)).setText(getString(R.string.visited_TA));
        }

        datetime = TimeUtils.currentDateTime();
    }


    /**
     * 加载下一页动态数据
     */
    final void loadNextDynamicPage() {
        // When offline, the load-more footer is stopped so it does not keep spinning; pageIndex is
        // not advanced, so the next attempt asks for the same page.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            refreshView.stopLoadMore();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("userid", userId);
            params.put("visit_userid", visitUserId);
            params.put("page", pageIndex++);
            // Each page asks for at most 10 dynamics.
            params.put("limit", 10);
            params.put("datetime", datetime);
            HttpHelper.request(HttpMethod.GET, this,
                    "https://api.app-service.example/v4_user/user/dynamic_1_3_0", params, new PersonalResponseCallback(this));
        }
    }

    /**
     * Refills the header, the visitor strip and the local name and avatar cache only when
     * isRefresh is true; on every call it appends the received dynamics to the list.
     */
    void showPersonalInfo(PersonalInfo userInfo, boolean isRefresh) {
        if (isRefresh) {
            // The visitor list is cleared before new items are added, so a refresh replaces the
            // list instead of duplicating it.
            visitAdapter.clearData();
            realName = nullToEmpty(userInfo.getRealName());
            nameView.setText(realName);
            ((TextView) findViewById(R.id.personal_visit_num)).setText(getString(R.string.visited_count, userInfo.getViews()));
            ((TextView) headerView.findViewById(R.id.personal_address)).setText(userInfo.getProvince() + "  " + userInfo.getCity());
            ((TextView) headerView.findViewById(R.id.personal_title)).setText(TextUtils.isEmpty(userInfo.getTempleName()) ? ""
                    : activity.getString(R.string.temple_registered_user, userInfo.getTempleName()));
            ((TextView) headerView.findViewById(R.id.personal_temple_num)).setText(nullToEmpty(userInfo.getTemple_count()));
            ((TextView) headerView.findViewById(R.id.personal_master_num)).setText(nullToEmpty(userInfo.getMaster_count()));
            ((TextView) headerView.findViewById(R.id.personal_master)).setText(getString(R.string.monk));
            ((TextView) headerView.findViewById(R.id.personal_temple)).setText(getString(R.string.temple));
            AppUtils.setIntegralBackground(integralView, userInfo.getLevel(), "user");
            // Overload resolution goes by static type: avatarView is a RoundImageView and uses the
            // round avatar loader, while bgImageView is a plain ImageView and uses the background
            // loader.
            loadAvatar(avatarView, userInfo.getAvatar());
            loadAvatar(bgImageView, userInfo.getBgImage());
            visitAdapter.addItems(userInfo.getVisit_list());
            // The dynamic list shows the user's name only for locale types "1" and "3"; other
            // locales get an empty name.
            if (getString(R.string.locale_type).equals("1") || getString(R.string.locale_type).equals("3")) {
                dynamicAdapter.setUserName(userInfo.getWho());
            } else {
                dynamicAdapter.setUserName("");
            }

            int itemCount = visitAdapter.getDataCount();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // When visitors exist, the refresh view gets a 70dp bottom margin so the visitor bar
            // below it stays visible; otherwise the bar is hidden and the refresh view fills the
            // parent.
            if (itemCount > 0) {
                params.setMargins(0, 0, 0, DensityUtils.dip2px(this, 70.0F));
                refreshView.setLayoutParams(params);
                findViewById(R.id.personal_visit_parent).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.personal_visit_parent).setVisibility(View.GONE);
                refreshView.setLayoutParams(params);
            }

            // The same name and avatar values are written to the rows for visitUserId in both the
            // "friends" and "users" tables, and the manager is closed after both updates.
            DatabaseManager databaseManager = DatabaseManager.getInstance(this);
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", userInfo.getRealName());
            contentValues.put("avatar", userInfo.getAvatar());
            databaseManager.update("friends", contentValues, "userId=?", visitUserId);

            databaseManager.update("users", contentValues, "userId=?", visitUserId);
            databaseManager.close();
        }

        dynamicAdapter.addItems(userInfo.getDynamic_list());
        if (userInfo.getDynamic_list() == null || userInfo.getDynamic_list().size() > 0) {

        } else {

        }
    }

    /**
     * Null and "" both yield "", so a missing field never shows the text "null".
     */
    private String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * headerView must already be set, because every lookup here searches inside it.
     */
    private void findHeaderViews() {
        bgImageView = (ImageView) headerView.findViewById(R.id.personal_bgimage);
        headerView.findViewById(R.id.personal_temple_parent).setOnClickListener(this);
        headerView.findViewById(R.id.personal_master_parent).setOnClickListener(this);
        avatarView = (RoundImageView) headerView.findViewById(R.id.item_exercise_image);
        avatarView.setOnClickListener(this);
        nameView = (TextView) headerView.findViewById(R.id.personal_name);
        integralView = (TextImageView) headerView.findViewById(R.id.tv_integral);
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        refreshView = (XRefreshView) this.findViewById(R.id.personal_refresh);
        // Paging only grows the list from the bottom: loading more is enabled and pull-to-refresh
        // is off.
        refreshView.setPullLoadEnable(true);        //启用上滑加载更多
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullRefreshEnable(false);    //不允许顶部下拉刷新
        headLayout = (RelativeLayout) findViewById(R.id.head_view);
        backButton = (ImageView) findViewById(R.id.personal_back);
        shareButton = (ImageView) findViewById(R.id.personal_share);
        titleNameView = (TextView) findViewById(R.id.personal_title_name);
        findViewById(R.id.discovery_exercise_back).setOnClickListener(this);
        findViewById(R.id.rl_personal_share).setOnClickListener(this);
        dynamicAdapter = new PersonalDynamicAdapter(this);
        RecyclerView dynamicRecycler = (RecyclerView) findViewById(R.id.personal_recycler);

        // The header must be attached before findHeaderViews, because that method looks up its
        // child views inside headerView.
        headerView = dynamicAdapter.setHeaderLayout(R.layout.personal_head);
        findHeaderViews();// 初始化头部控件

        // 设置适配器
        dynamicRecycler.setNestedScrollingEnabled(false);
        dynamicRecycler.setLayoutManager(new LinearLayoutManager(this));
        dynamicRecycler.setAdapter(dynamicAdapter);

        // The layout manager has one span and runs horizontally, so visitors appear in a single
        // row that scrolls sideways.
        RecyclerView imgRecycler = (RecyclerView) findViewById(R.id.personal_visit_recycler);
        imgRecycler.setHasFixedSize(true);
        imgRecycler.setNestedScrollingEnabled(false);
        imgRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        visitAdapter = new PersonalImageAdapter(this);
        imgRecycler.setAdapter(visitAdapter);

        // 刷新控件
        refreshView.setXRefreshViewListener(new PersonalRefreshListener(this));
        // 210dp is converted to pixels for the current screen density.
        scrollThreshold = DensityUtils.dip2px(this, 210.0F);
        dynamicRecycler.setOnScrollListener(new PersonalScrollListener(this));
    }

    /**
     * A relative path gets ApiConfig.baseUrl prepended and a resize query appended, so "a/b.jpg"
     * becomes baseUrl + "a/b.jpg?x-oss-process=image/resize,p_50". The default placeholder path is
     * loaded without the resize query, full http URLs pass through unchanged, and an empty path is
     * handed to the loader as "".
     */
    private void loadAvatar(RoundImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            if (imageView == avatarView) {
                avatarUrl = url;
            }
            if (!url.startsWith("http")) {
                if (!"assets/images/user-noimg.png".equals(url)) {
                    url = ApiConfig.baseUrl + url + "?x-oss-process=image/resize,p_50";
                } else {
                    url = ApiConfig.baseUrl + url;
                }
            }
        }
        imageLoader.displayImage(url, imageView, ImageOptions.roundAvatarOptions);
    }

    /**
     * A relative path gets baseUrl and a fill resize sized to the screen width by 120dp of height.
     * For example, on a 1080px-wide screen at density 3, "bg.jpg" becomes baseUrl +
     * "bg.jpg?x-oss-process=image/resize,m_fill,w_1080,h_360,limit_0".
     */
    private void loadAvatar(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            if (!url.startsWith("http")) {
                url = ApiConfig.baseUrl + url + "?x-oss-process=image/resize," +
                        "m_fill,w_" + DisplayUtils.getScreenWidth(this) +
                        ",h_" + DensityUtils.dip2px(this, 120.0F) + ",limit_0";
            }
        }
        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }

    @Override
    public void onClick(View v) {
        // This one listener serves the toolbar, the header and the popup menu, so every case is
        // keyed on the id of the tapped view.
        switch (v.getId()) {
            case R.id.discovery_exercise_back:
                finish();
                break;
            case R.id.rl_personal_share:
                if (personalInfo != null) {
                    // The static share flag is set before the share call so that the call picks it
                    // up.
                    ShareUtils.shareWithBitmap = true;
                    ShareUtils.shareFullContent(this, getString(R.string.welcome_to_user_homepage, realName),
                            getString(R.string.has_visited_homepage, personalInfo.getViews(), realName),
                            personalInfo.getAvatar(), "user/page/id/" + personalInfo.getUserId(),
                            "personalhomepage", visitUserId);
                }
                break;
            case R.id.personal_name:
                startActivityForResult(new Intent(activity, ChangeNickNameActivity.class), nameRequest);
                break;
            case R.id.personal_temple_parent:
                Intent templeIntent = new Intent(activity, MyTempleActivity.class);
                templeIntent.putExtra("visit_userid", visitUserId);
                startActivity(templeIntent);
                break;
            case R.id.personal_master_parent:
                Intent masterIntent = new Intent(activity, MyMonkActivity.class);
                masterIntent.putExtra("visit_userid", visitUserId);
                startActivity(masterIntent);
                break;
            case R.id.item_exercise_image:
                // On one's own page the avatar opens the photo menu. On another user's page it
                // opens the full-screen viewer with the avatar as its only image at position 0,
                // but only once an avatar path is known.
                if (isSelf) {
                    showPopupWindow(v);
                } else {
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        ArrayList<String> pathList = new ArrayList<>();
                        pathList.add(avatarUrl);
                        Intent intent = new Intent(activity, DiscoveryExerciseVPActivity.class);
                        intent.putStringArrayListExtra("ImagePath", pathList);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                }
                break;
            // Tapping the dimmed area or cancel only closes the menu.
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                dismissPopupWindow();
                break;
            case R.id.camera_btn:
                // pickSource is set before the permission check, so that if the check has to ask
                // for permission, handlePermissionResult knows to resume the camera.
                pickSource = 1;
                if (PermissionUtils.checkCameraPermission(this)) {
                    takePhoto();
                    dismissPopupWindow();
                }
                break;
            case R.id.photo_btn:
                pickSource = 2;
                if (PermissionUtils.checkStoragePermission(this)) {
                    pickFromGallery();
                    dismissPopupWindow();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The shared rejection message is used for both the camera and the gallery.
        handlePermissionResult(activity, requestCode, grantResults, getString(R.string.reject_pic));
    }

    /**
     * @param context     上下文参数
     * @param requestCode 请求码
     * @param results     回调数组
     * @param msg         提示信息
     */
    private void handlePermissionResult(Context context, int requestCode, int[] results, String msg) {
        // Only request code 10001 is handled. Both checked results must be granted; any refusal,
        // or a cancelled request with no results, closes the menu and shows the rejection message.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            if (results.length > 1 && results[0] == PackageManager.PERMISSION_GRANTED && results[1] == PackageManager.PERMISSION_GRANTED) {
                // The action chosen before the permission prompt is resumed here; with pickSource
                // still 0, a grant does nothing.
                if (pickSource == 1) {
                    takePhoto();
                    dismissPopupWindow();
                } else if (pickSource == 2) {
                    pickFromGallery();
                    dismissPopupWindow();
                }
            } else {
                dismissPopupWindow();
                PermissionUtils.showPermissionDenied(context, msg);
            }
        }
    }


    /**
     * 上传头像地址
     *
     * @param path 路径
     */
    private void uploadAvatarUrl(final String path) {
        // A null path is ignored. The user id and token are read again from preferences with "" as
        // the default, not taken from the fields.
        if (path != null) {
            RequestParams params = new RequestParams();
            SharedPreferences preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", "");
            params.put("userid", preferences.getString("userid", ""));
            params.put("access_token", accessToken);
            params.put("avatar", path);
            // The callback receives the new path along with this activity.
            HttpHelper.request(HttpMethod.POST, activity,
                    "https://api.app-service.example/v3_user/user/update_avatar_realname_1_1_1",
                    params, new PersonalAvatarChangeCallback(this, path));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests that were started with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }

    /**
     * 从图库选择图片
     */
    private void pickFromGallery() {
        // Lets the user choose one image from external media; its URI comes back in the result
        // intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, pickRequest);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its photo to "user_icon.jpg" at the external storage root, and
        // onActivityResult reads back that same path, so the two names must stay in step.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "user_icon.jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, cameraRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case pickRequest:
                // The gallery result carries the chosen image's URI, which is passed on to the
                // crop step.
                if (data != null) {
                    Uri uri = data.getData();
                    cropPhoto(uri);
                }
                break;
            case cameraRequest:
                switch (resultCode) {
                    case RESULT_OK:
                        // Only a successful capture whose file actually exists goes on to
                        // cropping.
                        File temp = new File(Environment.getExternalStorageDirectory() + "/user_icon.jpg");
                        if (temp.exists()) {
                            cropPhoto(Uri.fromFile(temp));
                        }
                        break;
                }
                break;
            case cropRequest:
                // A cancelled or failed crop ends the flow with no upload.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    dateFormat.setTimeZone(TimeZone.getDefault());
                    // The path read here must match the crop output set in cropPhoto. The decoded
                    // bitmap is shrunk by BitmapUtils and then re-encoded as JPEG bytes before
                    // upload.
                    avatarBitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment
                            .getExternalStorageDirectory() + "/AppImages/user_icon.jpg"));
                    if (avatarBitmap != null) {
                        // The object name follows the pattern
                        // "userimg/avatar/<userId>-<yyyyMMddHHmmss><6 random digits>.jpg", so
                        // repeated uploads in the same second still get distinct names.
                        String fileName = "userimg/avatar/" + userId + "-" + dateFormat
                                .format(new Date()) + RandomUtils.randomDigits(6) + ".jpg";
                        // This activity is the upload listener, so a success leads to
                        // onUploadSuccess and then to uploadAvatarUrl.
                        OssUploader.getInstance().uploadBytes(fileName, compressBitmap(avatarBitmap), this);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
                }
                break;
            case nameRequest:
                // Only result code 10 is taken as a changed name; the new name is read from the
                // "name" extra.
                if (resultCode == 10) {
                    String name = data.getStringExtra("name");
                    ((TextView) findViewById(R.id.personal_name)).setText(name);
                }
                break;
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the full byte array held in memory.
     */
    public byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 裁剪照片
     */
    private void cropPhoto(Uri uri) {
        // Asks for a square 1:1 crop. With return-data set to false, the result goes to the
        // EXTRA_OUTPUT file rather than into the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        File filePath = new File(Environment.getExternalStorageDirectory() + "/AppImages");// 要保存的目录
        // mkdir creates only the last directory level, directly under external storage.
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory() + "/AppImages/user_icon.jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(intent, cropRequest);
        } catch (android.content.ActivityNotFoundException e) {
        }
    }

    private void showPopupWindow(View view) {
        // The menu is inflated once and reused; later calls only reset its flags and show it
        // again.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupWindow_view = inflater.inflate(R.layout.popwindow_photo_layout, null);
            popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            popupWindow_view.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            popupWindow_view.findViewById(R.id.camera_btn).setOnClickListener(this);
            popupWindow_view.findViewById(R.id.photo_btn).setOnClickListener(this);
            popupWindow_view.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);// 可以点击PopupWindow以外的区域关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 透明背景
        // The menu covers the whole window and is centred over the tapped view's window.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void dismissPopupWindow() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    @Override
    public void onUploadSuccess(String resultUrl) {
        // The uploaded file's path is then sent to the server as the user's new avatar.
        uploadAvatarUrl(resultUrl);
    }

    @Override
    public void onUploadError() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired, so analytics time each visit to this
        // screen.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
