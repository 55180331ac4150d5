/*
 * Drives a screen for recording, reviewing and publishing a short voice clip. The operate button
 * steps a four-value state machine (recordState) through recording, stopping, playing back and
 * pausing, and writes an MP3 named by a timestamp into the zhihuisiyuan folder on external
 * storage. While recording, updateVolume and tickTimer re-post handler messages 1 and 2 to drive
 * the volume ripple and the timer, and the clip is capped at 90 seconds. After a title and
 * description are entered, a slide-up panel's publish and draft buttons upload the file through
 * OssUploader. onUploadSuccess stores the URL and posts message 5, and sendVoiceToServer posts the
 * metadata with isdrafts taken from saveMode. On resume, a voice_id extra loads an existing
 * draft's details, and tapping the head title opens a popup that sends a new title to the server.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.buihha.audiorecorder.AudioRecorder;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.service.VoiceOpenService;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.AudioPlayer;
import com.seltaria.androidapp.util.BuildInfo;
import com.seltaria.androidapp.util.FileUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.RandomUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 发布录音
 */
public class RecordVoiceSpeechPublishedActivity extends BaseFrameActivity implements TextWatcher, View.OnClickListener, OssUploader.UploadListener {
    /**返回键*/
    private RelativeLayout backLayout;
    /**空白处*/
    RelativeLayout bgLayout;
    /**顶部标题*/
    TextView headTitle;
    /**录音的时间*/
    TextView timeView;
    /**录音标题*/
    private TextView messageTitleView;
    /**录音标题*/
    EditText titleEdit;
    /**语音留言文字输入框*/
    EditText wordEdit;
    /**当前字数提示*/
    private TextView surplusView;
    /**修改圣音标题弹出的对话框*/
    private PopupWindow titlePopup;
    /**修改圣音标题*/
    private TextView changeTitleView;
    /**修改圣音标题*/
    private EditText changeTitleEdit;
    /**底部取消按钮*/
    private Button changeNegativeBtn;
    /**底部确认按钮*/
    private Button changePositiveBtn;
    /**录音，试听，暂停*/
    private TextView operateView;
    /**点击试听,录音状态描述*/
    private TextView statusView;
    /**录音的播放器*/
    AudioPlayer audioPlayer;
    /**删除和取消后重录的按钮*/
    private RelativeLayout againLayout;
    /**下一步*/
    private RelativeLayout nextLayout;
    /**重录文字*/
    private TextView againText;
    /**下一步文字*/
    private TextView nextText;
    /**下一步布局*/
    LinearLayout selectNextLayout;
    /**动画效果布局*/
    LinearLayout animaLayout;
    /**存草稿*/
    Button saveDraftBtn;
    /**发布*/
    Button publishBtn;
    /**选择框取消*/
    private Button cancelBtn;
    /**音频录制器*/
    private AudioRecorder recorder;
    /**音频录制状态:1:录音，2:停止录音，3:试听，4:停止试听*/
    private int recordState = 3;
    /**是否更改波纹*/
    private boolean volumeEnabled = true;
    /**录音的秒数*/
    int recordSeconds = 0;
    /**录音的分钟数*/
    private int recordMinutes = 0;
    /**录音的余秒*/
    private int recordSecondsRem = 0;
    /**录音的语音名称*/
    String recordedName = null;
    /**录音的语音描述*/
    String voiceDesc = null;
    /**录音的语音地址*/
    String uploadedUrl = null;
    /**上传到oss服务器的路径*/
    String ossKey = null;
    /**
     * Bare file name (timestamp plus .mp3) of the current recording, set by prepareRecording;
     * every file check, delete and upload joins it to the zhihuisiyuan folder under external
     * storage.
     */
    String localFileName = null;
    /**临时上传的录音名称*/
    private String pendingName = null;
    /**时间戳*/
    private String recordTimestamp = null;
    /**临时上传录音的时长*/
    private int pendingState = 0;
    /**是否有待上传数据*/
    boolean hasPending = false;
    /**是否有录音文件*/
    boolean hasUploaded = false;
    String publishTime;
    boolean abandonRequested;
    /** 自定义handler */
    Handler handler = new RecordVoiceSpeechPublishedHandler(this);

    /**是否按存草稿 0为发布，1为存草稿*/
    int saveMode;
    /**缓存的录音地址*/
    String cachedVoiceUrl;
    /**录音的标题*/
    String voiceTitle;
    /**录音的标题*/
    String titleInput;
    /**用来存放有多少个正在上传*/
    int pendingCount;
    /**应用详情页 Uri 的前缀*/
    private final String packagePrefix = "package:";
    /**录音id*/
    private String voiceId;
    /**Activity*/
    Context context;
    String extraVoiceUrl;
    /**点击重录弹出的对话框*/
    private PopupWindow dialogPopup;
    /**底部取消按钮*/
    private Button dialogNegativeBtn;
    /**底部确认按钮*/
    private Button dialogPositiveBtn;

    /**
     * Sets the layout and binds views only; permission, title and draft loading live in onResume,
     * so they repeat on every return to the page, for example after coming back from the settings
     * screen.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_record_voice_speech_published);
        context = RecordVoiceSpeechPublishedActivity.this;
        // 绑定控件
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);

        // 获取录音权限
        requestRecordPermission();
        // 加载预存的录音标题
        loadSavedTitle();

        // Runs on every resume, so the stored title is read again and the draft detail is fetched
        // again each time the activity returns to the foreground.
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the same stored title as loadSavedTitle but with an empty default, so an
            // absent title falls back to the add-title prompt string.
            SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
            voiceTitle = sp.getString("voicetitle", "");
            if (TextUtils.isEmpty(voiceTitle)) {
                headTitle.setText(R.string.add_head_voice_title);
            } else {
                headTitle.setText("" + voiceTitle);
            }
            // Only the exact extra "draft" makes the save-draft button visible and clickable;
            // bindViews never attaches its listener, so without this branch the button stays
            // inert.
            String type = intent.getStringExtra("type");
            // 判断是否传过来草稿箱数据：如果是，则显示存草稿按钮
            if (!TextUtils.isEmpty(type) && type.equals("draft")) {
                saveDraftBtn.setVisibility(View.VISIBLE);
                saveDraftBtn.setOnClickListener(this);
            } else {
                saveDraftBtn.setVisibility(View.GONE);
            }
            // 从草稿箱中选择录音详情
            voiceId = intent.getStringExtra("voice_id");
            // 查询当前存草稿数据的具体信息
            loadVoiceDetail(voiceId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Every view that reports clicks is routed to this activity's single onClick switch, which
        // dispatches on view id.
        headTitle = (TextView) findViewById(R.id.head_title);
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        headTitle.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        bgLayout.setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.tv_record_voice_time);
        messageTitleView = (TextView) findViewById(R.id.tv_voice_message_title);
        // 录音的标题
        titleEdit = (EditText) findViewById(R.id.edit_voice_title_et);
        // 录音的文字描述
        wordEdit = (EditText) findViewById(R.id.et_record_voice_word_number);
        // The activity itself is the TextWatcher, so beforeTextChanged and afterTextChanged below
        // enforce the 500-character limit and keep the counter for this field.
        wordEdit.addTextChangedListener(this);
        // 录音描述剩余的字数提示
        surplusView = (TextView) findViewById(R.id.tv_surplus_number);
        // The counter starts at 0 of 500 before any input; afterTextChanged keeps it updated.
        surplusView.setText(getString(R.string.words_count_500, "0"));

        // One button serves record, stop, play and pause; what a tap does is decided by
        // recordState, not by the view.
        operateView = (TextView) findViewById(R.id.tv_record_voice_operate);
        operateView.setOnClickListener(this);
        voiceLine = (VoiceLineView) findViewById(R.id.voicLine);
        statusView = (TextView) findViewById(R.id.tv_record_voice);

        // Re-record and next are made visible by stopRecording, startPlayback and pausePlayback,
        // and hidden again by the re-record confirm button.
        againLayout = (RelativeLayout) findViewById(R.id.rl_record_voice_again);
        nextLayout = (RelativeLayout) findViewById(R.id.rl_record_voice_next);
        againText = (TextView) findViewById(R.id.tv_record_voice_again);
        nextText = (TextView) findViewById(R.id.tv_record_voice_next);
        againLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);

        // selectNextLayout is the backdrop that hides the panel when tapped; animaLayout is the
        // part that slides.
        selectNextLayout = (LinearLayout) findViewById(R.id.select_record_voice_next_layout);
        animaLayout = (LinearLayout) findViewById(R.id.sel_anima_layout);
        saveDraftBtn = (Button) findViewById(R.id.save_record_voice_to_drafts_btn);
        publishBtn = (Button) findViewById(R.id.publish_record_voice_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_record_voice_operate_btn);
        selectNextLayout.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

    }

    /**
     *  描述:查询当前存草稿数据的具体信息
     */
    private void loadVoiceDetail(String voiceId) {
        // 判断网络，获取数据
        if (!(NetworkUtils.isNetworkAvailable(context)) || TextUtils.isEmpty(voiceId)) {
            // Either a missing network or an empty voice id takes this branch: the snackbar shows
            // for 1 second and message 6 follows 1200 ms later.
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            handler.sendEmptyMessageDelayed(6, 1200);
        } else {
            // A loading message is shown before the POST; the reply is handled by
            // RecordVoiceDetailCallback, which holds this activity.
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences spf = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // Only the stored access token and the draft's voice id are sent.
            String access_token = spf.getString("access_token", "");
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            params.put("voiceid", voiceId);
            HttpHelper.request(HttpMethod.POST, context, "https://api.voiceapp.example/v1_master/Dynamic/getVoiceDetail", params, new RecordVoiceDetailCallback(this));
        }
    }

    /**
     *  初始化录音类
     */
    private void prepareRecording() {
        // The folder must exist before the recorder writes into it.
        ensureVoiceDirectory();
        // A new timestamped name is made on each call, so recording again after the re-record
        // confirm writes a new file instead of the one just deleted.
        localFileName = generateTimestamp() + ".mp3";
        // The player is given the full path, while the recorder is given only the bare name.
        audioPlayer = new AudioPlayer(context, Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "zhihuisiyuan" + File.separator + localFileName);
        recorder = new AudioRecorder(localFileName);
        Intent voiceOpenService = new Intent(context, VoiceOpenService.class);
        stopService(voiceOpenService);
    }

    /**
     * 确保录音文件夹
     */
    final void ensureVoiceDirectory() {
        // mkdir creates just this one level under the external storage root; a folder that already
        // exists is left as it is.
        File voiceFolder = new File(Environment.getExternalStorageDirectory(), "zhihuisiyuan");
        if (!voiceFolder.exists()) {
            voiceFolder.mkdir();
        }
    }


    /**
     *  获取共享参数中的录音标题
     */
    private void loadSavedTitle() {
        // Sets the head title only when a non-empty title is stored, and otherwise leaves the
        // layout's text.
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        String voiceTitle = sp.getString("voicetitle", null);
        if (!TextUtils.isEmpty(voiceTitle)) {
            headTitle.setText(voiceTitle);
        }
    }

    @Override
    public void onClick(View v) {
        // masterId is read on every click, but only the save-draft and publish branches use it.
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        String masterId = sp.getString("masterId", null);
        switch (v.getId()) {
            case R.id.back_rl:
                finish(); // 返回上一页
                break;
            case R.id.head_title: //更改录音标题
                showChangeTitleDialog(headTitle);
                break;
            case R.id.rl_bg:
                // Relies on some view having focus, since the window token comes from
                // getCurrentFocus().
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 隐藏输入法
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // 录音，试听，暂停
            case R.id.tv_record_voice_operate:
                // The recorder and player are built only when a new recording starts; in states 2
                // to 4 the existing instances are reused.
                if (recordState == 1) { // 点击开始录音才会创建 recorder
                    prepareRecording();
                }
                handleRecordState(recordState); // 分不同状态进行录音，播放等操作
                break;
            // 删除和重录
            case R.id.rl_record_voice_again:
                // The confirm popup is anchored on nextLayout and centred on screen; its two
                // buttons come back through this same switch.
                showTwoButtonDialog(nextLayout);
                break;
            // 下一步
            case R.id.rl_record_voice_next:
                // 发布
                publishBtn.setText(getString(R.string.publish));
                // Description and title are captured here; sendVoiceToServer later sends
                // titleInput, and the publish path sends this voiceDesc.
                voiceDesc = wordEdit.getText().toString().trim(); // 录音描述
                titleInput = titleEdit.getText().toString().trim(); // 录音标题
                // 标题不能为空
                if (TextUtils.isEmpty(titleInput)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_voice_title), 1.0);
                } else if (TextUtils.isEmpty(voiceDesc)) { // 录音描述不能为空
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_voice_info), 1.0);
                } else if (!hasUploaded && !hasRecordedFile()) { // 上传到oss的录音和录音文件都不存在，说明录音失败
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.record_fail), 1.0);
                } else {
                    // The backdrop is shown first, then the panel inside it slides up.
                    selectNextLayout.setVisibility(View.VISIBLE); // 显示出发布和存草稿布局
                    showAnimaPanel(); // 打开动画效果的发布和存草稿布局
                }
                break;
            // 选择下一步取消
            case R.id.select_record_voice_next_layout:
                // Tapping the backdrop closes the panel, as the cancel button does.
                hideAnimaPanel();
                break;
            // 选择下一步布局中的 存草稿
            case R.id.save_record_voice_to_drafts_btn:
                // 存草稿按钮不可用，防止重复点击
                saveMode = 1;
                saveDraftBtn.setEnabled(false);
                // 隐藏 发布和存草稿布局
                hideAnimaPanel();
                // 语音描述
                voiceDesc = wordEdit.getText().toString().trim();
                // Title and description are read again here because they may have changed since
                // the next-step panel was opened.
                voiceTitle = titleEdit.getText().toString().trim();
                // 判断是否有已经上传到 oss 的录音
                if (hasUploaded) {
                    // With an already uploaded voice, the cached URL is posted straight away with
                    // the current description.
                    sendVoiceToServer(cachedVoiceUrl, voiceDesc);
                }
                // Any missing field stops the draft save; only an empty description re-enables the
                // button and shows a warning, and the other gaps leave the button disabled.
                if (TextUtils.isEmpty(masterId) || TextUtils.isEmpty(recordedName) || TextUtils.isEmpty(voiceDesc) || TextUtils.isEmpty(voiceTitle)) {
                    if (TextUtils.isEmpty(voiceDesc)) {
                        saveDraftBtn.setEnabled(true);
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.voice_title_is_empty), 1.0);
                    }
                } else if (TextUtils.isEmpty(masterId) || TextUtils.isEmpty(recordedName)) {
                } else {
                    // 录音文件存在
                    if (FileUtils.getFileSize(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "zhihuisiyuan" + File.separator + localFileName) > 1024) {
                        // 文件服务器key规则：user/daily-voice/masterId-年月日时分秒+随机串.mp3
                        showLoadingMessage(getString(R.string.hold_on));
                        // The key is the master id, a 14-digit timestamp and 6 random digits, so
                        // two uploads by the same master within one second still get different
                        // keys; the result arrives in onUploadSuccess or onUploadError.
                        ossKey = "user/daily-voice/" + masterId + "-"
                                + generateTimestamp() + RandomUtils.randomDigits(6) + ".mp3";
                        // 上传到oss服务器
                        OssUploader.getInstance().uploadFile(ossKey, Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "zhihuisiyuan" + File.separator + localFileName, RecordVoiceSpeechPublishedActivity.this);
                    } else {
                        // A file of 1024 bytes or less counts as no recording, so the draft button
                        // is re-enabled for another try.
                        saveDraftBtn.setEnabled(true);
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.save_fail_hint), 1.0);
                    }
                }
                break;
            // 选择下一步布局中的 发布
            case R.id.publish_record_voice_btn:
                // 发布按钮不可用，防止重复点击
                saveMode = 0;
                // saveMode 0 marks publish; onUploadSuccess, onUploadError and the isdrafts
                // parameter of sendVoiceToServer all read it.
                publishBtn.setEnabled(false);
                hideAnimaPanel();
                // 判断是否已经上传到 oss服务器
                if (hasUploaded) {
                    // When already uploaded, the upload is skipped and the cached URL is posted
                    // with the description taken at the next step.
                    sendVoiceToServer(cachedVoiceUrl, voiceDesc);
                } else if (TextUtils.isEmpty(masterId) || TextUtils.isEmpty(recordedName)) {
                    // Without a master id or a finished recording name, nothing is sent and the
                    // button is re-enabled with no message.
                    publishBtn.setEnabled(true);
                } else {
                    // 上传录音文件到 oss 服务器
                    // 判断录音文件是否存在
                    if (FileUtils.getFileSize(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "zhihuisiyuan" + File.separator + localFileName) > 1024) {
                        // 文件服务器key规则：user/daily-voice/masterId-年月日时分秒+随机串.mp3
                        ossKey = "user/daily-voice/" + masterId + "-"
                                + generateTimestamp() + RandomUtils.randomDigits(6) + ".mp3";
                        // 上传到oss服务器
                        OssUploader.getInstance().uploadFile(ossKey, Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "zhihuisiyuan" + File.separator + localFileName, RecordVoiceSpeechPublishedActivity.this);
                    } else {
                        // Same 1024-byte threshold as hasRecordedFile; at or below it nothing is
                        // uploaded.
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.fail_to_publish_voice), 1.0);
                        publishBtn.setEnabled(true);
                    }
                }
                break;
            case R.id.cancel_record_voice_operate_btn:
                hideAnimaPanel();
                break;
            // 修改圣音标题取消
            case R.id.change_voice_title_negative_btn:
                dismissChangeTitleDialog();
                break;
            // 修改圣音标题保存
            case R.id.change_voice_title_positive_btn:
                // A blank or whitespace-only title is ignored, and the popup stays open.
                String titleVoice = changeTitleEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(titleVoice)) {
                    updateVoiceTitle(titleVoice);
                }
                break;
            // 点击重录中的取消按钮
            case R.id.dialog_negative_btn:
                // These buttons exist only after showTwoButtonDialog has created dialogPopup, so
                // it is non-null whenever this case runs.
                if (dialogPopup.isShowing()) {
                    dismissDialog();
                }
                break;
            // 点击重录中的确定按钮
            case R.id.dialog_positive_btn:
                // Resets for a new take: playback stops, the counter and name are cleared, the
                // local file is deleted, and recordState becomes 1, so the next tap on the operate
                // button calls prepareRecording with a new file name.
                if (audioPlayer != null) {
                    audioPlayer.stopPlaying(); // 取消播放
                }
                recordSeconds = 0; // 录音时长置零
                recordedName = null; // 录音文件名置空
                timeView.setText("00:00");
                statusView.setText(getString(R.string.record_voice));
                deleteRecordFile(); // 删除本地录音文件
                if (dialogPopup.isShowing()) {
                    dismissDialog();
                }
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.delete_voice), 1.0);
                // Clearing hasUploaded makes the next publish or draft upload the new file instead
                // of reusing cachedVoiceUrl.
                hasUploaded = false;
                voiceLine.setVisibility(View.VISIBLE);
                againLayout.setVisibility(View.INVISIBLE);
                nextLayout.setVisibility(View.INVISIBLE);
                operateView.setBackgroundResource(R.drawable.voice_record_sel);
                recordState = 1; // 准备录音状态
                break;
        }
    }

    /**
     * 底部下一步选择发布和存草稿动画效果
     */
    private void showAnimaPanel() {
        // The panel starts 500 pixels below its resting place and slides up over 500 ms;
        // hideAnimaPanel moves it back to the same offset in 300 ms.
        animaLayout.setTranslationY(500);
        animaLayout.animate().setDuration(500)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new RecordVoicePublishedShowAnimatorListener(this))
                .start();
    }

    /**
     * 底部下一步选择发布和存草稿动画效果
     */
    private void hideAnimaPanel() {
        // Moves the panel back down by the 500-pixel offset used in showAnimaPanel; what happens
        // at the end of the animation is left to RecordVoicePublishedHideAnimatorListener.
        animaLayout.animate().setDuration(300)
                .translationY(500)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new RecordVoicePublishedHideAnimatorListener(this))
                .start();
    }

    /**
     * 描述：显示重录确认的对话框
     * @param view 相对于主view的位置
     */
    private void showTwoButtonDialog(View view) {
        // Inflated once and reused; later calls only show the same popup again.
        if (dialogPopup == null) {
            View dialogView = (View) (((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_view_two_btn_layout, null));
            dialogPopup = new PopupWindow(dialogView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            dialogNegativeBtn = (Button) dialogView.findViewById(R.id.dialog_negative_btn);
            dialogPositiveBtn = (Button) dialogView.findViewById(R.id.dialog_positive_btn);
            dialogNegativeBtn.setOnClickListener(this);
            dialogPositiveBtn.setOnClickListener(this);
        }
        // 允许PopupWindow获取焦点
        dialogPopup.setFocusable(true);
        dialogPopup.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the focusable popup, and the back
        // key, can dismiss it.
        dialogPopup.setBackgroundDrawable(new BitmapDrawable());
        // Centred in the anchor view's window, with a 50-pixel downward offset.
        dialogPopup.showAtLocation(view, Gravity.CENTER, 0, 50);
    }

    /**
     * 关闭重录确认框
     */
    private void dismissDialog() {
        // Does nothing if the popup was never created.
        if (dialogPopup != null) {
            dialogPopup.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Typing uses text size 13; afterTextChanged drops back to 12 when the trimmed field is
        // empty.
        wordEdit.setTextSize(13);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 录音描述:限制500个字
        int numberSurplus = s.length(); // 长度
        // This first update shows the raw length, spaces included.
        surplusView.setText(getString(R.string.words_count_500, "" + numberSurplus));
        // Text over 500 characters is cut to its first 500 and written back; setText fires this
        // watcher again, which then sees exactly 500 and does not cut. For example, pasting up to
        // 520 characters leaves 500, with the cursor at the end.
        if (numberSurplus > 500) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.voice_text_length), 1.0);
            String str = s.toString().substring(0, 500); //截取字符串
            wordEdit.setText(str); // 替换
            Editable et = wordEdit.getText();
            int seleIndex = et.length();
            wordEdit.setSelection(seleIndex);// 设置光标到最后
        }
        // The counter is then overwritten with the trimmed length, so leading and trailing spaces
        // are not counted; for example, "  hi  " shows 2.
        int number = wordEdit.getText().toString().trim().length(); // 去空格后的长度
        surplusView.setText(getString(R.string.words_count_500, "" + number));
        if (number == 0) { // 没有字的情况下
            wordEdit.setTextSize(12);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback only if a player exists and is playing, stops the recorder whenever one
        // was built, and cancels HTTP requests registered for this activity.
        super.onDestroy();
        // 停止播放
        if (audioPlayer != null && audioPlayer.player != null && audioPlayer.player.isPlaying()) {
            audioPlayer.stopPlaying();
        }
        // 录音停止
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        HttpHelper.cancelRequests(this, true);
    }


    /**
     * 分不同状态进行录音，播放等操作
     * @param currentState 当前状态
     */
    private void handleRecordState(int currentState) {
        // The states are 1 record, 2 stop recording, 3 play back, 4 stop playback; each branch's
        // method sets the next state, so after a recording the button alternates between 3 and 4.
        switch (currentState) {
            case 1: // 准备录音
                startRecording();
                break;
            case 2: // 点击停止录音
                // Stopping needs more than 3 counted seconds, that is at least 4 ticks; an earlier
                // tap leaves the recording running and shows the minimum-time warning.
                if (recordSeconds > 3) {
                    stopRecording();
                    // If the file is missing or 1024 bytes or smaller after stopping, the
                    // permission dialog appears instead of the success message, and recordedName
                    // stays unset, which later blocks publish and draft.
                    if (hasRecordedFile()) {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.record_successfully), 1.0);
                        recordTimestamp = TimeUtils.format(TimeUtils.DEFAULT_FORMAT); // 时间戳
                        recordedName = generateTimestamp();
                    } else {
                        showPermissionDialog();
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.min_record_time), 1.0);
                }
                break;
            case 3: // 试听
                startPlayback();
                break;
            case 4: // 停止试听
                pausePlayback();
                break;
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // A start failure is only logged; the timer and volume messages are still posted and the
        // state still moves to 2.
        try {
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Message 1 is posted now and message 2 after one second; updateVolume and tickTimer
        // re-post these same codes at 100 ms and 1000 ms.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessageDelayed(2, 1000);
        recordState = 2; // 停止录音状态
        operateView.setBackgroundResource(R.drawable.voice_stop_sel);
        statusView.setText(getString(R.string.click_to_stop));
    }
    /*** 停止录音*/
    private void stopRecording() {
        // This stop is reached both from a user tap after more than 3 seconds and from tickTimer
        // once 90 seconds have passed.
        try {
            recorder.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clearing volumeEnabled stops updateVolume from re-posting message 1, which ends the
        // ripple loop.
        volumeEnabled = false;
        handler.sendEmptyMessage(4);
        // State 3 makes the next tap play the file back.
        recordState = 3;
        operateView.setBackgroundResource(R.drawable.voice_pause_sel);
        statusView.setText(getString(R.string.click_to_listen));
        voiceLine.setVisibility(View.INVISIBLE);
        againLayout.setVisibility(View.VISIBLE);
        nextLayout.setVisibility(View.VISIBLE);
    }

    /** 开始播放录音 */
    private void startPlayback() {
        // Uses the audioPlayer built by prepareRecording; state 4 makes the next tap stop
        // playback.
        audioPlayer.startPlaying();
        recordState = 4;
        operateView.setBackgroundResource(R.drawable.voice_play_sel);
        statusView.setText(getString(R.string.click_to_stop));
        voiceLine.setVisibility(View.INVISIBLE);
        againLayout.setVisibility(View.VISIBLE);
        nextLayout.setVisibility(View.VISIBLE);
    }

    /** 暂停播放 */
    private void pausePlayback() {
        // Back to state 3, so the next tap plays again; the re-record and next buttons stay
        // visible.
        audioPlayer.stopPlaying();
        recordState = 3;
        operateView.setBackgroundResource(R.drawable.voice_pause_sel);
        statusView.setText(getString(R.string.click_to_listen));
        voiceLine.setVisibility(View.INVISIBLE);
        againLayout.setVisibility(View.VISIBLE);
        nextLayout.setVisibility(View.VISIBLE);
    }

    /** 录音的时间 ++*/
    /**
     * 载入已发布的圣音后，下一次点击操作按钮为试听
     */
    final void updateViews() {
        // prepareRecording runs only in state 1, so in state 3 the next tap goes straight to
        // startPlayback, which needs audioPlayer to be set already.
        recordState = 3;
    }

    final void tickTimer() {
        // Counts one second per message 2; for example, 75 gives 1 minute and a remainder of 15,
        // shown as "01:15", and 5 shows "00:05".
        recordSeconds++;
        recordMinutes = recordSeconds / 60;
        recordSecondsRem = recordSeconds % 60;
        // Within the 90-second cap, the display is updated and message 2 is posted again for the
        // next second; minutes never reach 10 in that range, so the two branches cover every case.
        if (recordSeconds <= 90) { // 录音时长不能超过90秒
            if (recordMinutes < 10 && recordSecondsRem < 10) {
                timeView.setText("0" + recordMinutes + ":" + "0" + recordSecondsRem);
            } else if (recordMinutes < 10 && recordSecondsRem >= 10) {
                timeView.setText("0" + recordMinutes + ":" + recordSecondsRem);
            }
            handler.sendEmptyMessageDelayed(2, 1000);
        } else {
            //录制停止,保存
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.max_record_time), 2.0);
            // On the 91st tick the clip is named and stopped; recordSeconds stays at 91, which
            // sendVoiceToServer clamps to 90.
            recordTimestamp = TimeUtils.format(TimeUtils.DEFAULT_FORMAT);
            recordedName = generateTimestamp();
            stopRecording();
        }
    }

    /**
     * 设置录音时间
     * @param currentIndex
     * @param rTextView
     */
    void setTimeText(int currentIndex, TextView rTextView) {
        // Overwrites recordSeconds with the given count, so a later sendVoiceToServer sends it as
        // the length; it uses the same mm:ss format as tickTimer, and counts of 600 seconds or
        // more leave the view unchanged.
        recordSeconds = currentIndex;
        recordMinutes = recordSeconds / 60;
        recordSecondsRem = recordSeconds % 60;
        if (recordMinutes < 10 && recordSecondsRem < 10) {
            rTextView.setText("0" + recordMinutes + ":" + "0" + recordSecondsRem);
        } else if (recordMinutes < 10 && recordSecondsRem >= 10) {
            rTextView.setText("0" + recordMinutes + ":" + recordSecondsRem);
        }
    }

    // 波纹线相关
    private VoiceLineView voiceLine; // 波纹线
    /**
     * Runs only while volumeEnabled is set and a recorder exists, and re-posts message 1 every 100
     * ms.
     */
    final void updateVolume() {
        if (volumeEnabled && recorder != null) {
            double ratio = recorder.amplitude;
            double mEMA = 0.0;
            // Amplitudes of 1 or less give 0; above that the level is 50 times log10 of the
            // amplitude, so 100 gives 100 and 1000 gives 150, truncated to int.
            if (ratio > 1) {
                // (分贝)=20*log10((真实振幅)/(相对振幅))
                mEMA = 50 * Math.log10(ratio);
            }
            voiceLine.setVolume((int) mEMA);
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * 删除录音文件
     */
    private void deleteRecordFile() {
        // Deletes whatever file the current localFileName names; the name is changed only by
        // prepareRecording.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "zhihuisiyuan" + File.separator + localFileName);
        if (file.exists()) {
            file.delete();
        }
    }



    /**
     * 判断是否有录音文件
     * @return true or false
     */
    private boolean hasRecordedFile() {
        File recFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "zhihuisiyuan" + File.separator + localFileName);
        // A file counts as recorded only if it exists and is larger than 1024 bytes; for example,
        // an empty file counts as no recording.
        boolean hasRecorded = recFile.exists() && (FileUtils.getFileSize(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "zhihuisiyuan" + File.separator + localFileName) > 1024);
        return hasRecorded ? true : false;
    }

    /**
     * Android6.0动态添加权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to checkPermissionResult with the voice-rejection message.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkPermissionResult(context, requestCode, grantResults, getString(R.string.reject_voice));
    }

    /**
     * Android 6.0+ 动态添加权限
     * @param requestCode
     * @param grantResults
     * @param message
     */
    private void checkPermissionResult(Context context, int requestCode, int[] grantResults, String message) {
        // Only results for request code 10001 are handled; any other code is ignored here.
        if (requestCode == 10001) {
            // Indexes 0 and 1 are read only when present; an empty result array (the system
            // returns one when the request is interrupted) shows nothing.
            if (grantResults.length > 0 && (grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED))) {
                PermissionUtils.showPermissionDenied(context, message);
            }
        }
    }

    /**
     * 跳转到 权限申请页
     */
    private void requestRecordPermission() {
        // Called from onResume, so the request is made each time the page comes back to the
        // foreground.
        PermissionUtils.requestVoicePermissions(context);
    }

    /**
     * 显示权限申请 提示对话框
     */
    private void showPermissionDialog() {
        // Shown when a stop leaves no usable file; its two buttons offer "not now" or going to
        // settings, and each button's action lives in its listener class.
        ConfirmDialog recordPermissionDialog = new ConfirmDialog(RecordVoiceSpeechPublishedActivity.this);
        recordPermissionDialog.setTitle(getString(R.string.tips));
        recordPermissionDialog.setTexts(getString(R.string.record_permission), getString(R.string.not_now), getString(R.string.go_to_set));
        recordPermissionDialog.setOnLeftButtonListener(new RecordVoicePublishedFinishDialogListener(this));
        recordPermissionDialog.setConfirmListener(new RecordVoicePublishedRestartDialogListener(this));
        recordPermissionDialog.show();
    }


    /**
     * 描述：应用详情
     * @param packageName
     */
    public void openAppSettings(String packageName) {
        try {
            //Open the specific App Info page:
            String user = BuildInfo.getInstance(context).getValue("USER");
            // A null USER value, or one equal to the compared string ignoring case, opens the
            // general settings screen; any other value opens this app's details page through a
            // package URI.
            if (user != null && !TextUtils.equals(user.toLowerCase(), "huawei")) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            } else {
                Intent intentHw = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intentHw);
            }
        } catch (ActivityNotFoundException e) {
            //Open the generic Apps page:
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // If the chosen settings screen cannot be found, this falls back to the general
            // settings screen, started through the context.
            context.startActivity(intent);
        }
    }

    /**
     * 生成时间戳(yyyyMMddHHmmss)
     * @return 时间戳
     */
    private String generateTimestamp() {
        // A yyyyMMddHHmmss stamp in the default time zone, with second resolution; it is used for
        // file names, recordedName and OSS keys.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat1.setTimeZone(TimeZone.getDefault());
        return TimeUtils.format(dateFormat1);
    }

    @Override
    public void onUploadSuccess(String s) {
        // Both the returned URL and the description must be non-empty; then the URL is stored and
        // message 5 is posted after one second, otherwise the button that started the upload is
        // re-enabled according to saveMode.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(voiceDesc)) {
            uploadedUrl = s;
            handler.sendEmptyMessageDelayed(5, 1000);
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.error), 1.0);
            if (saveMode == 0) { // 发布
                publishBtn.setEnabled(true);
            } else if (saveMode == 1) { // 存草稿
                saveDraftBtn.setEnabled(true);
            }
        }
    }

    @Override
    public void onUploadError() {
        // An upload failure re-enables whichever button started it, chosen by saveMode (0 publish,
        // 1 draft).
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.fail_to_publish_voice), 1.0);
        if (saveMode == 0) {
            publishBtn.setEnabled(true);
        } else if (saveMode == 1) {
            saveDraftBtn.setEnabled(true);
        }
    }

    /**
     * 上传录音到服务器
     *
     * @param voiceUrl    录音的地址
     * @param voiceDesc   信息描述
     */
    void sendVoiceToServer(String voiceUrl, String voiceDesc) {
        // 判断网络
        if (!NetworkUtils.isNetworkAvailable(context) && !(NetworkUtils.isNetworkAvailable(context))) {
            // With no network, only the warning is shown and nothing is posted.
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
        } else {
            SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
            // Ids and token come from the same user_info preferences, with empty strings when
            // absent.
            String masterid = sp.getString("masterId", "");
            String templeid = sp.getString("templeId", "");
            String accessToken = sp.getString("access_token", "");

            RequestParams params = new RequestParams();
            params.put("masterid", masterid);
            params.put("templeid", templeid);
            params.put("access_token", accessToken);
            params.put("voice_desc", voiceDesc);
            // The title sent is titleInput, taken at the next-step click, not the voiceTitle
            // field.
            params.put("voicetitle", titleInput);
            // isdrafts carries saveMode: 0 publishes, 1 saves a draft.
            params.put("isdrafts", saveMode);
            // tickTimer increments to 91 before its limit branch stops the recording, so a clip
            // that hit the cap is sent as 90.
            if (recordSeconds == 91) {
                recordSeconds = 90;
            }
            params.put("length", recordSeconds);
            params.put("voice", voiceUrl);
            // voiceId is null when the page was opened without a voice_id extra.
            params.put("voiceid", voiceId); // 如果有，则说明是之前的存草稿
            HttpHelper.request(HttpMethod.POST, this, "https://api.voiceapp.example/v1_master/Dynamic/voice_1_1_2", params, new RecordVoicePublishedSaveCallback(this));
        }
    }

    /***********************************更改圣音标题的弹出框 相关方法*******************************/
    /**
     * 描述：显示修改圣音标题
     * @param view 相对于主view的位置
     */
    private void showChangeTitleDialog(View view) {
        // The popup is inflated once; its title text is refreshed on every show.
        if (titlePopup == null) {
            View changeTitleView = (View) (((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.change_record_voice_title_layout, null));
            titlePopup = new PopupWindow(changeTitleView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            this.changeTitleView = (TextView) changeTitleView.findViewById(R.id.tv_change_title);
            this.changeTitleEdit = (EditText) changeTitleView.findViewById(R.id.change_voice_title_et);
            this.changeNegativeBtn = (Button) changeTitleView.findViewById(R.id.change_voice_title_negative_btn);
            this.changePositiveBtn = (Button) changeTitleView.findViewById(R.id.change_voice_title_positive_btn);
            changeNegativeBtn.setOnClickListener(this);
            changePositiveBtn.setOnClickListener(this);
        }
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        // The stored title is read again on each show, so the edit box holds the latest saved
        // value, with the cursor placed at its end.
        voiceTitle = sp.getString("voicetitle", "");
        // 添加头部标题
        if (TextUtils.isEmpty(voiceTitle)) {
            // The prompt label changes only when no title is stored; nothing here sets it back
            // once a title exists.
            changeTitleView.setText(R.string.add_head_voice_title);
        }
        changeTitleEdit.setText("" + voiceTitle);
        changeTitleEdit.setSelection(changeTitleEdit.getText().toString().length());
        // 允许PopupWindow获取焦点
        titlePopup.setFocusable(true);
        titlePopup.setOutsideTouchable(true);
        titlePopup.setBackgroundDrawable(new BitmapDrawable());
        titlePopup.showAtLocation(view, Gravity.CENTER, 0, 50);
    }

    /**
     * 关闭修改圣音标题
     */
    void dismissChangeTitleDialog() {
        // Does nothing if the popup was never created.
        if (titlePopup != null) {
            titlePopup.dismiss();
        }
    }

    /**
     * 上传圣音标题到服务器
     * @param voiceTitle 标题
     */
    private void updateVoiceTitle(String voiceTitle) {
        // 判断网络
        if (!NetworkUtils.isNetworkAvailable(context) && !(NetworkUtils.isNetworkAvailable(context))) {
            // Without a network the popup closes with a warning; with one, it stays open while
            // VoiceTitleModifyCallback, given the new title and the preferences, handles the
            // reply.
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            dismissChangeTitleDialog();
        } else {
            SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
            // Null defaults are used here, unlike the empty defaults in sendVoiceToServer.
            String masterId = sp.getString("masterId", null);
            String accessToken = sp.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("masterid", masterId);
            params.put("access_token", accessToken);
            params.put("voicetitle", voiceTitle);
            HttpHelper.request(HttpMethod.POST, this, "https://api.voiceapp.example/v1_master/Dynamic/update_voicetitle",
                    params, new VoiceTitleModifyCallback(this, voiceTitle, sp));
        }
    }

}
