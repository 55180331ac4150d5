/*
 * Lists voice results in a recycler view and opens a tapped item in VoiceOpenActivity. initPage
 * builds the views, reads the "search" extra and calls loadInitialData. That method requests a
 * page through loadData when online or, when offline with no keyword, fills the adapter from voice
 * JSON cached in shared preferences. VoiceLoadCallback receives each response together with the
 * isLoadMore and isRefresh flags, and VoiceRefreshListener handles pull gestures. The adapter
 * reports taps to onItemClick, which either opens an item or remembers the play icon;
 * setWindowVisible and onPause later reset that icon and the playing item's flag.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.adapter.MonkMoreShowAdapter;
import com.seltaria.androidapp.bean.discovery.MonkMoreShowInfo;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;

/**
 * 发现页面 搜索神僧之声的更多数据
 */
public class DiscoverySearchMoreVoiceActivity extends BaseFrameActivity implements
        MediaPlayer.OnPreparedListener, View.OnClickListener, MonkMoreShowAdapter.OnMoreShowClickListener {

    Context context;
    MonkMoreShowAdapter voiceAdapter;
    String keyword;
    private RelativeLayout backLayout;
    private RecyclerView voiceList;
    /**
     * Next page to request; initPage sets it to 1 again.
     */
    int page = 1;
    XRefreshView refreshView;
    /**
     * Released and cleared in onPause.
     */
    private MediaPlayer player;
    /**
     * The list returned by voiceAdapter.getDataList(); onItemClick and setWindowVisible index it
     * by position.
     */
    private List<MonkMoreShowInfo.ApiListBean> voiceBeans;
    /**
     * Position of the item marked as playing, or -1 when no item is.
     */
    int playingPosition = -1;
    LinearLayout emptyLayout;
    private TextView refreshText;
    private String apiUrl = "https://api.service-host.example/v6_app/user/new_find_voice_list";
    /**
     * Last play icon reported by the adapter; setWindowVisible resets its image.
     */
    private ImageView playingIcon;

    @Override
    protected void initPage(Bundle savedInstanceState) {

        setContentLayout(R.layout.activity_discovery_search_more_voice);
        context = this;
        page = 1;
        // The views are built before the keyword is read; loadInitialData is the first code that
        // uses the keyword.
        findViews();
        if (getIntent() != null) {
            keyword = getIntent().getStringExtra("search");
            apiUrl = "https://api.service-host.example/v3_user/find/search_1_2_0";
        }
        loadInitialData();
    }

    private void findViews() {
        initViews();
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        backLayout.setOnClickListener(this);
        voiceList = (RecyclerView) findViewById(R.id.voice_open_rv);
        voiceList.setLayoutManager(new LinearLayoutManager(context));
        voiceList.setNestedScrollingEnabled(false);
        voiceAdapter = new MonkMoreShowAdapter(context);
        voiceBeans = voiceAdapter.getDataList();
        voiceList.setAdapter(voiceAdapter);
        voiceAdapter.setListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        refreshText = (TextView) findViewById(R.id.tv_to_refresh_view);
        refreshText.setOnClickListener(this);
    }

    private void initViews() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new VoiceRefreshListener(this));

    }

    /**
     * Online, it requests the current page as a refresh. Offline with no keyword, it shows the
     * cached full voice list. Offline with a keyword, it shows the empty state, because the cache
     * is read only for the unfiltered list.
     */
    private void loadInitialData() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadData(true, false);
        } else {
            if (TextUtils.isEmpty(keyword)) { //搜索所有神寺之声
                SharedPreferences preferences = context.getSharedPreferences("load_down_monk_show_data_info", Context.MODE_PRIVATE);
                String json = preferences.getString("load_down_monk_show_data", "");
                // A missing cache defaults to an empty string here, so this check covers both a
                // missing and an empty cache.
                if (null == json || ("").equals(json)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    Gson gson = new Gson();
                    // The cached JSON is used without checking a result code. When it adds no
                    // items, the adapter list stays empty and the check below shows the empty
                    // state.
                    MonkMoreShowInfo moreShowInfo = gson.fromJson(json, MonkMoreShowInfo.class);
                    voiceAdapter.addItems(moreShowInfo.getApi_list());
                    if (voiceAdapter.getDataList().size() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }

                }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);

            }
        }

    }

    /**
     * Sends a GET for the current page. Offline it warns and ends the pull-to-refresh animation
     * instead. isRefresh and isLoadMore are not read here; VoiceLoadCallback receives them with
     * the response.
     */
    void loadData(final boolean isRefresh, final boolean isLoadMore) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            // The token defaults to an empty string when none is stored, and the request is still
            // sent.
            String access_token = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("access_token", "");
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            params.put("page", page);
            params.put("limit", 10);
            // Without a keyword only token, page and limit are sent.
            if (!TextUtils.isEmpty(keyword)) {
                params.put("search", keyword);
                params.put("type", "voice");
            }
            // Uses the shared more_search endpoint, with type "voice" when a keyword is present.
            HttpHelper.request(HttpMethod.GET, context, "https://api.service-host.example/v5_user/Find/more_search", params, new VoiceLoadCallback(this, isLoadMore, isRefresh));
        }
    }

    // 更新播放图标状态
    private void setWindowVisible(boolean isVisible) {
        if (playingIcon != null) {
            playingIcon.setImageResource(R.mipmap.audio_play);
        }
        // The playing item's flag is cleared only when hiding (isVisible false) and an item is
        // marked as playing.
        if (playingPosition != -1 && !isVisible) {
            if (voiceBeans != null) {
                if (playingPosition < voiceBeans.size() - 1) {
                    voiceBeans.get(playingPosition).setPlay(false);
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        // Clears the play state first and then releases the player; setting the field to null
        // keeps a second onPause from releasing the player again.
        setWindowVisible(false);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onItemClick(View view, boolean isItem) {
        if (isItem) {
            // The view's tag must hold the item position as an Integer; that position indexes
            // voiceBeans.
            int position = (Integer) view.getTag();
            MonkMoreShowInfo.ApiListBean bean = voiceBeans.get(position);
            switch (view.getId()) {
                case R.id.item_monk_ll:
                    openVoice(bean);
                    break;
                default:
                    break;
            }
        } else {
            // For a non-item click, the view is kept as the play icon so setWindowVisible can
            // reset it.
            playingIcon = (ImageView) view;
        }
    }

    /**
     * Starts VoiceOpenActivity, with no extras when bean is null. Otherwise the voice id and
     * master id go as separate extras, and the rest of the item is copied into a VoiceListBean,
     * which must be Serializable or Parcelable to travel as an extra.
     */
    private void openVoice(MonkMoreShowInfo.ApiListBean bean) {
        Intent intent = new Intent(context, VoiceOpenActivity.class);
        if (bean != null) {
            VoiceListBean listBean = new VoiceListBean();
            listBean.setMasterAvatar(bean.getAvatar());
            listBean.setMasterId(bean.getMasterid());
            listBean.setMasterName(bean.getRealname());
            listBean.setTempleId(bean.getTempleid());
            listBean.setTempleName(bean.getTempleName());
            listBean.setLevel(bean.getLevel());
            intent.putExtra("voiceId", bean.getVoiceId());
            intent.putExtra("masterid", bean.getMasterid());
            intent.putExtra("activity", true);
            intent.putExtra("change", true);
            intent.putExtra("voiceListBean", listBean);
        }
        context.startActivity(intent);
    }


    @Override
    public void onPrepared(MediaPlayer player) {
        onLoadingTimeout(0.5);
        // Playback starts from a MediaStartTask that runs about 1 ms later on the Timer's own
        // thread, not on the calling thread.
        Timer timer = new Timer();
        timer.schedule(new MediaStartTask(this, player), 1L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.tv_to_refresh_view:
                // The retry text resends the current page as a refresh.
                loadData(true, false);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests started with this activity as context.
        HttpHelper.cancelRequests(this, true);
    }
}
