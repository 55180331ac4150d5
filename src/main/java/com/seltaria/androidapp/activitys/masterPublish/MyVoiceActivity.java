/*
 * Shows the user's published voice recordings: a header with the voice and listen counts, and a
 * paged list below it. With a network it requests a page from the server. Offline it falls back to
 * JSON cached in the dynamic_info preferences. showVoiceInfo parses either source, stores the view
 * and like counts, fills the header, appends items and advances the page. The draft and record
 * buttons open other screens only for verified masters with voice permission.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter2.MyVoiceAdapter;
import com.seltaria.androidapp.bean.masterPublish.MyVoiceBean;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.SpanHighlighter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MyVoiceActivity extends BaseFrameActivity implements View.OnClickListener {
    private TextView countView, editVoiceView, draftView;
    private MyVoiceBean voiceData;
    MyVoiceAdapter voiceAdapter;
    private RelativeLayout draftEntry;
    XRefreshView refreshView;
    private RecyclerView recyclerView;
    LinearLayout emptyLayout;
    int page = 1;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_edit_voice);
        setupViews();
    }

    /**
     * isNetConnect is only passed on to the response callback. Only the offline branch stops the
     * refresh indicators here.
     */
    void requestVoiceList(boolean isNetConnect) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = sp.getString("access_token", "");
            RequestParams params;
            //取出信息
            params = new RequestParams();
            params.put("page", page);
            params.put("limit", 10);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.POST, activity, "https://api.lotus-app.example/v1_master/Dynamic/voice_list_new", params, new MyVoiceLoadCallback(this, isNetConnect));
        } else {
            SharedPreferences sp = activity.getSharedPreferences("dynamic_info", Context.MODE_PRIVATE);
            // The cached JSON is shown only when it exists; otherwise the screen keeps whatever it
            // already displays.
            String myVoiceJson = sp.getString("my_voice_info", null);
            if (!TextUtils.isEmpty(myVoiceJson)) {
                showVoiceInfo(myVoiceJson);
            }
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
            onLoadingTimeout(1.0);
        }
    }

    void showVoiceInfo(String body) {
        // Gson returns null for empty input, and any code other than 1 is treated as a failure, so
        // both show the loading-failed warning.
        voiceData = new Gson().fromJson(body, MyVoiceBean.class);
        if (voiceData != null && voiceData.getCode() == 1) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // Views and likes are written in two separate edits, each committed synchronously.
            sharedPreferences.edit().putString("voice_views", voiceData.getViews()).commit();
            sharedPreferences.edit().putString("voice_likes", voiceData.getLikes()).commit();
            // Missing counts default to "0" so that the header text and its highlighted numbers
            // always have values.
            if (TextUtils.isEmpty(voiceData.getVoice_num())) {
                voiceData.setVoice_num("0");
            }
            if (TextUtils.isEmpty(voiceData.getListen_num())) {
                voiceData.setListen_num("0");
            }
            String voiceCountText = getString(R.string.voice_head, voiceData.getVoice_num(), voiceData.getListen_num());
            // Highlights both count strings inside the formatted header text.
            CharSequence ccPlaying = SpanHighlighter.highlight(voiceCountText, new String[]{voiceData.getVoice_num(), voiceData.getListen_num()});
            countView.setText(ccPlaying);
            // The page advances only when items arrive, so an empty page asks for the same page
            // next time. After page 1 returns items, the next request asks for page 2.
            if (voiceData.getVoice_list() != null && voiceData.getVoice_list().size() > 0) {
                voiceAdapter.addItems(voiceData.getVoice_list());
                page++;
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.loading_fails), 1.0);
        }
    }

    private void setupViews() {
        draftEntry = (RelativeLayout) findViewById(R.id.rl_head_view_draft);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        draftEntry.setOnClickListener(this);
        findViewById(R.id.rl_head_view_back).setOnClickListener(this);
        TextView newsTitle = (TextView) findViewById(R.id.tv_head_view_title);
        newsTitle.setText(getString(R.string.published_voice));
        editVoiceView = (TextView) findViewById(R.id.edit_voice_tv);
        editVoiceView.setOnClickListener(this);
        draftView = (TextView) findViewById(R.id.tv_item_draft);
        voiceAdapter = new MyVoiceAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //头部View
        View headView = voiceAdapter.setHeaderLayout(R.layout.head_activity_my_title);
        countView = (TextView) headView.findViewById(R.id.tv_release_views);
        //使其固定
        recyclerView.setHasFixedSize(true);
        //不能嵌套滚动
        recyclerView.setNestedScrollingEnabled(false);
        //设置网格布局管理器（单列）
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        //设置适配器
        recyclerView.setAdapter(voiceAdapter);

        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        //设置是否可以上拉加载
        refreshView.setPullLoadEnable(true);
        //设置是否可以自动刷新
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new MyVoiceRefreshListener(this));
    }

    @Override
    public void onClick(View view) {
        // The permission values are read again on every click, so changes to the stored user info
        // apply without restarting the screen.
        SharedPreferences sp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String voicePremits = sp.getString("voicePermits", "");
        String type = sp.getString("type", "");
        String verify = sp.getString("verify_status", "");
        switch (view.getId()) {
            case R.id.rl_head_view_back:
                finish();
                break;
            case R.id.rl_head_view_draft:
                // All three must match: the type must be "master", the verification status must be
                // exactly the stored approval string shown here, and voicePermits must be "1".
                // Otherwise only a no-permission warning is shown.
                if (type.equals("master") && verify.equals("认证通过") && voicePremits.equals("1")) {
                    startActivity(new Intent(activity, MyVoiceDraftActivity.class));
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.no_voice_manage_permission), 1.0);
                }
                break;
            case R.id.edit_voice_tv:
                if (type.equals("master") && verify.equals("认证通过") && voicePremits.equals("1")) {
                    startActivity(new Intent(activity, RecordVoiceSpeechActivity.class));
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.no_voice_manage_permission), 1.0);
                }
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
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests tagged with this activity.
        HttpHelper.cancelRequests(this, true);
    }

}
