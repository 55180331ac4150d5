/*
 * Shows the master's voice drafts in two forms: a paged list fetched from the server into a
 * RecyclerView adapter, and local drafts read from the "master_draft_voice" table on a background
 * thread into voiceList. Local drafts are handled one at a time from the head of voiceList.
 * uploadFirstDraft sends entry 0's audio file to object storage. onUploadSuccess stores the
 * returned path and schedules message 5 on the handler. deleteDraft drops that row, its file and
 * the list head, so the next draft becomes entry 0. publishVoice posts an uploaded voice as a
 * server draft, and two broadcasts either reload the server list or toggle the empty view.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter2.VoiceDraftAdapter;
import com.seltaria.androidapp.bean.masterPublish.voice.VoiceBean;
import com.seltaria.androidapp.bean.masterPublish.voice.VoiceDraftInfo;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.util.AppUtils;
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

/**
 * 语音草稿箱
 */

public class MyVoiceDraftActivity extends BaseFrameActivity implements View.OnClickListener, OssUploader.UploadListener {

    Context context;
    XRefreshView refreshView;
    VoiceDraftAdapter adapter;
    private RecyclerView recyclerView;
    LinearLayout emptyLayout;

    private TextView titleView;
    private RelativeLayout draftLayout;
    private TextView draftItemView;

    private VoiceDraftInfo draftInfo;
    private VoiceDraftReceiver receiver;
    /**
     * Server page number, starting at 1; parseDrafts advances it only after a non-empty page, and
     * the "refreshVoiceList" broadcast resets it to 1.
     */
    int page = 1;
    /**
     * Storage path reported by the last successful upload; deleteDraft sets it back to null once
     * the head draft is removed.
     */
    String currentUploadUrl = null;
    /**
     * Object key chosen for the upload in flight, rebuilt on every uploadFirstDraft call.
     */
    String remoteVoicePath = null;

    private RelativeLayout headBackLayout;
    /**
     * Receives the delayed message 5 that onUploadSuccess sends; built with this activity so it
     * can reach its members.
     */
    Handler handler = new MyVoiceDraftHandler(this);

    /**
     * Order matters: findViews creates voiceList, the adapter and emptyLayout before the receiver
     * can touch them and before queryDrafts fills the list.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_edit_voice);
        this.context = this;
        findViews();
        registerVoiceReceiver();
        queryDrafts();
    }

    /**
     * Local drafts in query order (id descending, newest first); entry 0 is always the one
     * uploaded next and the one deleteDraft removes.
     */
    List<VoiceBean> voiceList;

    private void findViews() {

        voiceList = new ArrayList<>();
        findViewById(R.id.edit_voice_tv).setVisibility(View.GONE);
        headBackLayout = (RelativeLayout) findViewById(R.id.rl_head_view_back);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        draftLayout = (RelativeLayout) findViewById(R.id.rl_head_view_draft);
        draftItemView = (TextView) findViewById(R.id.tv_item_draft);

        headBackLayout.setOnClickListener(this);
        draftLayout.setVisibility(View.GONE);
        titleView.setText(getString(R.string.voice_draft));
        adapter = new VoiceDraftAdapter(context);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A one-column grid, which lays items out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        // Auto refresh and pull-to-load are both on; what each gesture triggers is decided by
        // MyVoiceDraftRefreshListener.
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new MyVoiceDraftRefreshListener(this));
    }

    /**
     * The cursor is opened here on the calling thread, ordered newest first, and then handed to a
     * worker thread to read its rows off the UI thread.
     */
    private void queryDrafts() {
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        final Cursor cursor = databaseManager.queryOrdered("master_draft_voice", "id desc");
        new Thread(new MyVoiceDraftQueryTask(this, cursor)).start();
    }

    /**
     * Requires a non-empty voiceList, or get(0) throws. The key has the form
     * "user/daily-voice/<masterId>-<yyyyMMddHHmmss><6 random digits>.mp3". If masterId is missing,
     * string concatenation writes the text "null" into the key. The source file is read from the
     * "appdata" folder on external storage.
     */
    final void uploadFirstDraft() {     //上传第一条本地语音草稿

        remoteVoicePath = "user/daily-voice/" + getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("masterId", null) + "-" + currentTimestamp() + RandomUtils.randomDigits(6) + ".mp3";
        String fileName = voiceList.get(0).getVoiceName();
        OssUploader.getInstance().uploadFile(remoteVoicePath, Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "appdata" + File.separator + fileName, this);

    }

    /**
     * The row is deleted by id, but the list always loses index 0. Callers must therefore pass the
     * id and file name of voiceList.get(0) to keep the table and the list in step. The file is
     * removed only if it exists and is a regular file, and an empty fileName skips that step.
     */
    void deleteDraft(String id, String fileName) {

        DatabaseManager.getInstance(MyApp.getInstance()).delete("master_draft_voice", "id=?", id);
        // The shared database is closed after every delete, so later queries depend on
        // DatabaseManager reopening it.
        DatabaseManager.getInstance(MyApp.getInstance()).close();
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "appdata" + File.separator + fileName);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
        voiceList.remove(0);
        currentUploadUrl = null;

    }

    void publishVoice(final String voicePath, final VoiceBean bean) {

        // Gives up only when both checks fail, so either a general connection or Wi-Fi is enough
        // to continue.
        if (!NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifiConnected(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            return;
        }
        // Credentials missing from "user_info" are sent as empty strings rather than stopping the
        // request.
        SharedPreferences sp = this.getSharedPreferences("user_info", MODE_PRIVATE);
        String access_token = sp.getString("access_token", "");
        String masterId = sp.getString("masterId", "");
        String templeId = sp.getString("templeId", "");

        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("voice", voicePath);
        params.put("masterid", masterId);
        params.put("templeid", templeId);
        params.put("voicetitle", bean.getPublish_voicetitle());
        params.put("voice_desc", bean.getVoiceDesc());
        // isdrafts 1 stores the voice on the server as a draft; VoiceSaveCallback receives the
        // response together with the bean.
        params.put("isdrafts", 1);
        params.put("length", bean.getVoiceTime());
        HttpHelper.request(HttpMethod.POST, context, "http://api.service.example/v1_master/Dynamic/voice_1_1_2", params, new VoiceSaveCallback(this, bean));
    }

    /**
     * With no network or no access token, both refresh indicators are stopped and the request is
     * skipped. Otherwise it asks for page `page` with 10 items of type "voice".
     * onLoadingTimeout(1.0) is called on both paths.
     */
    final void requestDrafts() {

        String access_token = context.getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", "");
        if (!NetworkUtils.isNetworkAvailable(context) || TextUtils.isEmpty(access_token)) {
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
            onLoadingTimeout(1.0);
            return;
        }

        showLoadingMessage(getString(R.string.loading_data));

        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("limit", 10);
        params.put("access_token", access_token);
        params.put("type", "voice");
        HttpHelper.request(HttpMethod.POST, context, "http://api.service.example/v6_app/dynamic/drafts_list", params, new VoiceDraftLoadCallback(this));
        onLoadingTimeout(1.0);
    }

    /**
     * A code of 1 with items appends them and advances the page; for example page 1 returning 10
     * items leaves page at 2. A code of 1 with an empty or null list shows "no more data" and
     * keeps the page. A null result or any other code shows the load-failure message.
     */
    final void parseDrafts(String content) {

        draftInfo = new Gson().fromJson(content, VoiceDraftInfo.class);
        if (null != draftInfo && draftInfo.getCode() == 1) {
            if (draftInfo.getApi_list() != null && draftInfo.getApi_list().size() > 0) {
                adapter.addItems(draftInfo.getApi_list());
                page++;
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.no_more_data), 1.0);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.loading_fails), 1.0);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_head_view_back:
                this.finish();
                break;

        }

    }

    /**
     * An inner, non-static class, so it reads and changes the activity's page, adapter and
     * emptyLayout directly.
     */
    public class VoiceDraftReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();
            if (action.equals("refreshVoiceList")) {
                // The page is reset and the adapter cleared before requesting, so page 1 is not
                // appended after stale items.
                page = 1;
                adapter.clearData();
                requestDrafts();
            } else if (action.equals("clearVoiceDraft")) {
                // The empty view is shown only when the adapter holds no items.
                if (adapter.getDataList().size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    private void registerVoiceReceiver() {
        receiver = new VoiceDraftReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshVoiceList");
        filter.addAction("clearVoiceDraft");
        // Registered on the activity context; onDestroy unregisters it, and must do so, or the
        // activity outlives its screen.
        context.registerReceiver(receiver, filter);
    }

    /**
     * Returns the current time as 14 digits in the pattern yyyyMMddHHmmss, in the device's default
     * time zone, formatted through TimeUtils.format.
     */
    private String currentTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return TimeUtils.format(dateFormat);
    }

    @Override
    public void onUploadSuccess(String callback) {
        // An empty result is ignored: currentUploadUrl keeps its old value and no message is
        // scheduled.
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        currentUploadUrl = callback;
        // Message 5 is delivered 1000 ms later.
        handler.sendEmptyMessageDelayed(5, 1000);
    }

    @Override
    public void onUploadError() {
        // Only a warning is shown; the draft stays at the head of voiceList and in the table.
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.save_fail), 1.0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Cancels this activity's outstanding HttpHelper requests after the receiver is gone.
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics page tracking; onPause ends it with the same class name.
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
