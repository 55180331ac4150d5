/*
 * Plays a list of voice recordings through VoiceOpenService and mirrors its state on screen.
 * initPage reads the voice id, master id and starting voice from the intent, registers a receiver
 * for the service's broadcasts and starts the service. It then either reuses the instance held by
 * FloatingViewManager or binds to it. Once a service is available, onVoiceServiceBound either
 * fetches a new list or shows the one already playing. Buttons, list rows and the seek bar send
 * commands to the service, while broadcasts and handler messages bring position, duration and play
 * state back to the views. voiceService stays null until it is set, and the buttons, rows, seek
 * bar and receiver check it before calling it.
 */
package com.seltaria.androidapp.activitys;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.VoicePlaylistAdapter;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.service.VoiceDownloader;
import com.seltaria.androidapp.service.VoiceOpenService;
import com.seltaria.androidapp.util.FloatingViewManager;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

import java.util.List;
import java.util.Locale;

/**
 * 描述：声音播放页，绑定VoiceOpenService播放声音列表
 */
public class VoiceOpenActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        VoicePlaylistAdapter.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    Context context;
    Handler handler;
    VoiceOpenService voiceService;
    VoicePlaylistAdapter voiceAdapter;
    List<VoiceListBean> voiceList;
    VoiceListBean currentVoice;
    String masterId;
    ListView voiceListView;
    XRefreshView refreshView;
    View playerLayout;
    View previousButton, nextButton, playButton, modeButton, listButton;
    SeekBar seekBar;
    TextView durationText, positionText, titleText, masterText;
    ImageView avatarImage, backgroundImage;
    ProgressDialog loadingDialog;
    // 背景图的高宽比
    float aspectRatio = 1.0f;
    boolean isLastItemVisible;
    int scrollOffset = 10;
    /**
     * Index 0 to 2 into the play-mode names array. It starts at 0 for each new activity and
     * reaches the service only when the mode button is tapped.
     */
    private int playMode;
    private String voiceId;
    /**
     * Non-null only when this activity bound the service itself; onDestroy unbinds only in that
     * case.
     */
    private VoiceServiceConnection connection;
    private VoiceReceiver voiceReceiver;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_voice_open);
        context = this;
        handler = new VoiceOpenHandler(this);
        Intent intent = getIntent();
        voiceId = intent.getStringExtra("voiceId");
        masterId = intent.getStringExtra("masterid");
        // currentVoice is null when the intent carries no voiceListBean. showVoiceAndPlayer then
        // reveals the player without filling in the title or avatar.
        currentVoice = intent.getParcelableExtra("voiceListBean");
        initViews();
        showVoiceAndPlayer(currentVoice);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        voiceReceiver = new VoiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("voiceTime");
        filter.addAction("voice");
        filter.addAction("PlayAndPause");
        registerReceiver(voiceReceiver, filter);
        Intent serviceIntent = new Intent(this, VoiceOpenService.class);
        // Starting the service as well as binding it keeps the service running after onDestroy
        // unbinds.
        startService(serviceIntent);
        // When FloatingViewManager already holds a service instance, it is used directly and no
        // binding is made, which leaves connection null.
        if (FloatingViewManager.getInstance().getService() != null) {
            voiceService = FloatingViewManager.getInstance().getService();
            onVoiceServiceBound();
        } else {
            connection = new VoiceServiceConnection(this);
            bindService(serviceIntent, connection, BIND_AUTO_CREATE);
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_voice_title);
        masterText = (TextView) findViewById(R.id.tv_voice_master);
        avatarImage = (ImageView) findViewById(R.id.iv_voice_avatar);
        backgroundImage = (ImageView) findViewById(R.id.iv_voice_bg);
        playerLayout = findViewById(R.id.ll_voice_player);
        seekBar = (SeekBar) findViewById(R.id.sb_voice);
        positionText = (TextView) findViewById(R.id.tv_voice_position);
        durationText = (TextView) findViewById(R.id.tv_voice_duration);
        previousButton = findViewById(R.id.btn_voice_previous);
        playButton = findViewById(R.id.btn_voice_play);
        nextButton = findViewById(R.id.btn_voice_next);
        modeButton = findViewById(R.id.btn_voice_mode);
        listButton = findViewById(R.id.btn_voice_list);
        refreshView = (XRefreshView) findViewById(R.id.xrv_voice);
        voiceListView = (ListView) findViewById(R.id.lv_voice);
        // The adapter gets this activity as its row-click listener, so download-icon taps and row
        // taps arrive in onItemClick(View, int).
        voiceAdapter = new VoicePlaylistAdapter(this);
        voiceAdapter.setOnItemClickListener(this);
        voiceListView.setAdapter(voiceAdapter);
        voiceListView.setOnItemClickListener(this);
        voiceListView.setOnScrollListener(new VoiceListScrollListener(this));
        // Only loading more is enabled; pulling down does nothing.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new VoiceLoadMoreListener(this));
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.iv_voice_back).setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading));
    }

    //服务绑定后：需要新列表时加载，否则显示服务正在播放的列表
    void onVoiceServiceBound() {
        // 打开过播放页后，声音播放时各页面显示悬浮小窗
        voiceService.setNotificationStyle(true);
        // "change" forces a fresh list even when the service already holds one.
        boolean change = getIntent().getBooleanExtra("change", false);
        if (change || voiceService.getVoiceList() == null || voiceService.getVoiceList().isEmpty()) {
            // voiceId takes priority over masterId. If both are empty, nothing is loaded and the
            // screen keeps the voice from the intent.
            if (!TextUtils.isEmpty(voiceId)) {
                loadVoiceList(voiceId, 0);
            } else if (!TextUtils.isEmpty(masterId)) {
                loadMasterVoices();
            }
        } else {
            // Reuses the list and current voice the service is already playing, then posts message
            // 0 to the handler.
            voiceList = voiceService.getVoiceList();
            currentVoice = voiceService.getCurrentVoice();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 加载声音列表
     *
     * @param id   参照的声音ID
     * @param type 0为首次加载，-1为加载之前的一页，1为加载之后的一页
     */
    void loadVoiceList(String id, int type) {
        // Each request asks for 20 voices relative to id. VoiceGroupListCallback receives type and
        // id as well as the response.
        RequestParams params = new RequestParams();
        params.put("access_token", getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", ""));
        params.put("voiceid", id);
        params.put("limit", 20);
        params.put("pos", type);
        // Previous, next and play are disabled before the request goes out, so they cannot be
        // pressed while the list is being fetched.
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        playButton.setEnabled(false);
        HttpHelper.request(HttpMethod.GET, this, "https://api.voiceapp.example/v6_voiceapp/user/voice_group_list", params, new VoiceGroupListCallback(this, type, id));
    }

    //加载法师的声音列表并从第一条开始播放
    private void loadMasterVoices() {
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("access_token", getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", ""));
        params.put("masterid", masterId);
        // With no starting voice the temple id is sent empty. The page is always 1, so only the
        // first page of the master's voices is requested.
        params.put("templeid", currentVoice == null ? "" : currentVoice.getTempleId());
        params.put("page", 1);
        HttpHelper.request(HttpMethod.POST, this, "http://api.service-host.example/v3_user/master/mastervoice", params, new VoiceListCallback(this));
    }

    //记录一次收听
    void loadVoiceDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("access_token", getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", ""));
        params.put("voiceid", id);
        // The response is handed to EmptyCallback; nothing from it is used here.
        HttpHelper.request(HttpMethod.POST, this, "http://api.voiceapp.example/v6_voiceapp/user/voice_views", params, new EmptyCallback(this));
    }

    void showVoiceAndPlayer(VoiceListBean voice) {
        updateVoiceInfo(voice);
        // The player is made visible even when voice is null, because updateVoiceInfo's early
        // return skips only its own work.
        playerLayout.setVisibility(View.VISIBLE);
    }

    //显示当前声音的标题、法师和头像
    void updateVoiceInfo(VoiceListBean voice) {
        if (voice == null) {
            return;
        }
        titleText.setText(voice.getVoiceTitle());
        masterText.setText(voice.getMasterName());
        String avatar = voice.getMasterAvatar();
        // An empty avatar skips loading, and the images already shown stay in place.
        if (!TextUtils.isEmpty(avatar)) {
            // Relative paths get ApiConfig.IMAGE_BASE_URL prepended, so "x/a.jpg" becomes
            // IMAGE_BASE_URL + "x/a.jpg". Anything starting with "http", including https, is left
            // as is.
            if (!avatar.startsWith("http")) {
                avatar = ApiConfig.IMAGE_BASE_URL + avatar;
            }
            ImageLoader.getInstance().displayImage(avatar, avatarImage, ImageOptions.avatarOptions, new CropToSquareImageListener(this, backgroundImage));
        }
        // The share and copy listeners are replaced on each call, so they carry the current
        // voice's title and master and the prefixed avatar.
        findViewById(R.id.btn_voice_share).setOnClickListener(new ShareVoiceClickListener(this, voice.getVoiceTitle(), voice.getMasterName(), avatar));
        titleText.setOnClickListener(new CopyTextClickListener(this, voice.getVoiceTitle()));
        findViewById(R.id.tv_voice_comment).setOnClickListener(this);
    }

    void updateVoiceView(VoiceListBean voice) {
        handler.sendEmptyMessage(5);
    }

    void updateProgress(int position, int duration) {
        // The maximum is set before the progress because SeekBar clamps progress to its current
        // max. In the other order, a position beyond the previous duration would be cut down to
        // it.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        positionText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
    }

    void refreshPlayState() {
        playButton.setSelected(voiceService != null && voiceService.isPlaying());
        if (voiceService != null && voiceService.getCurrentVoice() != null) {
            currentVoice = voiceService.getCurrentVoice();
            updateVoiceInfo(currentVoice);
        }
    }

    void resetPlayState() {
        seekBar.setProgress(0);
        positionText.setText(formatTime(0));
    }

    String formatTime(int millis) {
        // Milliseconds are truncated to whole seconds and split into minutes and seconds: 125000
        // ms gives 125 s, shown as "02:05". Minutes are not capped, so 6000000 ms prints "100:00".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        // Previous, play and next act only with a service present. Afterwards they post handler
        // message 4 for previous or next, and 3 for play or pause.
        switch (v.getId()) {
            case R.id.iv_voice_back:
                finish();
                break;
            case R.id.btn_voice_previous:
                if (voiceService != null) {
                    voiceService.playPrevious();
                    handler.sendEmptyMessage(4);
                }
                break;
            case R.id.btn_voice_play:
                if (voiceService != null) {
                    voiceService.togglePlayPause();
                    handler.sendEmptyMessage(3);
                }
                break;
            case R.id.btn_voice_next:
                if (voiceService != null) {
                    voiceService.playNext();
                    handler.sendEmptyMessage(4);
                }
                break;
            case R.id.btn_voice_mode:
                // 列表循环、随机、单曲循环依次切换
                playMode = (playMode + 1) % 3;
                if (voiceService != null) {
                    voiceService.setPlayMode(playMode);
                }
                ((TextView) modeButton).setText(getResources().getStringArray(R.array.voice_play_modes)[playMode]);
                break;
            case R.id.btn_voice_list:
                refreshView.setVisibility(refreshView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_voice_comment:
                // 打开正在播放的声音的评论
                startActivity(new Intent(this, TempleVoiceCommentActivity.class).putExtra("voiceId", currentVoice.getVoiceId())
                        .putExtra("voiceTitle", currentVoice.getVoiceTitle()).putExtra("masterName", currentVoice.getMasterName())
                        .putExtra("masterAvatar", currentVoice.getMasterAvatar()).putExtra("templeName", currentVoice.getTempleName())
                        .putExtra("dateTime", currentVoice.getDateTime()));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (voiceService != null) {
            // The tapped position indexes the service's list, so the adapter and the service must
            // hold the voices in the same order. currentVoice is re-read from the service
            // afterwards.
            voiceService.playVoiceAt(position);
            currentVoice = voiceService.getCurrentVoice();
            handler.sendEmptyMessage(4);
        }
    }

    //列表行的点击：下载图标下载，正在播放的一行播放/暂停，其他行播放该声音
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.voice_item_down) {
            downloadVoice(voiceAdapter.getItem(position));
        } else if (voiceService != null && voiceAdapter.getItem(position) == voiceService.getCurrentVoice()) {
            onClick(playButton);
        } else {
            // Other rows go through the AdapterView handler, with the position also passed as the
            // row id.
            onItemClick(voiceListView, view, position, position);
        }
    }

    //记入下载表（离线库的已下载页）并加入下载队列，下载完成后标为完整
    void downloadVoice(VoiceListBean voice) {
        // The row is marked as downloaded and redrawn at once, before the file has been fetched.
        voice.setDown(true);
        voiceAdapter.notifyDataSetChanged();
        DatabaseManager manager = DatabaseManager.getInstance(this);
        // Deleting by voice_id before inserting keeps one row per voice, even when the same voice
        // is downloaded twice.
        manager.delete("master_voice", "voice_id=?", voice.getVoiceId());
        manager.insert("master_voice", null, VoiceOpenService.voiceRecord(voice, getSharedPreferences("user_info", MODE_PRIVATE).getString("userid", "")));
        manager.close();
        VoiceDownloader.getInstance(this).enqueue(voice);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (voiceService != null) {
            voiceService.seekTo(seekBar.getProgress());
        }
    }

    //接收服务发出的播放状态和进度
    private class VoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Position updates need the service for the duration, so they are dropped while it is
            // absent. A missing position extra counts as 0.
            if ("voice".equals(intent.getAction()) && voiceService != null) {
                updateProgress(intent.getIntExtra("position", 0), voiceService.getVoiceDuration());
            } else if ("voiceTime".equals(intent.getAction())) {
                handler.sendEmptyMessage(4);
            } else if ("PlayAndPause".equals(intent.getAction())) {
                refreshPlayState();
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(voiceReceiver);
        if (connection != null) {
            unbindService(connection);
        }
        // Pending handler messages are removed so that none of them reach the views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
