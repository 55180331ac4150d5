/*
 * Lets the user pick a background track from a server-supplied list, previewing each tapped track
 * through the MediaPlayer held in the static MediaPlayerHolder.player field, and returns the
 * choice to the caller. initPage builds the list and a player, then requests the list. Tapping a
 * row marks its bean as playing and starts asynchronous preparation, and onPrepared starts
 * playback and schedules progress message 1 on playHandler. The player is torn down through
 * releasePlayer on confirm and on pause, so any later play must recreate it first.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.bean.masterPublish.MusicListiNFO;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.adapter2.MusicListAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.MediaPlayerHolder;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TimeZone;

public class MusicListActivity extends BaseFrameActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener, MusicListAdapter.OnItemClickListener {
    Context context;


    private TextView titleView;
    private RelativeLayout backLayout, confirmLayout;
    private TextView confirmText;

    MusicListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Bean of the most recently tapped row; confirm returns a result only when this is set.
     */
    private MusicListiNFO.BgmusicListBean selectedMusic;
    private boolean pendingStop = false;
    /**
     * Row view currently drawn as selected, so the next tap can restore its white background,
     * unselected icon and hidden time before highlighting the new row.
     */
    private View selectedView;
    int position;

    /**
     * Bean whose play flag was last set true; its flag is cleared when another row is tapped, so
     * through this path only one bean is marked playing at a time.
     */
    private MusicListiNFO.BgmusicListBean playingMusic;
    DateFormat timeFormat;
    // 消息 1 用于刷新播放进度
    Handler playHandler = new MusicListProgressHandler(this);
    Map<Integer, View> viewsByPosition;


    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_music_list);
        context = this;
        // UTC keeps a millisecond count from picking up a time-zone offset, so it formats as plain
        // minutes and seconds; for example 75000 ms becomes "01:15".
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        findViews();
        // A player exists from the start, so the first tap can reset and reuse it instead of
        // building one.
        createPlayer();
        loadInitialData();

    }


    private void findViews() {
        adapter = new MusicListAdapter(context);
        adapter.setListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        backLayout = (RelativeLayout) findViewById(R.id.rl_head_view_back);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_head_view_confirm);
        confirmText = (TextView) findViewById(R.id.tv_item_confirm);
        backLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }

    private void loadInitialData() {
        loadMusicList();
    }


    /**
     * 加载音乐列表信息
     */
    private void loadMusicList() {
        // Without a network only a warning is shown and no request is made.
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences prefs = context.getSharedPreferences(
                    "user_info", Context.MODE_PRIVATE);
            // The token may be null if none is stored; it goes into the params without a check.
            String access_token = prefs.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            // The reply is handled by MusicListResponseCallback, which is given this activity.
            HttpHelper.request(HttpMethod.POST, context, "https://api.shrine-portal.example/v1_master/Dynamic/bgmusic_list", params, new MusicListResponseCallback(MusicListActivity.this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        }
    }


    /**
     * Back closes the screen without setting a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_view_back:
                finish();
                break;

            case R.id.rl_head_view_confirm:
                // Playback is stopped before the selection is checked, so confirming with nothing
                // selected still silences the preview but keeps the screen open.
                releasePlayer();
                if (selectedMusic != null) {
                    Intent intent = new Intent();
                    String mName = selectedMusic.getMusicName();
                    String mArtist = selectedMusic.getArtist();
                    String musicID = selectedMusic.getMusicID();
                    intent.putExtra("music_name", mName);
                    intent.putExtra("music_artist", mArtist);
                    intent.putExtra("music_id", musicID);
                    // The caller receives result code 1001 with the name, artist and id extras.
                    setResult(1001, intent);
                    finish();
                }
                break;
        }
    }


    @Override
    public void onItemClick(View view, int posi) {
        // Pending progress messages are dropped first so an update scheduled for the previous
        // track does not run while the new one loads.
        playHandler.removeMessages(1);
        this.position = posi;
        // The item at posi is cast to BgmusicListBean, so the adapter's list is expected to hold
        // only those beans.
        selectedMusic = (MusicListiNFO.BgmusicListBean) adapter.getDataList().get(posi);
        if (selectedMusic != null) {
            // When pendingStop is set, a tap releases the player and clears the flag instead of
            // starting a track.
            if (!pendingStop) {
                if (playingMusic != null) {
                    playingMusic.setPlay(false);
                }
                playingMusic = selectedMusic;
                selectedMusic.setPlay(true);
                showLoadingMessage(getString(R.string.buffer));
                // Offline, the row is still marked and highlighted, but only a player is ensured
                // and a warning shown; nothing is loaded.
                if (NetworkUtils.isNetworkAvailable(MusicListActivity.this.context)) {
                    // The stream address is ApiConfig.baseUrl followed by the bean's relative
                    // music URL.
                    playMusic(ApiConfig.baseUrl + selectedMusic.getMusicUrl());
                } else {
                    if (MediaPlayerHolder.player == null) {
                        createPlayer();
                    }
                    AppUtils.showWarningSnackbarTimed(MusicListActivity.this.context, getString(R.string.connect_network), 1.0);
                }
                if (this.selectedView != null) {
                    this.selectedView.setBackgroundColor(MusicListActivity.this.getResources().getColor(R.color.white));
                    ((ImageView) selectedView.findViewById(R.id.iv_music_select)).setBackgroundResource(R.mipmap.music_unselected);
                    ((TextView) selectedView.findViewById(R.id.tv_music_time)).setVisibility(View.INVISIBLE);
                }
                this.selectedView = view;
                view.setBackgroundColor(this.context.getResources().getColor(R.color.color_eee));
                ((ImageView) view.findViewById(R.id.iv_music_select)).setBackgroundResource(R.mipmap.music_selected);
                ((TextView) view.findViewById(R.id.tv_music_time)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_music_time)).setText(timeFormat.format(MediaPlayerHolder.player.getCurrentPosition()) + "/" + timeFormat.format(MediaPlayerHolder.player.getDuration()));
            } else {
                releasePlayer();
                pendingStop = false;
            }

        }
    }


    /**
     * 播放音乐
     *
     * @param url 请求的地址
     */
    public void playMusic(String url) {
        // The player may have been released by confirm or onPause, so it is rebuilt when null.
        if (MediaPlayerHolder.player == null) {
            createPlayer();
        }
        try {
            // reset returns the player to its idle state so a new data source can be set even if a
            // track was already loaded.
            MediaPlayerHolder.player.reset();
            MediaPlayerHolder.player.setDataSource(url);
            MediaPlayerHolder.player.setLooping(true); //循环播放
            // Preparation runs in the background; playback starts only in onPrepared, not here.
            MediaPlayerHolder.player.prepareAsync(); //播放之前的准备工作
            SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
            timeFormat.setTimeZone(TimeZone.getDefault());
        } catch (Exception e) {
            // Any failure while setting the source or preparing is shown as a warning instead of
            // being thrown.
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.fail_to_play), 1.0);
        } finally {
            // onLoadingTimeout(0.5) runs whether or not an exception was caught.
            onLoadingTimeout(0.5);

        }
    }

    /**
     * Creates a fresh player in the shared holder and registers this activity as its prepared
     * listener, so each player made here calls back onPrepared after prepareAsync.
     */
    public void createPlayer() {
        MediaPlayerHolder.player = new MediaPlayer();
        MediaPlayerHolder.player.setOnPreparedListener(this);
    }


    /**
     * 停止播放并释放播放器
     *
     * @return 是否有播放器被释放
     */
    public boolean releasePlayer() {
        // Progress messages are removed first so no scheduled update touches the player after it
        // is released.
        playHandler.removeMessages(1);
        if (MediaPlayerHolder.player != null) {
            MediaPlayerHolder.player.stop();
            MediaPlayerHolder.player.release();
            // Clearing the field is what tells playMusic and onItemClick to build a new player
            // next time.
            MediaPlayerHolder.player = null;
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // Playback stops whenever the screen leaves the foreground, and pendingStop is reset with
        // it.
        releasePlayer();
        pendingStop = false;
        super.onPause();
    }


    /**
     * Starts the prepared, looping track and schedules the first progress message one second
     * later.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        playHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding HTTP requests made with this activity, passing true as the second
        // argument.
        HttpHelper.cancelRequests(this, true);
    }

}
