/*
 * Records a spoken clip of up to 90 seconds together with a typed script of up to 500 characters.
 * It then uploads the MP3 to object storage and posts the clip's URL as either a published item or
 * a draft. One click handler drives an integer state machine on the record button (1 ready, 2
 * recording, 3 stopped or paused, 4 playing), while messageHandler carries the timed ticks for the
 * seconds counter and the volume line. Every path check rebuilds the file path from fileName,
 * which prepareRecording sets, so that method must run before recording, playback, deletion or
 * upload. Upload results come back through the UploadListener callbacks, and uploadMode tells them
 * which button to re-enable and what the final request reports as a draft.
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
import com.seltaria.androidapp.util.KeyboardUtils;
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
 * The activity is its own click listener for every button, including the popup's two buttons, its
 * own TextWatcher for the script field and its own upload listener, so one object receives all the
 * events handled below.
 */
public class RecordVoiceSpeechActivity extends BaseFrameActivity implements TextWatcher, View.OnClickListener, OssUploader.UploadListener {
    private RelativeLayout backLayout; //返回操作
    private RelativeLayout bgLayout;//整体背景布局

    private EditText titleEdit;

    private TextView headTitle; //头部标题
    private TextView messageTitle;
    private TextView recordTimeView; //声音录制时间
    private EditText wordEdit; //口播稿子输入
    private TextView surplusNumber;//稿子剩余字数
    private TextView operateView;//声音录制操作
    private TextView statusText;//声音操作状态
    private VoiceLineView voiceLine;//声音波动线条

    private RelativeLayout againLayout;//重新录制
    private RelativeLayout nextLayout; //下一步操作
    private TextView againText;//重录文字
    private TextView nextText;//下一步文字

    LinearLayout selectNextLayout; //选择区域下一步
    LinearLayout animaLayout;//动画操作布局区域

    Button saveDraftsButton; //保存草稿
    Button publishButton;//直接发布
    private Button cancelButton;//取消操作

    private AudioRecorder audioRecorder; //录音编码对象
    private AudioPlayer audioPlayer;//音频播放对象

    private String voiceTitle;//声音标题
    /**
     * Record-button state read by handleRecordState: 1 ready, 2 recording, 3 stopped with a file
     * ready to play, 4 playing; a confirmed re-record sets it back to 1.
     */
    private int state = 1;//录制状态
    /**
     * Gates updateVolume; stopRecord clears it so the volume loop stops re-posting itself.
     */
    private boolean recording = true;//录制状体
    /**
     * Elapsed whole seconds, advanced once per tickSecond; it can reach 91, which uploadVoice
     * clamps back to 90 before sending it as the length.
     */
    private int seconds = 0;
    private int minutes = 0;
    private int remainderSeconds = 0;

    /**
     * Set only after a stop that leaves a file over 1024 bytes, or when the 90 second cap ends
     * recording, and cleared on re-record; save and publish send nothing while it is empty.
     */
    private String recordTimestamp = null; //录制日期
    private PopupWindow popupWindow;
    private Button negativeButton;
    private Button positiveButton;

    String description = null; //口播稿内容

    Context context; //上下文

    /*上传声音后返回的Url*/
    String uploadedUrl = null;

    /*上传路径*/
    String remoteVoicePath = null;
    /*MP3录音文件名*/
    String fileName = null;


    private String pendingName = null;

    private String savedTimestamp = null;
    private int sequence = 0;

    /**
     * Set when the user confirms the publish button while it carries the abandon label.
     */
    boolean abandonRequested = false;

    /**
     * Joined with the package name to form the data URI for the app-details settings screen.
     */
    private final String packagePrefix = "package:";

    /*上传标识*/
    int uploadMode;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set before findViews, which looks up every view by id.
        setContentLayout(R.layout.activity_record_voice_speech);

        context = this;

        findViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart(getClass().getSimpleName());
        //统计时长
        MobclickAgent.onResume(this);

        // Permissions are requested on every resume, so returning from the system settings checks
        // them again.
        checkPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops playback only when it is in progress; the player is absent if no recording was
        // ever prepared.
        if (audioPlayer != null && audioPlayer.player != null && audioPlayer.player.isPlaying()) {
            audioPlayer.stopPlaying();
        }

        // The recorder exists once prepareRecording has run; stopping it here covers the screen
        // closing in the middle of a recording.
        if (audioRecorder != null) {
            try {
                audioRecorder.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //取消所有的请求
        HttpHelper.cancelRequests(this, true);
    }

    //初始化
    private void findViews() {
            /*头部标题信息*/
        headTitle = (TextView) findViewById(R.id.head_title);

    /*返回操作*/
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);

        bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);

        backLayout.setOnClickListener(this);
        bgLayout.setOnClickListener(this);

 /*录制时间*/
        recordTimeView = (TextView) findViewById(R.id.tv_record_voice_time);

        messageTitle = (TextView) findViewById(R.id.tv_voice_message_title);

        titleEdit = (EditText) findViewById(R.id.edit_voice_title_et);

        wordEdit = (EditText) findViewById(R.id.et_record_voice_word_number);
        // The activity itself watches the script field; afterTextChanged enforces the 500
        // character cap.
        wordEdit.addTextChangedListener(this);

        surplusNumber = (TextView) findViewById(R.id.tv_surplus_number);
        // The counter shows 0 before any input.
        surplusNumber.setText(getString(R.string.words_count_500, "0"));
        operateView = (TextView) findViewById(R.id.tv_record_voice_operate);
        operateView.setOnClickListener(this);

        voiceLine = (VoiceLineView) findViewById(R.id.voicLine);//声音波动

    /*声音操作文字*/
        statusText = (TextView) findViewById(R.id.tv_record_voice);

    /*重新录制或者进入下一步区域*/
        againLayout = (RelativeLayout) findViewById(R.id.rl_record_voice_again);
        nextLayout = (RelativeLayout) findViewById(R.id.rl_record_voice_next);

    /*重录与下一步文字*/
        againText = (TextView) findViewById(R.id.tv_record_voice_again);
        nextText = (TextView) findViewById(R.id.tv_record_voice_next);

        againLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);

    /*确认选择区域*/
        selectNextLayout = (LinearLayout) findViewById(R.id.select_record_voice_next_layout);

    /*动画布局区域*/
        animaLayout = (LinearLayout) findViewById(R.id.sel_anima_layout);

    /*保存草稿*/
        saveDraftsButton = (Button) findViewById(R.id.save_record_voice_to_drafts_btn);

        publishButton = (Button) findViewById(R.id.publish_record_voice_btn);

        cancelButton = (Button) findViewById(R.id.cancel_record_voice_operate_btn);

        // Tapping the selection layout itself closes the panel; its buttons have their own
        // handlers.
        selectNextLayout.setOnClickListener(this);

        saveDraftsButton.setOnClickListener(this);

        publishButton.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
    }

    //准备录音文件、播放器与录音对象
    private void prepareRecording() {

        // The directory must exist before the recorder writes into it.
        createVoiceDirectory();

        // The name is a 14 digit yyyyMMddHHmmss stamp plus .mp3, so a new name is chosen each time
        // recording starts from the ready state.
        fileName = currentTimestamp() + ".mp3";//根据时间获取文件名

        // The player gets the full path, while the recorder below gets only the name; later checks
        // rebuild this same full path from fileName.
        audioPlayer = new AudioPlayer(context, Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "zhihuisiyuan" + File.separator + fileName);

        audioRecorder = new AudioRecorder(fileName);//创建录音对象

        //关闭语音服务
        Intent intent = new Intent(context, VoiceOpenService.class);
        stopService(intent);
    }


    //创建录音目录
    private void createVoiceDirectory() {
        // mkdir creates only this one level under external storage, and its result is not checked.
        File directory = new File(Environment.getExternalStorageDirectory(), "zhihuisiyuan");

        if (!directory.exists()) {
            directory.mkdir();
        }
    }

    /*点击操作*/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*返回*/
            case R.id.back_rl:
                // Back does not leave the screen: it relabels the publish button as abandon and
                // slides the panel in, and the publish handler later compares that label to choose
                // between abandoning and publishing.
                KeyboardUtils.hideSoftInputFromActivity(this);
                publishButton.setText(getString(R.string.abandon_record));//点击返回是放弃上传
                selectNextLayout.setVisibility(View.VISIBLE);
                showPanel();
                break;

            /*点击背景处理事件*/
            case R.id.rl_bg:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            /*点击录制按钮*/
            case R.id.tv_record_voice_operate:
                // Only the ready state prepares a fresh file, player and recorder; later taps
                // reuse them to stop, play and pause.
                if (state == 1) {

                    //准备录音
                    prepareRecording();
                }

                handleRecordState(state);
                break;

            /*重新录制按钮*/
            case R.id.rl_record_voice_again:
                // Re-record asks for confirmation in a popup, and the popup's positive button
                // performs the reset further down.
                showPopup(nextLayout);
                break;

            /*下一步*/
            case R.id.rl_record_voice_next:
                // Restores the publish label in case Back had switched it to abandon.
                publishButton.setText(getString(R.string.publish));

                description = wordEdit.getText().toString().trim();
                voiceTitle = titleEdit.getText().toString().trim();

                // Checks run in the order title, script, then file, and only the first failure is
                // shown.
                if (TextUtils.isEmpty(voiceTitle)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_voice_title), 1.0);
                } else if (TextUtils.isEmpty(description)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_voice_info), 1.0);
                } else if (!hasRecordedFile()) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.record_fail), 1.0);
                } else {
                    selectNextLayout.setVisibility(View.VISIBLE);
                    showPanel();
                }

                break;
            /*关闭选择下一步按钮区域*/
            case R.id.select_record_voice_next_layout:
                hidePanel();
                break;
            /*保存草稿*/
            case R.id.save_record_voice_to_drafts_btn:

                //获取稿子信息
                description = wordEdit.getText().toString().trim();

                voiceTitle = titleEdit.getText().toString().trim();

                // masterId defaults to null here, so an absent key fails the emptiness check.
                String masterId = getSharedPreferences("user_info", MODE_PRIVATE).getString("masterId", null);
                // All four values are required, but only an empty script produces a message; the
                // other gaps return silently.
                if ((TextUtils.isEmpty(masterId) || TextUtils.isEmpty(recordTimestamp) || TextUtils.isEmpty(description))
                        || (TextUtils.isEmpty(voiceTitle))) {
                    if(TextUtils.isEmpty(description)){
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.voice_title_is_empty), 1.0);
                    }
                } else {
                    // Marks the upload as a draft, so the callbacks re-enable the draft button and
                    // uploadVoice sends 1 for isdrafts.
                    uploadMode = 1; //存草稿

                    // Disabled to block a second upload while one is pending; each failure path
                    // re-enables it.
                    saveDraftsButton.setEnabled(false);
                    hidePanel();

                    if (TextUtils.isEmpty(masterId) || TextUtils.isEmpty(recordTimestamp)) {
                        saveDraftsButton.setEnabled(true);

                    } else {

                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                                "zhihuisiyuan" + File.separator + fileName;

                        // Uses the same 1024 byte floor as hasRecordedFile.
                        if (FileUtils.getFileSize(path) > 1024) {
                            showLoadingMessage(getString(R.string.hold_on));
                            // Key example: masterId 42 yields user/daily-voice/42- followed by the
                            // 14 digit timestamp, six random digits and .mp3, so two uploads in
                            // the same second are unlikely to share a key.
                            String key = "user/daily-voice/" +
                                    masterId + "-" + currentTimestamp() + RandomUtils.randomDigits(6) + ".mp3";
                            remoteVoicePath = key;
                            // The result arrives later through onUploadSuccess or onUploadError on
                            // this activity.
                            OssUploader.getInstance().uploadFile(key, path, this);
                        } else {
                            AppUtils.showSuccessSnackbarTimed(context, getString(R.string.save_fail_hint), 1.0);
                            saveDraftsButton.setEnabled(true);
                        }

                    }
                }

                break;
            /*点击发布*/
            case R.id.publish_record_voice_btn:

                //当前操作为放弃录制
                if (getString(R.string.abandon_record).equals(publishButton.getText().toString())) {

                    abandonRequested = true;
                    hidePanel();

                } else if (getString(R.string.publish).equals(publishButton.getText().toString())) { //当前操作为发布录制操作
                    // 0 marks a direct publish; uploadVoice sends it as isdrafts.
                    uploadMode = 0; //直接发布

                    publishButton.setEnabled(false);
                    hidePanel();

                    masterId = getSharedPreferences("user_info", MODE_PRIVATE).getString("masterId", null);
                    // Without a user id or a completed recording, the button is re-enabled and
                    // nothing is sent.
                    if (TextUtils.isEmpty(masterId) || TextUtils.isEmpty(recordTimestamp)) {
                        publishButton.setEnabled(true);
                    } else {

                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                                "zhihuisiyuan" + File.separator + fileName;

                        if (FileUtils.getFileSize(path) > 1024) {
                            showLoadingMessage(getString(R.string.hold_on));
                            String key = "user/daily-voice/" +
                                    masterId + "-" + currentTimestamp() + RandomUtils.randomDigits(6) + ".mp3";
                            remoteVoicePath = key;
                            OssUploader.getInstance().uploadFile(key, path, this);
                        } else {
                            AppUtils.showWarningSnackbarTimed(context, getString(R.string.fail_to_publish_voice), 1.0);
                            publishButton.setEnabled(true);
                        }
                    }
                }
                break;
            /*关闭操作*/
            case R.id.cancel_record_voice_operate_btn:
                hidePanel();
                break;

            /*取消删除声音或者重录声音*/
            case R.id.dialog_negative_btn:
                // popupWindow is non-null here because these ids exist only inside the popup that
                // showPopup builds.
                if (popupWindow.isShowing()) {
                    dismissPopup();
                }
                break;
            /*确认删除声音或者重录声音*/
            case R.id.dialog_positive_btn:
                // Confirming a re-record stops playback, zeroes the counter and timestamp, deletes
                // the current file and returns the button to state 1, so the next tap prepares a
                // new file name.
                if (audioPlayer != null) {
                    audioPlayer.stopPlaying();
                }

                seconds = 0;

                recordTimestamp = null;

                recordTimeView.setText("00:00");

                statusText.setText(getString(R.string.record_voice));

                deleteRecordFile();

                if (popupWindow.isShowing()) {
                    dismissPopup();
                }

                AppUtils.showWarningSnackbarTimed(context, getString(R.string.delete_voice), 1.0);

                voiceLine.setVisibility(View.VISIBLE);
                againLayout.setVisibility(View.INVISIBLE);
                nextLayout.setVisibility(View.INVISIBLE);

                operateView.setBackgroundResource(R.drawable.voice_record_sel);

                state = 1;
                break;
            default:
                break;
        }
    }

    private void showPanel() {
        // The panel starts 500 px below its resting place and slides up over 500 ms, slowing as it
        // arrives.
        animaLayout.setTranslationY(500);
        animaLayout.animate().setDuration(500).
                translationY(0).
                setInterpolator(new DecelerateInterpolator()).
                setListener(new RecordVoiceShowAnimatorListener(this)).
                start();
    }

    private void hidePanel() {

        // Slides back down by the same 500 px over a shorter 300 ms, speeding up as it leaves.
        animaLayout.animate().setDuration(300)
                .translationY(500)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new RecordVoiceHideAnimatorListener(this))
                .start();
    }

    private void showPopup(View view) {
        // Built once and reused; its two buttons route back to onClick through their dialog ids.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View root = inflater.inflate(R.layout.dialog_view_two_btn_layout, null);
            popupWindow = new PopupWindow(root, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            negativeButton = (Button) root.findViewById(R.id.dialog_negative_btn);
            positiveButton = (Button) root.findViewById(R.id.dialog_positive_btn);

            negativeButton.setOnClickListener(this);
            positiveButton.setOnClickListener(this);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable is set alongside outside-touchable so that taps outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centered on screen and shifted 50 px down; the anchor view only supplies the window
        // token.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 50);

    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /*信息输入监听*/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Raises the text size from the empty-state 12 to 13 as soon as editing starts.
        wordEdit.setTextSize(13);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cap is checked against the raw length, before any trimming.
        int number = s.length();
        surplusNumber.setText(getString(R.string.words_count_500, "" + number));

        // Example: a paste that brings the field to 520 characters keeps the first 500, and
        // setText re-enters this watcher with length 500, which passes the check.
        if (number > 500) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.voice_text_length), 1.0);
            String content = s.toString().substring(0, 500);
            wordEdit.setText(content);
            wordEdit.setSelection(content.length());
        }

        // The shown count uses the trimmed text, so leading and trailing spaces are not counted: "
        // ab " shows 2.
        int length = wordEdit.getText().toString().trim().length();
        surplusNumber.setText(getString(R.string.words_count_500, "" + length));

        // Empty or whitespace-only text drops back to the smaller size.
        if (length == 0) {
            wordEdit.setTextSize(12);
        }

    }

    /*信息输入监听结束*/

    private void handleRecordState(int recordState) {
        switch (recordState) {
            case 1:
                startRecord(); //开始录制
                break;
            // seconds > 3 means at least four ticks have passed; a tap before that only shows the
            // minimum-time warning, and recording continues.
            case 2:
                //判断录制时间
                if (seconds > 3) {
                    stopRecord();//停止录制

                    // A file of 1024 bytes or less after stopping is treated as a permission
                    // problem, so the settings dialog is offered instead of the success message.
                    if (hasRecordedFile()) {

                        AppUtils.showSuccessSnackbarTimed(context, getString(R.string.record_successfully), 1.0);

                        // Both timestamps are taken only on a good stop; recordTimestamp is the
                        // one that save and publish later require.
                        savedTimestamp = TimeUtils.format(TimeUtils.DEFAULT_FORMAT);

                        recordTimestamp = currentTimestamp();

                    } else {
                        //将申请授权设置好
                        showPermissionDialog();
                    }

                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.min_record_time), 1.0);
                }
                break;
            // State 3 plays the file; state 4 stops playback and returns to 3.
            case 3:
                startPlayback(); //开始播放
                break;
            case 4:
                pausePlayback(); //停止播放
                break;
        }
    }

    //开始录制
    private void startRecord() {

        try {
            // If start throws, the error is only printed, and the timers and state change below
            // still run.
            audioRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Code 1 is posted at once and code 2 after one second; updateVolume and tickSecond
        // re-post these same codes at 100 ms and 1 s intervals.
        messageHandler.sendEmptyMessage(1);
        messageHandler.sendEmptyMessageDelayed(2, 1000);// 1000毫秒后录制秒数加1

        state = 2;

        operateView.setBackgroundResource(R.drawable.voice_stop_sel);

        statusText.setText(getString(R.string.click_to_stop));
    }

    //停止录制
    private void stopRecord() {
        try {
            audioRecorder.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clearing this stops updateVolume from re-posting, which ends the volume loop.
        recording = false;

        messageHandler.sendEmptyMessage(4);
        state = 3;

        operateView.setBackgroundResource(R.drawable.voice_pause_sel);

        statusText.setText(getString(R.string.click_to_listen));

        /*隐藏声音波动线条，显示重录与下一步*/
        voiceLine.setVisibility(View.INVISIBLE);
        againLayout.setVisibility(View.VISIBLE);
        nextLayout.setVisibility(View.VISIBLE);
    }

    //开始播放
    private void startPlayback() {//开始播放

        // Plays the file at the path built for the current fileName in prepareRecording.
        audioPlayer.startPlaying();

        state = 4;

        operateView.setBackgroundResource(R.drawable.voice_play_sel);

        statusText.setText(getString(R.string.click_to_stop));

        /*隐藏声音波动线条，显示重录与下一步*/
        voiceLine.setVisibility(View.INVISIBLE);
        againLayout.setVisibility(View.VISIBLE);
        nextLayout.setVisibility(View.VISIBLE);

    }

    //停止播放
    private void pausePlayback() {//停止播放

        audioPlayer.stopPlaying();

        // Returning to 3 means the next tap plays the same file again.
        state = 3;

        operateView.setBackgroundResource(R.drawable.voice_pause_sel);

        statusText.setText(getString(R.string.click_to_listen));

        /*隐藏声音波动线条，显示重录与下一步*/
        voiceLine.setVisibility(View.INVISIBLE);
        againLayout.setVisibility(View.VISIBLE);
        nextLayout.setVisibility(View.VISIBLE);

    }


    /*声音线程定时处理*/
    final void tickSecond() {
        // Worked example: seconds 75 gives minutes 1 and remainder 15, shown as 01:15; seconds 65
        // shows 01:05.
        seconds++;

        minutes = seconds / 60;
        remainderSeconds = seconds % 60; //秒数

        // The cap is checked after incrementing, so seconds reaches 91 before the else branch
        // stops recording; each tick below the cap schedules the next one.
        if (seconds <= 90) {
            if ((minutes < 10) && (remainderSeconds < 10)) {
                recordTimeView.setText("0" + minutes + ":0" + remainderSeconds);
            } else if ((minutes < 10) && (remainderSeconds >= 10)) {
                recordTimeView.setText("0" + minutes + ":" + remainderSeconds);
            }

            messageHandler.sendEmptyMessageDelayed(2, 1000);
        } else {

            // Reaching the cap stops recording and sets both timestamps directly, without the
            // file-size check that a manual stop performs.
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.max_record_time), 2.0);

            savedTimestamp = TimeUtils.format(TimeUtils.DEFAULT_FORMAT);

            recordTimestamp = currentTimestamp();

            stopRecord();
        }
    }

    /*声音处理定时反馈*/
    final void updateVolume() {
        if ((recording) && (audioRecorder != null)) {
            // Volume is a log scale of the amplitude: 10 gives 50 and 1000 gives 150, while
            // anything at or below 1 stays 0, which also keeps log10 away from zero and negative
            // inputs.
            double amplitude = audioRecorder.amplitude;

            int volume = 0;

            if (amplitude > 1.0D) {
                volume = (int) (50D * Math.log10(amplitude));
            }

            voiceLine.setVolume(volume);

            // Re-posting every 100 ms keeps the line moving until recording is cleared or the
            // recorder is null.
            messageHandler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /*声音处理消息处理结束*/

    private void deleteRecordFile() {
        // Removes only the file for the current fileName; if no such file exists, nothing happens.
        File audioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "zhihuisiyuan" + File.separator + fileName);

        if (audioFile.exists()) {
            audioFile.delete();
        }

    }

    /**
     * A recording counts as usable only if its file exists and is over 1024 bytes; the same limit
     * guards both uploads.
     */
    private boolean hasRecordedFile() {
        File audioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "zhihuisiyuan" + File.separator + fileName);
        return audioFile.exists() && FileUtils.getFileSize(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "zhihuisiyuan" + File.separator + fileName) > 1024;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for request code 10001 feed the denial tip below.
        checkPermissionResult(context, requestCode, grantResults, getString(R.string.reject_voice));

    }


    //检测权限是否开启权限
    private void checkPermissionResult(Context context, int requestCode, int[] grantResults, String message) {
        // An empty results array, as when the request is interrupted, shows nothing.
        if (requestCode == 10001) {
            // Request 10001 covers two permissions. Any result returned as denied shows the
            // rejection tip.
            if ((grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    || (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                PermissionUtils.showPermissionDenied(context, message);
            }
        }
    }

    /**
     * check & request necessary permissions
     */
    private void checkPermissions() {
        // Called on every resume.
        PermissionUtils.requestVoicePermissions(context);
    }

    private void showPermissionDialog() {
        // Offered when a stop leaves no usable file; the confirm and left-button listeners both
        // hold this activity.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.tips));
        dialog.setTexts(getString(R.string.record_permission), getString(R.string.not_now),
                getString(R.string.go_to_set));

        dialog.setConfirmListener(new RecordVoiceRestartDialogListener(this));
        dialog.setOnLeftButtonListener(new RecordVoiceFinishDialogListener(this));

        dialog.show();
    }


    public void openAppSettings(String packageName) {
        try {
            BuildInfo info = BuildInfo.getInstance(context);
            String userName = info.getValue("USER");
            // A null build USER value, or one matching the specific value compared here, opens the
            // general settings screen instead of this app's details page.
            if (userName == null || TextUtils.equals(userName.toLowerCase(), "huawei")) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The data URI is package: followed by the given package name.
                intent.setData(Uri.parse(packagePrefix + packageName));
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }

    }

    private String currentTimestamp() {
        // The pattern yields 14 digits, from year through second, in the device's default time
        // zone; this helper names the local file, the object key and recordTimestamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getDefault());
        return TimeUtils.format(sdf);
    }

    @Override
    public void onUploadSuccess(String url) {
        // A URL alone is not enough: an empty script also counts as failure, and the button that
        // started the upload is re-enabled.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(description)) {
            uploadedUrl = url;

            // The URL is kept in uploadedUrl, and message 5 is posted one second later.
            messageHandler.sendEmptyMessageDelayed(5, 1000);
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.error), 1.0);

            if (uploadMode == 0) {
                publishButton.setEnabled(true);
            } else if (uploadMode == 1) { //存草稿
                saveDraftsButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onUploadError() {
        // Shows the publish-failure text for both modes, then re-enables whichever button started
        // the upload.
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.fail_to_publish_voice), 1.0);
        if (uploadMode == 0) { //直接发布

            publishButton.setEnabled(true);

        } else if (uploadMode == 1) { //存草稿
            saveDraftsButton.setEnabled(true);
        }
    }

    /**
     * The handler wraps this activity; message codes 1, 2, 4 and 5 are posted to it from the
     * recording, timer and upload code above.
     */
    Handler messageHandler = new RecordVoiceSpeechHandler(this);

    void uploadVoice(String voiceUrl, String content) {
        // Requires Wi-Fi or mobile data; otherwise only a warning is shown and nothing is sent.
        if (!(NetworkUtils.isWifiConnected(context) || NetworkUtils.isMobileConnected(context))) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
        } else {

            SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
            // Absent values default to an empty string and are still sent.
            String masterId = sharedPreferences.getString("masterId", "");
            String templeId = sharedPreferences.getString("templeId", "");
            String token = sharedPreferences.getString("access_token", "");

            RequestParams requestParams = new RequestParams();
            requestParams.put("masterid", masterId);
            requestParams.put("templeid", templeId);
            requestParams.put("access_token", token);
            requestParams.put("voice_desc", content);
            requestParams.put("voicetitle", voiceTitle);
            // uploadMode is 0 for publish and 1 for draft.
            requestParams.put("isdrafts", uploadMode);//是否存草稿
            requestParams.put("voice", voiceUrl);//声音URL

            // seconds stops at 91 when the 90 second cap ends recording, so it is clamped to the
            // cap before being sent as the length.
            if (seconds == 91) {
                seconds = 90;
            }

            requestParams.put("length", seconds);

            // The response goes to a callback object that holds this activity; onDestroy cancels
            // requests made with this context.
            HttpHelper.request(HttpMethod.POST, this, "https://api.service.example/v1_master/Dynamic/voice_1_1_2", requestParams, new RecordVoiceUploadCallback(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the page-start and resume calls in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
