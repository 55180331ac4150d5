/*
 * Lists the user's news drafts and republishes the first entry of newsList to the server as a
 * draft. uploadThumb starts a chain of callbacks: the thumbnail is uploaded through OssUploader,
 * then onUploadSuccess calls parseDraftContent, which uploads the content images one at a time.
 * After the last image, or when there are none, buildContentHtml assembles the HTML and
 * publishDraft posts it. The fields uploadingThumb, imageIndex, imageUrls and contentHtml carry
 * state between these callbacks, and resetDraftState clears them after a failed upload. Two
 * broadcasts let other screens trigger a list refresh or update the empty-state view.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter2.NewsDraftAdapter;
import com.seltaria.androidapp.bean.EditData;
import com.seltaria.androidapp.bean.masterPublish.news.NewsBean;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.FileUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.RandomUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class MyNewsDraftActivity extends BaseFrameActivity implements View.OnClickListener, OssUploader.UploadListener {
    private String thumbPath;
    private List<String> imagePaths;
    private String thumbUrl;
    List<NewsBean> newsList;
    private List<EditData> editList;
    Context context;
    int page = 1;
    private TextView titleView;
    private String masterName, templeId, accessToken;
    private DraftReceiver receiver;
    XRefreshView refreshView;
    NewsDraftAdapter adapter;
    LinearLayout emptyLayout;
    private RecyclerView recyclerView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // context is assigned before queryDrafts runs because the database manager is opened with
        // it.
        setContentLayout(R.layout.activity_my_news_draft);
        context = this;
        registerDraftReceiver();
        findViews();
        queryDrafts();
    }

    private void registerDraftReceiver() {
        // Registers for the two draft broadcasts, which must be unregistered in onDestroy.
        receiver = new DraftReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hasDeleteNews");
        filter.addAction("clearNewsDraft");
        registerReceiver(receiver, filter);
    }

    private void findViews() {
        // Missing preferences fall back to empty strings, so later uploads and requests are sent
        // with empty values rather than failing here.
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        templeId = sp.getString("templeId", "");
        accessToken = sp.getString("access_token", "");
        masterName = sp.getString("masterName", "");
        // deleteCurrentDraft, uploadThumb, onUploadSuccess and buildContentHtml all read index 0,
        // so they need at least one entry in this list or they throw IndexOutOfBoundsException.
        newsList = new ArrayList<>();
        findViewById(R.id.rl_head_view_back).setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //使其固定
        recyclerView.setHasFixedSize(true);
        //不能嵌套滚动
        recyclerView.setNestedScrollingEnabled(false);
        //设置网格布局管理器（单列）
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        //创建适配器
        adapter = new NewsDraftAdapter(context);
        //设置适配器
        recyclerView.setAdapter(adapter);
        titleView.setText(getString(R.string.news_draft));
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new MyNewsDraftRefreshListener(this));
    }

    private void queryDrafts() {
        // Rows come back ordered by id descending, so the newest draft is first. The cursor is
        // read on a background thread instead of the UI thread.
        Cursor cursor = DatabaseManager.getInstance(context).queryOrdered("master_draft_news", "id desc");
        new Thread(new MyNewsDraftQueryTask(this, cursor)).start();
    }

    /**
     * Deletes the database row of the first draft, then removes it from newsList and deletes its
     * local files. An empty id skips the database delete and closes nothing, but the entry is
     * still removed from the list.
     */
    final void deleteCurrentDraft() {
        String id = newsList.get(0).getId();
        if (!TextUtils.isEmpty(id)) {
            //根据条件删除该图文
            DatabaseManager.getInstance(MyApp.getInstance()).delete("master_draft_news", "id=?", id);
            DatabaseManager.getInstance(MyApp.getInstance()).close();
        }
        //删除图文
        newsList.remove(0);
        deleteDraftFiles();
    }

    /**
     * thumbPath and imagePaths are only filled during an upload, so after resetDraftState, or
     * before any upload, nothing is deleted here.
     */
    private void deleteDraftFiles() {
        if (FileUtils.isFileExists(thumbPath)) {
            //删除本地文件
            FileUtils.deleteFile(thumbPath);
        }
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                if (FileUtils.isFileExists(imagePaths.get(i))) {
                    //删除本地文件
                    FileUtils.deleteFile(imagePaths.get(i));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_view_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the adapter holds no drafts at exit, each direct child of the LotusApp folder on
        // external storage is deleted. File.delete does not remove a subdirectory that still has
        // contents.
        if (adapter.getDataList().size() <= 0) {
            File file = new File(Environment.getExternalStorageDirectory(), "LotusApp");
            if (file.exists() && file.isDirectory()) {
                File[] filelist = file.listFiles();
                for (File f : filelist) {
                    f.delete();
                }
            }
        }
        // Unregisters the receiver registered in registerDraftReceiver.
        unregisterReceiver(receiver);
        // Cancels HTTP requests tagged with this activity.
        HttpHelper.cancelRequests(this, true);
    }

    /**
     * "hasDeleteNews" restarts the pull refresh so the list is reloaded. "clearNewsDraft" only
     * shows or hides the empty layout from the adapter's current item count.
     */
    public class DraftReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("hasDeleteNews")) {
                if (refreshView != null) {
                    refreshView.startRefresh();
                }
            } else if (action.equals("clearNewsDraft")) {
                if (adapter.getDataList().size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * While true, the next onUploadSuccess is treated as the thumbnail result, not as a content
     * image.
     */
    private boolean uploadingThumb = false;
    /**
     * -1 means no content image upload has started. Otherwise it is the index in imagePaths of the
     * image being uploaded.
     */
    private int imageIndex = -1;
    /**
     * Built by appending, so it must be cleared by resetDraftState before another publish.
     */
    private String contentHtml = "";
    /**
     * Uploads run one after another, so returned paths are added in the same order as imagePaths.
     */
    private List<String> imageUrls = new ArrayList<>();

    final void uploadThumb() {
        uploadingThumb = true;
        // The object key has the form templeimg/news/<templeId>-<timestamp><6 random digits>.png,
        // so keys differ even within the same second.
        String ossFile = "templeimg/news/" + templeId + "-" + buildTimestamp() + RandomUtils.randomDigits(6) + ".png";
        thumbPath = newsList.get(0).getThumb();
        OssUploader.getInstance().uploadFile(ossFile, thumbPath, this);
    }

    Handler handler = new MyNewsDraftHandler(this);

    /**
     * Pulls the image paths out of the JSON draft content and starts uploading the first one. The
     * remaining uploads are chained from onUploadSuccess. Empty content does nothing, so no
     * publish happens.
     */
    private void parseDraftContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            editList = new Gson().fromJson(content, new EditDataListToken(this).getType());
            imagePaths = new ArrayList<>();
            //提取出图片列表
            for (int i = 0; i < editList.size(); i++) {
                EditData editData = editList.get(i);
                String imagePath = editData.imagePath;
                if (!TextUtils.isEmpty(imagePath)) {
                    imagePaths.add(imagePath);
                }
            }
            if (imagePaths.size() > 0) {
                imageIndex = 0;
                // The image key adds a "-<index>" suffix after the random digits, so images from
                // one draft have distinct names.
                String ossFile = "templeimg/news/" + templeId + "-" + buildTimestamp() + RandomUtils.randomDigits(6) + "-" + imageIndex + ".png";
                OssUploader.getInstance().uploadFile(ossFile, imagePaths.get(imageIndex), this);
            } else {
                buildContentHtml(editList);
            }
        }

    }

    @Override
    public void onUploadSuccess(String path) {
        // A non-empty path while uploadingThumb is set completes the thumbnail step. Any other
        // success is recorded as a content image, and either the next image is uploaded or the
        // HTML is built. With three images: index 0 starts in parseDraftContent, the successes at
        // 0 and 1 start 1 and 2, and the success at 2 (not less than 2) calls buildContentHtml.
        if (uploadingThumb && !TextUtils.isEmpty(path)) {
            thumbUrl = path;
            uploadingThumb = false;
            parseDraftContent(newsList.get(0).getContent());
        } else {
            imageUrls.add(path);
            if (imageIndex < imagePaths.size() - 1) {
                String ossFile;
                imageIndex = imageIndex + 1;
                ossFile = "templeimg/news/" + templeId + "-" + buildTimestamp() + RandomUtils.randomDigits(6) + "-" + imageIndex + ".png";
                OssUploader.getInstance().uploadFile(ossFile, imagePaths.get(imageIndex), this);
            } else {
                buildContentHtml(editList);
            }
        }
    }

    @Override
    public void onUploadError() {
        // Clears all upload state so that the next attempt starts again from the thumbnail with
        // empty HTML.
        resetDraftState();
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.save_fail), 1.0);
    }

    /**
     * Walks the edit entries in order. Text entries become their text plus <br/>, so "a" then
     * newline then "b" becomes a<br/>b<br/>. Image entries take the next uploaded path from
     * imageUrls through j and become an img tag with ApiConfig.baseUrl prefixed and a fixed width
     * of 240 and height of 321. An entry with text is treated as text even if it also has an
     * imagePath.
     */
    protected void buildContentHtml(List<EditData> list) {
        int j = 0;
        for (int i = 0; i < list.size(); i++) {
            EditData editData = list.get(i);
            if (editData != null && !TextUtils.isEmpty(editData.inputStr)) {
                String dataStr = editData.inputStr;
                // The regex \n matches newline characters, and the converted text is also written
                // back into the entry.
                dataStr = dataStr.replaceAll("\\n", "<br/>");
                editData.inputStr = dataStr;
                contentHtml = contentHtml + dataStr + "<br/>";
            } else if (editData != null && !TextUtils.isEmpty(editData.imagePath)) {
                String oneImagePath = imageUrls.get(j);
                contentHtml = contentHtml + "<img src=\"" + ApiConfig.baseUrl + oneImagePath + "\" w=\"" + 240 + "\" h=\"" + 321 + "\"/>" + "<br/>";
                j++;
            }
        }
        publishDraft(thumbUrl, newsList.get(0));
    }

    private String buildTimestamp() {
        // Formats the current time as a 14-digit year-to-second string in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        TimeZone tz = TimeZone.getDefault();
        sdf.setTimeZone(tz);
        return TimeUtils.format(sdf);
    }

    private void publishDraft(String thumbUrl, NewsBean newsBean) {
        // Without a network only a warning is shown; the upload state is not reset and nothing is
        // sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            RequestParams params = new RequestParams();
            // newsID 0, is_edit 0 and isdrafts 1 are sent as fixed values for every post from this
            // screen.
            params.put("newsID", 0);
            params.put("username", masterName);
            params.put("templeid", templeId);
            params.put("title", newsBean.getTitle());
            params.put("thumb", thumbUrl);
            // Donation is sent as 1 only when the stored text is exactly "true". Empty, null or
            // any other value sends 0.
            boolean hasdonation = false;
            if (!TextUtils.isEmpty(newsBean.getHasdonation())) {
                if (newsBean.getHasdonation().equals("true")) {
                    hasdonation = true;
                } else {
                    hasdonation = false;
                }
            }
            params.put("hasdonation", hasdonation ? 1 : 0);
            params.put("bgmusicid", newsBean.getBgmusicid());
            params.put("content", contentHtml);
            params.put("is_edit", 0);
            params.put("isdrafts", 1);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.POST, this, "https://api.lotus-app.example/v1_master/Dynamic/news_1_1_2", params, new NewsPublishCallback(this));
        }
    }

    final void resetDraftState() {
        uploadingThumb = false;
        imageIndex = -1;
        contentHtml = "";
        if (editList != null) {
            editList.clear();
        }
        thumbPath = null;
        if (imagePaths != null) {
            imagePaths.clear();
        }
        thumbUrl = null;
        imageUrls.clear();
    }

    /**
     * Requests one page of 10 news drafts, using the current page number. The refresh and
     * load-more indicators are stopped right after the request is issued, not when the response
     * arrives. Without a network no request is made, but the loading message is still shown.
     */
    final void loadDraftList() {
        showLoadingMessage(getString(R.string.loading_data));
        if (NetworkUtils.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("page", page);
            params.put("limit", 10);
            params.put("type", "news");
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.POST, context, "https://api.lotus-app.example/v6_main/dynamic/drafts_list", params, new NewsDraftListCallback(this));
        }
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
        onLoadingTimeout(1.0);
    }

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

}
