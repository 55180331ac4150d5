/*
 * Shows a rich-text news draft passed in through the intent as a read-only preview, then publishes
 * it. The draft arrives as a JSON list of EditData entries. Each entry's image and text are laid
 * out in order, and the image paths are collected in that same order. Publishing uploads the cover
 * thumbnail and then each image, one at a time, through OssUploader; each next upload starts from
 * the previous success callback, and callbacks are matched by object name. After the last image,
 * the entries are turned into HTML that uses the uploaded names, and the HTML is posted with the
 * token from the "user_info" preferences.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.bean.EditData;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.FileUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.RandomUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 预览并发布新闻
 */

public class PreviewNewsActivity extends BaseFrameActivity implements View.OnClickListener, OssUploader.UploadListener {

    Context context;
    private RelativeLayout backLayout;
    private TextView titleView;
    RelativeLayout publishLayout;
    private TextView publishView;
    private LinearLayout contentLayout;
    private String title, thumb, bgMusicId;
    private boolean hasDonation;
    private List<EditData> editDataList;
    private String content = null;
    private List<String> imagePaths;
    /**
     * currentUploadName holds the object name of the upload in flight; onUploadSuccess ignores any
     * callback whose name differs from it. uploadedThumbPath keeps the thumbnail's name after
     * currentUploadName moves on to the images.
     */
    private String uploadedThumbPath, currentUploadName, templeId;
    String articleId;
    private String newsId;
    /**
     * Index into imagePaths of the next image to upload; it goes back to 0 on an error.
     */
    private int uploadIndex = 0;
    private String htmlContent = "";
    private List<String> uploadedUrls = new ArrayList<>();
    private int imageCounter = 0;
    /**
     * Shared by every preview image and text view, so they all get the same full-width layout and
     * 10 px margins.
     */
    private LinearLayout.LayoutParams imageLayoutParams;
    /**
     * True only while the thumbnail upload is in flight, so the thumbnail's success callback is
     * not added to uploadedUrls.
     */
    private boolean uploading;
    /**
     * Starts at -1 and is only read here, in handlePermissionResult.
     */
    private int permissionState = -1;
    Handler handler = new PreviewNewsHandler(this);

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_preview_news);
        this.context = this;
        findViews();
        readIntentExtras();
        // readIntentExtras must run before showPreview, because showPreview builds its views from
        // the editDataList that readIntentExtras parses.
        showPreview();

        PermissionUtils.checkCameraPermission(context);

    }

    private void findViews() {

        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        titleView = (TextView) findViewById(R.id.head_title);
        publishLayout = (RelativeLayout) findViewById(R.id.publish_news_rl);
        publishView = (TextView) findViewById(R.id.publish_news_tv);

        backLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);

        contentLayout = (LinearLayout) findViewById(R.id.richText_content_parent_ll);
        imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.setMargins(10, 10, 10, 10);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
    }

    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String message) {

        // Only request code 10001 with at least two results is handled; any other result is
        // ignored.
        if (requestCode != 10001 || grantResults.length < 2) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The activity is closed only when permissionState is 0; in every other case only the
        // denial message is shown.
        if (permissionState == 0) {
            finish();
        }

        PermissionUtils.showPermissionDenied(context, message);

    }

    private void showPreview() {

        // With no content extra, editDataList stays null, nothing is shown and imagePaths is left
        // null.
        if (editDataList != null) {
            imagePaths = new ArrayList<>();
            for (int i = 0; i < editDataList.size(); i++) {
                EditData editData = editDataList.get(i);
                String imagePath = editData.imagePath;
                // An entry may carry both an image and a text; the image is added before the text.
                if (!TextUtils.isEmpty(imagePath)) {
                    imagePaths.add(imagePath);
                    ImageView imageView = createImageView(imagePath);
                    contentLayout.addView(imageView);
                }
                String text = editData.inputStr;
                if (!TextUtils.isEmpty(text)) {
                    TextView textView = createTextView(text);
                    contentLayout.addView(textView);
                }
            }
        }

    }

    private ImageView createImageView(String path) {

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap bm = decodeSampledBitmap(path, DisplayUtils.getScreenWidth(context));
        imageView.setImageBitmap(bm);
        return imageView;

    }

    /**
     * Decodes the file twice. The first pass reads only the bounds, and the second decodes at a
     * reduced sample size. For example, a width of 3000 with len 1080 gives ratio 3000 / 1080 + 1
     * = 3, which yields a bitmap about 1000 pixels wide. Images no wider than len keep ratio 1.
     */
    private Bitmap decodeSampledBitmap(String path, int len) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        int ratio = 1;
        if (options.outWidth > len) {
            ratio = options.outWidth / len + 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = ratio;
        bm = BitmapFactory.decodeFile(path, options);

        return bm;
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(imageLayoutParams);
        textView.setText(text);
        return textView;
    }

    private void readIntentExtras() {

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        thumb = intent.getStringExtra("thumb");
        hasDonation = intent.getBooleanExtra("hasdonation", false);
        bgMusicId = intent.getStringExtra("bgmusicid");
        content = intent.getStringExtra("content");

        if (!TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            // A type token is needed because Gson cannot recover the List element type from a
            // plain class literal.
            Type type = new PreviewNewsEditDataToken(this).getType();
            editDataList = gson.fromJson(content, type);
        }

        if (intent.hasExtra("id")) {
            articleId = intent.getStringExtra("id");
        }

        if (intent.hasExtra("newsId")) {
            newsId = intent.getStringExtra("newsId");
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_rl:
                this.finish();
                break;
            case R.id.publish_news_rl:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    showLoadingMessage(getString(R.string.uploading_surface));

                    uploadThumb();

                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
                }
                break;
        }

    }

    private void uploadThumb() {
        // The button stays disabled for the whole upload chain; only resetUploadState re-enables
        // it.
        publishLayout.setClickable(false);

        templeId = this.getSharedPreferences("user_info", MODE_PRIVATE).getString("templeId", "");
        // The name has the form templeimg/news/<templeId>-<yyyyMMddHHmmss><six random digits>.png,
        // so repeated publishes produce different object names.
        currentUploadName = "templeimg/news/" + templeId + "-" + currentTimestamp() + RandomUtils.randomDigits(6) + ".png";
        uploadedThumbPath = currentUploadName;

        uploading = true;
        OssUploader.getInstance().uploadFile(currentUploadName, thumb, this);

    }

    private String currentTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return TimeUtils.format(dateFormat);
    }

    @Override
    public void onUploadSuccess(String callback) {
        if (currentUploadName.equals(callback)) {
            if (!uploading) {
                uploadedUrls.add(callback);
            }
            uploading = false;
            if (uploadIndex < imagePaths.size()) {
                // The progress text shows uploadIndex before it is incremented, so it counts from
                // 0.
                showLoadingMessage(getString(R.string.upload_news_pic_list, uploadIndex));
                String path = imagePaths.get(uploadIndex);
                uploadIndex++;
                currentUploadName = "templeimg/news/" + templeId + "-" + currentTimestamp() + RandomUtils.randomDigits(6) + "-" + uploadIndex + ".png";
                OssUploader.getInstance().uploadFile(currentUploadName, path, this);
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.pic_upload_end), 1.0);
                buildHtmlContent(editDataList);
                publishNews();
            }
        }
    }

    /**
     * A text entry is HTML-escaped, each newline becomes <br/>, and one more <br/> is appended. An
     * entry is taken as an image only when it has no text. Its image takes the next name from
     * uploadedUrls, prefixed with IMAGE_BASE_URL, and is given fixed w and h attributes.
     */
    protected void buildHtmlContent(List<EditData> editDataList) {

        imageCounter = 0;
        htmlContent = "";
        for (int i = 0; i < editDataList.size(); i++) {
            EditData editData = editDataList.get(i);
            if (editData != null && !TextUtils.isEmpty(editData.inputStr)) {
                String text = TextUtils.htmlEncode(editData.inputStr).replaceAll("\\n", "<br/>");
                htmlContent += text + "<br/>";
            } else if (editData != null && !TextUtils.isEmpty(editData.imagePath)) {
                String path = uploadedUrls.get(imageCounter);
                htmlContent += "<img src=\"" + ApiConfig.IMAGE_BASE_URL + path + "\" w=\"240\" h=\"321\"/>" + "<br/>";
                imageCounter++;
            }
        }
    }

    @Override
    public void onUploadError() {
        resetUploadState();
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.error_republish), 1.0);
    }

    /**
     * Puts the chain back to its start, so the next tap of publish re-uploads the thumbnail and
     * every image.
     */
    final void resetUploadState() {
        uploadIndex = 0;
        uploadedUrls.clear();
        publishLayout.setClickable(true);
        hideLoading();
    }

    private void publishNews() {

        // Network and token are checked again here, since they may have changed during the
        // uploads; either failure resets the chain.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            resetUploadState();
            return;
        }

        SharedPreferences sp = this.getSharedPreferences("user_info", MODE_PRIVATE);
        String access_token = sp.getString("access_token", "");
        String masterName = sp.getString("masterName", "");
        String templeId = sp.getString("templeId", "");

        if (TextUtils.isEmpty(access_token)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.loading_fails), 1.0);
            resetUploadState();
            return;
        }

        showLoadingMessage(getString(R.string.publishing));

        RequestParams params = new RequestParams();
        // newsID defaults to 0 for a new article. A non-empty newsId extra overwrites it and marks
        // the request as an edit with is_edit 1.
        params.put("newsID", 0);
        params.put("username", masterName);
        params.put("templeid", templeId);
        params.put("title", title);
        params.put("thumb", uploadedThumbPath);
        params.put("hasdonation", hasDonation ? 1 : 0);
        params.put("bgmusicid", bgMusicId);
        params.put("content", htmlContent);

        if (!TextUtils.isEmpty(newsId)) {
            params.put("newsID", newsId);
            params.put("is_edit", 1);
        } else {
            params.put("is_edit", 0);
        }

        // isdrafts 0 sends the article as published rather than as a draft.
        params.put("isdrafts", 0);
        params.put("access_token", access_token);
        HttpHelper.request(HttpMethod.POST, this, "https://api.service.example/v1_master/Dynamic/news_1_1_2", params, new PreviewNewsPublishCallback(this));

    }

    /**
     * Deletes the local thumbnail and every collected image path that still exists on disk. Paths
     * that are already gone are skipped.
     */
    final void deleteLocalFiles() {     //删除本地的图片文件

        if (FileUtils.isFileExists(thumb)) {
            FileUtils.deleteFile(thumb);
        }
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                if (FileUtils.isFileExists(imagePaths.get(i))) {
                    FileUtils.deleteFile(imagePaths.get(i));
                }
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page-start and resume calls here pair with the page-end and pause calls in onPause
        // for analytics page tracking.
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
        // Cancels any requests still pending for this activity.
        HttpHelper.cancelRequests(this, true);
    }

}
