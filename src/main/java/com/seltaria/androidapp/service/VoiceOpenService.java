/*
 * Runs a background player for a list of VoiceListBean items: a bound client gets the service
 * through PlayerBinder, fills the list with appendVoices or addVoicesAtPosition, and starts it
 * with playVoiceAt, after which playVoice picks a local or remote source and prepares MediaPlayer
 * asynchronously. The MediaPlayer callbacks drive the rest: onPrepared starts playback and
 * refreshes the foreground notification, while onCompletion and onError move on through
 * computeNextIndex according to playMode, and stepping onto the last item in list-loop mode
 * fetches more items over HTTP. State is shared with other screens through static
 * FloatingViewManager fields and through broadcasts with the actions voice, voiceTime,
 * PlayAndPause and Error. Notification buttons send ACTION_PREFIX broadcasts back to
 * ButtonReceiver, outgoing calls pause playback through CallReceiver, and each voice that starts
 * is recorded in the master_cache_voice table.
 */
package com.seltaria.androidapp.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.FloatingViewManager;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 播放声音的服务。
 */
public class VoiceOpenService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * One action serves both as the filter of ButtonReceiver and as the action of all three
     * notification button intents, which differ only in their ButtonId extra.
     */
    private static final String ACTION_PREFIX = "VOICEOPEN";    // 通知栏按钮广播的 Action
    /**
     * Mode value 1 has no constant, but setPlayMode accepts it and computeNextIndex sends it to
     * the default branch, which picks a random index.
     */
    private final int PLAY_MODE_SINGLE_LOOP = 2;    // 单曲循环播放模式。
    private final int PLAY_MODE_LOOP = 0;   // 列表循环播放模式。
    /**
     * Acquired once in onCreate without a timeout and held until onDestroy releases it.
     */
    private PowerManager.WakeLock mWakeLock;    // 唤醒锁，保持CPU不休眠以播放声音。
    private String userId;  // 用户ID。
    private VoiceListBean currentVoice; // 当前声音对象。
    private List<VoiceListBean> voiceList;  // 要播放的声音列表。
    /**
     * Once started, it reposts itself every second for as long as mediaPlayer is non-null.
     */
    private ProgressTicker progressTicker;  // 用于在播放声音时定时发送进度的 Runnable 。
    /**
     * The same Intent is sent on every tick, with its position extra overwritten each time.
     */
    private Intent progressIntent;  // 用于发送声音播放进度广播的 Intent。
    private ButtonReceiver buttonReceiver;  // 按钮广播接收器。
    private CallReceiver callReceiver;  // 外拨电话广播接收器。
    private NotificationCompat.Builder notificationBuilder; // 创建显示播放状态栏通知的对象。
    /**
     * Both currentIndex and savedIndex are changed by computeNextIndex and advanceAfterFailure;
     * savedIndex keeps the index playback just left, so random mode can avoid repeating it and
     * single-loop mode can repeat it.
     */
    private int currentIndex;   // 当前播放的声音对象的索引。
    private PlayerBinder binder;    // 声音播放服务使用的Binder。
    private int savedIndex; // 上次播放的声音索引。
    private int playMode = PLAY_MODE_LOOP;    // 声音循环播放模式。
    /**
     * playVoice sets this field, and onError compares it with failedVoiceId so that Error is
     * broadcast only once while the same voice keeps failing.
     */
    private String lastVoiceId = "";    // 最后一次播放的声音ID。
    private String failedVoiceId = "";  // 播放失败的声音ID。
    /**
     * Created when the service is instantiated, so the ticker runs on the main thread that Android
     * uses for service callbacks.
     */
    private Handler handler = new Handler();    // 用于定时发送播放进度。
    /**
     * Remembers the last requested avatar URL so that updateNotification can tell whether the
     * avatar needs reloading.
     */
    private String avatarUrl = "";  // 圣僧头像的URL。
    private ImageViewAware avatarTarget;    // 用于加载圣僧头像的ImageViewAware对象。
    MediaPlayer mediaPlayer;    // 声音播放器。
    // 监听电话状态。
    PhoneStateListener phoneListener = new PhoneCallListener(this);
    /**
     * Read by updateNotification to reuse an avatar that is already loaded, and recycled in
     * onDestroy.
     */
    Bitmap avatarBitmap;    // 圣僧头像图片

    public VoiceOpenService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Created lazily, so every bind returns the same Binder instance.
        if (binder == null) {
            binder = new PlayerBinder();
        }
        return binder;
    }

    /**
     * 用于 Service 的 onBind() 方法返回的 Binder 。
     */
    public class PlayerBinder extends Binder {
        /**
         * 返回当前的声音播放 Service 。有了 Service 后，外部就可以调用 Service 中公开的方法控制声音播放了。
         *
         * @return 当前的声音播放Service。
         */
        public VoiceOpenService getService() {
            // Returns the outer instance directly, so callers can invoke the public playback
            // methods on the service object.
            return VoiceOpenService.this;
        }
    }

    /**
     * 返回当前正在播放的声音对象。
     *
     * @return 当前正在播放的声音对象。
     */
    public VoiceListBean getCurrentVoice() {
        return currentVoice;
    }

    /**
     * 返回当前要播放的声音列表。
     *
     * @return 要播放的声音列表。
     */
    public List<VoiceListBean> getVoiceList() {
        return voiceList;
    }

    /**
     * 暂停/停止播放。
     */
    public void pause() {
        // Only the player is paused; unlike togglePlayPause, this leaves
        // FloatingViewManager.isRecording and the notification as they were and sends no
        // PlayAndPause broadcast.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    // 加锁
    private void acquireWakeLock() {
        // The null check prevents a second acquire; releaseWakeLock sets the field back to null,
        // so a later call can acquire again.
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
            mWakeLock.acquire();
        }
    }

    // 开锁
    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();  // 加锁
        voiceList = new ArrayList<>();  // 创建用于保存声音列表
        // 读取用户ID。
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // An empty string is used when no user ID is stored; the value ends up in the user_id
        // column of each cache record.
        userId = sharedPreferences.getString("userid", "");
        // 注册广播接收器。
        registerReceivers();
        // Receivers of the voice action get the playback position in milliseconds under the key
        // position.
        progressIntent = new Intent("voice");   // 创建更新声音播放进度的 Intent 。
        progressTicker = new ProgressTicker();  // 创建更新声音播放进度的 Runnable 。
        // A single builder is reused by every showNotification call.
        notificationBuilder = new NotificationCompat.Builder(this);  // 创建显示播放状态栏通知的对象。
        initPlayer();   // 初始化声音播放器。
        // 获取电话服务对象，然后通过该对象监听电话状态。
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state events go to PhoneCallListener, which is separate from the CallReceiver
        // broadcasts registered above.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    // 注册广播接收器。
    private void registerReceivers() {
        // 注册通知栏按钮的广播接收器。
        buttonReceiver = new ButtonReceiver();
        // Only intents whose action is exactly ACTION_PREFIX reach ButtonReceiver.
        IntentFilter intentFilter = new IntentFilter(ACTION_PREFIX);
        registerReceiver(buttonReceiver, intentFilter);
        // 注册拨打电话的广播接收器。
        callReceiver = new CallReceiver();
        IntentFilter callFilter = new IntentFilter();
        // CallReceiver pauses playback only for NEW_OUTGOING_CALL; an ACTION_CALL intent just
        // refreshes the notification.
        callFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        callFilter.addAction(Intent.ACTION_CALL);
        registerReceiver(callReceiver, callFilter);
    }

    /**
     * 清空要播放的声音列表。
     */
    public void clearVoiceList() {
        if (voiceList != null) {
            // Neither currentVoice nor currentIndex is reset, so they may refer to an item that is
            // no longer in the list.
            voiceList.clear();
        }
    }

    /**
     * 在要播放的声音列表的后面加入一组声音。
     *
     * @param bean 要加入列表的声音列表。
     */
    public void appendVoices(List<VoiceListBean> bean) {
        if (bean != null) {
            voiceList.addAll(bean);
            // The index is reset to 0 even when items are already in the list, and nothing starts
            // playing until playVoiceAt or playNext is called.
            currentIndex = 0;
        }
    }

    /**
     * 将一组声音插入要播放的声音列表的开头或末尾。
     *
     * @param bean 要插入到列表中的声音列表。
     * @param pos  为 0 时插入到列表开头，否则追加到列表末尾。
     */
    public void addVoicesAtPosition(List<VoiceListBean> bean, int pos) {
        if (pos == 0 && bean != null) {
            voiceList.addAll(0, bean);
            // Shifting the index by the number of inserted items keeps it on the same voice; for
            // example, with currentIndex 3, inserting 20 items at the front makes it 23.
            currentIndex = currentIndex + bean.size();
        } else if (bean != null) {
            voiceList.addAll(bean);
        }
    }

    /**
     * 更新播放失败的声音ID。
     *
     * @param isError 传入一个 boolean 型参数，表示当前播放的声音是否播放失败。
     */
    public void updateErrorVoice(boolean isError) {
        if (currentVoice != null && isError) {
            // Once set, the failed ID stops onError from broadcasting Error again for this voice.
            failedVoiceId = currentVoice.getVoiceId();
        }
    }

    /**
     * 要求服务播放声音列表中指定索引的声音。
     *
     * @param index 要播放的声音在所有要播放的声音列表中的索引。
     */
    public void playVoiceAt(int index) {
        // An index at or past the end falls back to the first item; for example, with 5 items,
        // index 7 plays item 0. Nothing happens when the list is empty.
        if (voiceList != null && index < voiceList.size()) {
            if (currentVoice != null) {
                currentVoice.setPlay(false);
                currentVoice.setSelect(false);
            }
            currentVoice = voiceList.get(index);
            // The floating view and the notification tap intent read this static field as the
            // avatar of the current voice.
            FloatingViewManager.currentUrl = currentVoice.getMasterAvatar();
            currentVoice.setPlay(true);
            currentVoice.setSelect(true);
            // playVoice runs before currentIndex is updated; onPrepared fires later and sees the
            // new index, but an empty URL makes advanceAfterFailure run right away with the old
            // index.
            playVoice(currentVoice);
            currentIndex = index;
            savedIndex = index;
        } else if (voiceList != null && voiceList.size() > 0) {
            if (currentVoice != null) {
                currentVoice.setPlay(false);
                currentVoice.setSelect(false);
            }
            currentVoice = voiceList.get(0);
            FloatingViewManager.currentUrl = currentVoice.getMasterAvatar();
            currentVoice.setPlay(true);
            currentVoice.setSelect(true);
            playVoice(currentVoice);
            currentIndex = 0;
            savedIndex = 0;
        }
    }

    /**
     * 初始化声音播放器。
     */
    private void initPlayer() {
        // The service itself handles all three callbacks, so onPrepared, onError and onCompletion
        // drive playback.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);    // 声音准备好。
        mediaPlayer.setOnErrorListener(this);   // 播放出错。
        mediaPlayer.setOnCompletionListener(this);  // 播放结束。
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The default is true, so any start intent that has extras but no isStop key also
                // pauses playback; only an explicit isStop=false leaves it playing.
                if (bundle.getBoolean("isStop", true)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        FloatingViewManager.isRecording = false;
                        broadcastPlayState(false);
                        updateNotification();   // 重新显示状态栏通知，以便显示开始播放按钮。
                    }
                }
            }
        }
        // START_STICKY lets the system recreate the service after it is killed and call this
        // method again with a null intent, which the null check above handles.
        return START_STICKY;
    }

    /**
     * 播放声音列表中的上一个声音。
     */
    public void playPrevious() {
        if (voiceList != null && voiceList.size() > 0) {
            // Steps back with wrap-around; for example, from index 0 in a list of 5 it moves to
            // index 4.
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = voiceList.size() - 1;
            }
            // When no voice has played yet, the index still moves but nothing starts.
            if (currentVoice != null) {
                currentVoice.setPlay(false);
                currentVoice.setSelect(false);
                currentVoice = voiceList.get(currentIndex);
                FloatingViewManager.currentUrl = currentVoice.getMasterAvatar();
                currentVoice.setPlay(true);
                currentVoice.setSelect(true);
                playVoice(currentVoice);
            }
        }
    }

    /**
     * 播放声音列表中的下一个声音。
     */
    public void playNext() {
        // computeNextIndex changes currentIndex and savedIndex itself, and it returns -1 only when
        // the list is missing or empty.
        int nextIndex = computeNextIndex();
        if (nextIndex != -1) {
            if (currentVoice != null) {
                currentVoice.setPlay(false);
                currentVoice.setSelect(false);
            }
            currentVoice = voiceList.get(nextIndex);
            FloatingViewManager.currentUrl = currentVoice.getMasterAvatar();
            currentVoice.setPlay(true);
            currentVoice.setSelect(true);
            playVoice(currentVoice);
        }
    }

    /**
     * 在播放和暂停状态之间切换。
     */
    public void togglePlayPause() {
        // Carries the same extras as broadcastPlayState, so receivers treat both sources alike.
        Intent playAndPauseIntent = new Intent("PlayAndPause");    // 创建显示播放暂停按钮状态的 Intent 。
        playAndPauseIntent.putExtra("avatarPath", FloatingViewManager.currentUrl);
        // Any state other than playing, including a player that was never prepared, leads to
        // start().
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            FloatingViewManager.isRecording = false;
            playAndPauseIntent.putExtra("playAndPause", false);
        } else if (mediaPlayer != null) {
            mediaPlayer.start();
            FloatingViewManager.isRecording = true;
            playAndPauseIntent.putExtra("playAndPause", true);
        }
        if (currentVoice != null) {
            // The item's play flag follows the shared isRecording flag, so list screens show the
            // same state as the player.
            currentVoice.setPlay(FloatingViewManager.isRecording);
        }
        sendBroadcast(playAndPauseIntent);
        updateNotification();   // 更新状态栏通知中播放暂停等按钮的状态。
    }

    /**
     * 获取当前播放的声音对象在所有要播放的声音列表中的索引。
     * <p>列表循环播放到倒数第二个之后时，会联网加载更多声音追加到列表中，
     * 所以本方法返回的是在本 Service 保存的整个列表中的索引。
     * </p>
     *
     * @return 当前播放的声音对象的索引。
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 返回当前是否在播放声音的状态。
     *
     * @return 当前是否在播放声音的状态。
     */
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * 开始播放声音。
     *
     * @param currentVoice 列表中要播放的当前声音对象。
     */
    public void playVoice(VoiceListBean currentVoice) {
        // The method reads the URL from its parameter, but cacheVoiceRecord reads the currentVoice
        // field; the callers in this file always pass that field, so the two match.
        String voicePath = currentVoice.getVoiceUrl();
        lastVoiceId = currentVoice.getVoiceId();
        if (mediaPlayer == null) {
            initPlayer();
        }
        if (TextUtils.isEmpty(voicePath)) {
            advanceAfterFailure();
        } else {
            String[] split = voicePath.split("/");
            // A cached copy is looked up by the last path segment under the zhsy folder of
            // external storage; for example, the URL a/b/c.mp3 maps to <external>/zhsy/c.mp3, and
            // that file is used when it exists.
            String localVoicePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhsy" + File.separator + split[split.length - 1];
            File myVoice = new File(localVoicePath);
            if (!myVoice.exists()) {
                // Relative paths get the base URL prefixed, while anything starting with http,
                // https included, is used as it is.
                if (!voicePath.startsWith("http")) {
                    voicePath = ApiConfig.VOICE_BASE_URL + voicePath;
                }
            } else {
                voicePath = myVoice.getPath();
            }
            FloatingViewManager.isRecording = true;
            cacheVoiceRecord();
            // reset() returns the player to the Idle state, which MediaPlayer requires before
            // setDataSource on a player that was used before.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(voicePath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Asks MediaPlayer to hold its own partial wake lock during playback, next to the
                // service-wide lock taken in onCreate.
                mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
                // 开始异步加载声音数据。加载成功后会调到 onPrepared() 方法。
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // 数据源无法设置时不播放。
            }
        }
    }

    /**
     * 停止发送声音播放进度的广播。
     */
    public void stopProgressTicker() {
        // Removes every pending post of the ticker, which ends the once-per-second chain.
        handler.removeCallbacks(progressTicker);
    }

    /**
     * 开始发送声音播放进度的广播。
     */
    public void startProgressTicker() {
        // The first progress broadcast goes out one second after this call.
        handler.postDelayed(progressTicker, 1000L);
    }

    /**
     * 声音加载成功，则开始播放。
     *
     * @param mp 已准备好的播放器。
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        FloatingViewManager.isRecording = true;
        // The duration and the list index are broadcast before start(), so screens can set up
        // their progress bar for the new voice.
        Intent intent = new Intent("voiceTime");
        intent.putExtra("voicetime", getVoiceDuration());
        intent.putExtra("voiceIndex", currentIndex);
        sendBroadcast(intent);
        mp.start();
        broadcastPlayState(true);   // 发送广播通知所有界面，当前正在播放声音。
        updateNotification();   // 主要是将播放按钮更新一下状态。
    }

    /**
     * 要求播放器跳转到指定的播放位置。
     *
     * @param playPosition 要跳转到的播放位置。
     */
    public void seekTo(int playPosition) {
        // Positions past the end are clamped to one millisecond before the end; for example,
        // seeking to 70000 in a 60000 ms voice goes to 59999.
        if (mediaPlayer != null && playPosition <= mediaPlayer.getDuration()) {
            mediaPlayer.seekTo(playPosition);
        } else if (mediaPlayer != null) {
            playPosition = mediaPlayer.getDuration() - 1;
            mediaPlayer.seekTo(playPosition);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Both branches move on to another voice; only the first failure of a given voice ID
        // broadcasts Error.
        if (!failedVoiceId.equals(lastVoiceId)) {
            // 如果这个声音之前没有播放失败过，则发送一个广播，内容是播放失败。
            sendBroadcast(new Intent("Error"));
            failedVoiceId = lastVoiceId;
            advanceAfterFailure();
        } else {
            advanceAfterFailure();
        }
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // afterwards.
        return true;
    }

    private void advanceAfterFailure() {
        // With one item or none there is nothing else to try, so the player is reset and playback
        // stops.
        if (voiceList.size() <= 1 && mediaPlayer != null) {
            mediaPlayer.reset();
        }
        if (voiceList.size() > 1) {
            // In single-loop mode, computeNextIndex would repeat the failed item, so the index is
            // moved forward here first; for example, with 3 items and savedIndex 2, it becomes 3
            // and wraps to 0, and playNext plays item 0.
            if (playMode == PLAY_MODE_SINGLE_LOOP) {
                savedIndex = savedIndex + 1;
            }
            if (savedIndex >= voiceList.size()) {
                savedIndex = 0;
            }
            if (playMode == PLAY_MODE_SINGLE_LOOP) {
                currentIndex = savedIndex;
            }
            // In list-loop mode, playNext advances from currentIndex; in random mode, it picks any
            // index other than the current one.
            playNext();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // In single-loop mode this replays the same voice, because computeNextIndex keeps the
        // index.
        playNext(); // 当前播放的声音结束后，自动播放声音列表中的下一个声音。
    }

    /**
     * 计算下一个要播放的声音在播放列表中的索引。
     *
     * @return 要播放的下一个声音对象在播放列表中的索引，列表为空时返回 -1 。
     */
    private int computeNextIndex() {
        if (voiceList == null || voiceList.size() == 0) {
            return -1;
        } else {
            // The index that is being left is saved before the mode-specific step, for randomIndex
            // and for single-loop mode.
            savedIndex = currentIndex;
            switch (playMode) {
                case PLAY_MODE_LOOP:
                    currentIndex = currentIndex + 1;
                    // Stepping onto the last item requests more voices, starting from the last
                    // item's ID; for example, with 20 items, moving from 18 to 19 triggers the
                    // request while item 19 plays. The request is asynchronous, so the wrap check
                    // below still uses the old size.
                    if (currentIndex == voiceList.size() - 1) {
                        loadVoiceGroup(voiceList.get(currentIndex).getVoiceId(), 1);
                    }
                    if (currentIndex >= voiceList.size()) {
                        currentIndex = 0;
                    }
                    break;
                case PLAY_MODE_SINGLE_LOOP:
                    // Single loop: currentIndex equals savedIndex, so the same voice plays again.
                    currentIndex = savedIndex;
                    break;
                default:
                    currentIndex = randomIndex();
                    break;
            }
            return currentIndex;
        }
    }

    /**
     * 生成下一首歌的索引数字。
     *
     * @return 声音索引号。
     */
    private int randomIndex() {
        int index = 0;
        int size = voiceList.size();
        // A single-item list always returns index 0.
        if (size == 1) {
            index = size - 1;
        } else {
            // Math.random() is in [0,1), so each draw lies in 0..size-1; redrawing until it
            // differs from savedIndex ends quickly, because with two or more items each draw has
            // at least a one-in-two chance of being a different index.
            while (true) {
                index = (int) (Math.random() * size);
                if (index != savedIndex) {
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 返回当前播放声音的总时长。
     *
     * @return 当前播放声音的总时长。
     */
    public int getVoiceDuration() {
        int duration = 0;
        if (mediaPlayer != null) {
            if (currentVoice == null) {
                duration = mediaPlayer.getDuration();
            } else {
                // The item's length is in seconds and is turned into milliseconds; for example,
                // "95" gives 95000. A length that parses to 0 falls back to the player's own
                // duration, which is already in milliseconds.
                int length = AppUtils.parseIntSafe(currentVoice.getLength());
                if (length == 0) {
                    duration = mediaPlayer.getDuration();
                } else {
                    duration = length * 1000;
                }
            }
        }
        return duration;
    }

    /**
     * 返回当前播放的进度。
     *
     * @return 当前播放的进度。
     */
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 设置声音播放模式。
     *
     * @param playMode 声音播放模式。
     */
    public void setPlayMode(int playMode) {
        // Values other than 0, 1 and 2 are ignored, and the current mode is kept.
        if (playMode == PLAY_MODE_LOOP
                || playMode == 1
                || playMode == PLAY_MODE_SINGLE_LOOP) {
            this.playMode = playMode;
        }
    }

    /**
     * 更新状态栏通知的内容和显示。
     */
    final void updateNotification() {
        if (currentVoice != null) {
            // The avatar is requested as a square of 60 dp converted to pixels for this device.
            int dp_60 = DensityUtils.dip2px(this, 60.0F);    // 需要加载的头像的大小。
            // 要加载的圣僧头像的 URL ，带缩放参数。
            String url = ApiConfig.IMAGE_BASE_URL
                    + currentVoice.getMasterAvatar()
                    + "?x-oss-process=image/resize,m_fill,w_" + dp_60
                    + ",h_" + dp_60
                    + ",limit_0";
            // When the URL changed and a load is pending, that load is cancelled and the
            // notification shows the app icon until the new avatar arrives.
            if (!avatarUrl.equals(url) && avatarTarget != null) {   // 头像的 URL 变了，说明换了另外一个圣僧，需要重新加载该图片。
                ImageLoader.getInstance().cancelDisplayTask(avatarTarget);
                showNotification(null);
            } else if (avatarUrl.equals(url) && avatarBitmap != null) { // 头像没变，且已经有了缓存。
                showNotification(avatarBitmap);
                return;
            } else {
                // First call, or same URL whose bitmap has not arrived yet: the notification shows
                // the app icon and the load starts again.
                showNotification(null);
            }
            avatarUrl = url;
            // A fresh off-screen ImageView gives ImageLoader a new target for each load; the
            // result goes to BitmapLoadListener.
            avatarTarget = new ImageViewAware(new ImageView(this)); // 所要加载的图片视图对象。
            ImageLoader.getInstance().displayImage(url, avatarTarget, new BitmapLoadListener(this));
        }
    }

    /**
     * mediaPlayer must be non-null when this runs, because the play-button state below calls
     * isPlaying() on it.
     */
    void showNotification(Bitmap bitmap) {
        // 通知栏只能使用 layout ，不能用控件。
        RemoteViews remoteViews = null; // 自定义状态栏通知的布局。
        // When FloatingViewManager.isShowing is false the music_notification1 layout is used, and
        // when it is true music_notification is used.
        if (!FloatingViewManager.isShowing) {
            remoteViews = new RemoteViews(MyApp.getInstance().getPackageName(), R.layout.music_notification1);
        } else {
            remoteViews = new RemoteViews(MyApp.getInstance().getPackageName(), R.layout.music_notification);
        }
        if (currentVoice != null) { // 设置声音标题、圣僧名和日期。
            if (!TextUtils.isEmpty(currentVoice.getVoiceTitle())) {
                remoteViews.setTextViewText(R.id.music_notify_name, currentVoice.getVoiceTitle());
            } else {
                remoteViews.setTextViewText(R.id.music_notify_name, MyApp.getInstance().getString(R.string.voice_inspire));
            }
            // The second line shows the master name followed by the voice date in MM-dd form.
            remoteViews.setTextViewText(R.id.music_notify_singer, currentVoice.getMasterName() + " " + formatVoiceDate(currentVoice.getDateTime()));
        }

        if (bitmap != null) {
            // 设置圣僧头像。
            remoteViews.setImageViewBitmap(R.id.notification_image, bitmap);
        } else {
            remoteViews.setImageViewResource(R.id.notification_image, R.mipmap.icon_app);   // 圣僧头像为空时，就设置为 App 的图标。
        }

        if (mediaPlayer.isPlaying()) {  // 设置播放暂停按钮的状态。
            remoteViews.setImageViewResource(R.id.music_notify_play, R.mipmap.audio_pause_noti);
        } else {
            remoteViews.setImageViewResource(R.id.music_notify_play, R.mipmap.audio_play_noti);
        }

        Intent intentPlay = new Intent(ACTION_PREFIX);  // 创建用于播放暂停按钮的广播。该广播将由本 Service 的 buttonReceiver 接收。
        // PendingIntents that differ only in their extras count as the same, so each button needs
        // its own request code (1, 2, 3); with FLAG_UPDATE_CURRENT and a shared code, every button
        // would carry the last ButtonId.
        intentPlay.putExtra("ButtonId", 1);
        // 设置一个 PendingIntent 对象，由“播放暂停”按钮单击事件发出广播。 1 是一个请求码，用于区分不同的 PendingIntent 。
        // FLAG_UPDATE_CURRENT 表示当之前已经存在此 PendingIntent 时，其内容将被更新。
        PendingIntent playPauseIntent = PendingIntent.getBroadcast(this, 1, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_notify_play, playPauseIntent);

        intentPlay.putExtra("ButtonId", 2);  // 设置一个 PendingIntent 对象，由“播放下一个”按钮单击事件触发广播。
        PendingIntent nextIntent = PendingIntent.getBroadcast(this, 2, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_notify_next, nextIntent);

        intentPlay.putExtra("ButtonId", 3);  // 设置一个 PendingIntent 对象，由“关闭”按钮单击事件触发广播。
        PendingIntent closeIntent = PendingIntent.getBroadcast(this, 3, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_notify_clear, closeIntent);

        // Request code 1 is reused here without clashing with the play button, because activity
        // and broadcast PendingIntents are kept apart.
        Intent startIntent = new Intent(this, VoiceOpenActivity.class); // 创建单击时跳转到播放声音 Activity 的 Intent 。
        startIntent.putExtra("activity", false);
        // The value of FloatingViewManager.currentTitle is passed under the key voiceId.
        startIntent.putExtra("voiceId", FloatingViewManager.currentTitle);
        // The bean passed to the activity carries only the avatar URL.
        VoiceListBean bean = new VoiceListBean();
        bean.setMasterAvatar(FloatingViewManager.currentUrl);
        startIntent.putExtra("voiceListBean", bean);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, startIntent, PendingIntent.FLAG_UPDATE_CURRENT); // 包装跳转 Intent 。

        notificationBuilder.setContent(remoteViews)
                .setContentIntent(pendingIntent)    // 设定通知的点击动作。
                .setWhen(System.currentTimeMillis())    // 设置时间。
                .setTicker(MyApp.getInstance().getString(R.string.playing)) // 在系统状态栏上的提示文字。
                .setPriority(Notification.PRIORITY_HIGH)    // 通知的优先级。
                .setOngoing(true)   // 做为一个正在进行中的通知，用户不可清掉。
                .setSmallIcon(R.mipmap.app_logo);  // 设置小图标。
        Notification notification = notificationBuilder.build();
        // With this flag, the clear-all action in the notification shade does not remove the
        // notification.
        notification.flags = Notification.FLAG_NO_CLEAR;   // 不能由“全部清除”按钮删除显示此通知。
        // Reusing id 1 on every call replaces the existing notification instead of adding a new
        // one.
        startForeground(1, notification);   // 将 Service 提升到前台，并显示此通知。
    }

    /**
     * 设置前台 Service 显示的通知内容。
     *
     * @param boo 为 true 时使用 music_notification 布局，否则使用 music_notification1 布局。
     */
    public void setNotificationStyle(boolean boo) {
        // Changing the static flag picks the notification layout, then the current play state is
        // rebroadcast so screens can update.
        FloatingViewManager.isShowing = boo;
        updateNotification();
        broadcastPlayState(FloatingViewManager.isRecording);
    }

    /**
     * 发送广播以更新声音播放界面的“播放”“暂停”按钮状态。
     *
     * @param isPlaying 当前是播放状态，还是暂停状态。
     */
    private void broadcastPlayState(boolean isPlaying) {
        Intent intent = new Intent();
        intent.setAction("PlayAndPause");
        intent.putExtra("playAndPause", isPlaying);
        intent.putExtra("avatarPath", FloatingViewManager.currentUrl);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The wake lock is released first and the shared flags are cleared, so other screens see
        // playback as stopped.
        releaseWakeLock();  // 放锁
        FloatingViewManager.isShowing = false;
        FloatingViewManager.isRecording = false;
        broadcastPlayState(false);
        stopForeground(true);   // 去掉前台 Service ，同时去掉通知。
        // Each receiver registered in onCreate is unregistered here.
        unregisterReceiver(buttonReceiver);
        unregisterReceiver(callReceiver);
        if (mediaPlayer != null) {
            // Once the player is null, ProgressTicker stops rescheduling itself.
            mediaPlayer.release(); // 释放播放器资源。
            mediaPlayer = null;
        }
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        FloatingViewManager.getInstance().reset();
    }

    /**
     * 将声音保存到数据库中。超过 200 条时删除最早的记录，只保留 80 条。
     */
    private void cacheVoiceRecord() {
        // Voices without an ID are not recorded.
        if (!TextUtils.isEmpty(currentVoice.getVoiceId())) {
            ContentValues values = voiceRecord(currentVoice, userId);
            DatabaseManager dbManager = DatabaseManager.getInstance(this);
            // Deleting before inserting keeps a single row per voice ID and moves that voice to
            // the newest position.
            dbManager.delete("master_cache_voice", "voice_id=?", currentVoice.getVoiceId());
            dbManager.insert("master_cache_voice", null, values);
            int count = dbManager.count("master_cache_voice");
            // Above 200 rows, the first count-80 rows returned by selectAll are deleted; for
            // example, at 201 rows, 121 go and 80 remain. Rows with an empty voice_id are skipped,
            // so fewer may be deleted.
            if (count > 200) {
                int deleteCount = count - 80;
                List<ContentValues> selectList = dbManager.selectAll("master_cache_voice");
                List<String> selectIdList = new ArrayList<>();
                for (int i = 0; i < deleteCount; i++) {
                    String v_id = selectList.get(i).getAsString("voice_id");
                    if (!TextUtils.isEmpty(v_id)) {
                        selectIdList.add(v_id);
                    }
                }
                // The deletes are grouped between transact(true) and transact(false).
                dbManager.transact(true);   // 开启事务。
                for (int i = 0; i < selectIdList.size(); i++) {
                    dbManager.delete("master_cache_voice", "voice_id=?", selectIdList.get(i));
                }
                dbManager.transact(false);   // 关闭事务。
            }
            // The manager is closed at the end of each recorded voice.
            dbManager.close();
        }
    }

    /**
     * 声音的一条未下载完整的记录，缓存表 master_cache_voice 和下载表 master_voice 共用。
     */
    public static ContentValues voiceRecord(VoiceListBean currentVoice, String userId) {
        // Voices without a title are stored under the default inspire string, the same text the
        // notification shows.
        String title = currentVoice.getVoiceTitle();
        if (TextUtils.isEmpty(title)) {
            title = MyApp.getInstance().getString(R.string.voice_inspire);
        }
        ContentValues values = new ContentValues();
        values.put("master_id", currentVoice.getMasterId());
        values.put("temple_id", currentVoice.getTempleId());
        values.put("voice_id", currentVoice.getVoiceId());
        values.put("master_name", currentVoice.getMasterName());
        values.put("master_avatar", currentVoice.getMasterAvatar());
        values.put("temple_name", currentVoice.getTempleName());
        values.put("voice_title", title);
        values.put("voice_title1", AppUtils.nullToEmpty(currentVoice.getVoicetitle()));
        values.put("voice_text", currentVoice.getVoiceText());
        values.put("voice_time", currentVoice.getDateTime());
        // The concatenation stores the text "null" when the URL is null, not a null value.
        values.put("voice_url", "" + currentVoice.getVoiceUrl());
        values.put("voice_address", "");
        values.put("user_id", userId);
        // iscomplete is set to 0, which marks the record as not fully downloaded.
        values.put("iscomplete", 0);
        values.put("length", AppUtils.parseIntSafe(currentVoice.getLength()));
        return values;
    }

    /**
     * 将以秒为单位的时间戳字符串格式化为 MM-dd 形式。
     *
     * @param dateTimeStr 时间戳字符串。
     */
    private String formatVoiceDate(String dateTimeStr) {
        if (TextUtils.isEmpty(dateTimeStr)) {
            return "";
        }
        // The stored value is in seconds, so it is multiplied by 1000 to get the milliseconds that
        // Date expects; the result is formatted in the device's default time zone.
        Date date = new Date(AppUtils.parseLongSafe(dateTimeStr) * 1000L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 连网获取声音列表。
     *
     * @param voiceId  声音 ID 。
     * @param position 要获取声音列表中的第一条声音的索引。
     */
    private void loadVoiceGroup(String voiceId, final int position) {
        SharedPreferences user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // A null token is sent when none is stored.
        String access_token = user_info.getString("access_token", null);
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("voiceid", voiceId);
        // Asks for up to 20 voices, starting at the given position relative to voiceId.
        params.put("limit", 20);
        params.put("pos", position);
        // The all parameter is sent only when FloatingViewManager.currentId is set.
        if (!TextUtils.isEmpty(FloatingViewManager.currentId)) {
            params.put("all", FloatingViewManager.currentId);
        }
        // VoiceListCallback receives the position along with the response.
        HttpHelper.request(HttpMethod.GET, this, "https://api.voiceapp.example/v6_voiceapp/user/voice_group_list", params,
                new VoiceListCallback(this, position));
    }

    /**
     * 按钮广播接收器类。用于接收通知栏按钮发来的消息。
     */
    class ButtonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Intents without a ButtonId fall through to 0 and are ignored.
                switch (intent.getIntExtra("ButtonId", 0)) {
                    case 1:  // 播放暂停按钮被按下。
                        togglePlayPause();  // 切换播放/暂停状态。
                        break;
                    case 2:  // 播放下一个按钮被按下。
                        playNext();
                        break;
                    case 3: // 关闭声音播放服务的按钮被按下。
                        // stopSelf leads to onDestroy only when no client is still bound, because
                        // a bound service stays alive.
                        VoiceOpenService.this.stopSelf();
                        break;
                }
            }
        }
    }

    /**
     * 定时发送声音播放进度的 Runnable 。
     */
    private class ProgressTicker implements Runnable {
        @Override
        public void run() {
            // The position is sent even while playback is paused, in which case the same value
            // repeats each second.
            if (mediaPlayer != null) {  // 播放器存在时发送广播，更新界面中显示的播放进度。
                progressIntent.putExtra("position", mediaPlayer.getCurrentPosition());
                sendBroadcast(progressIntent);
                // 每隔一秒，就再次执行。
                handler.postDelayed(this, 1000L);
            }
        }
    }

    /**
     * 外拨电话时暂停播放，并更新状态栏通知。
     */
    class CallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Only outgoing calls pause playback; the notification is refreshed for both
                // registered actions, so its play button matches the player.
                if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {   // 外拨电话。
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                }
                updateNotification();
            }
        }
    }
}
