/*
 * Shows a paged list of voice entries fetched from a fixed list URL and routes taps on them.
 * VoiceOpenRefreshListener drives refresh and load-more through loadData, VoiceOpenCallback fills
 * the adapter and advances page, and the empty layout's refresh button calls loadData directly.
 * Tapping a row opens VoiceOpenActivity. Tapping an advertisement resolves its URL to a news,
 * activity, volunteer, gift or web view screen. playFirstVoice opens the first entry once hasData
 * is set.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.adapter.MonkShowAdapter;
import com.seltaria.androidapp.bean.discovery.MonkShowInfo;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class VoiceOpenFragment extends BaseFragment implements View.OnClickListener, MonkShowAdapter.OnShowClickListener{

    /**
     * The callback stops both of its indicators and toggles its visibility against emptyLayout.
     */
    XRefreshView refreshView;
    LinearLayout emptyLayout;
    MonkShowAdapter adapter;
    /**
     * Taken from getContext in initView and used for intents, preferences and snackbars. It is
     * null before then.
     */
    Context context;
    /**
     * This becomes true after any non-empty page arrives, and false again in onDestroyView.
     * playFirstVoice reads it.
     */
    boolean hasData;

    private RecyclerView recyclerView;
    /**
     * Next page to request. Reset to 1 in initView and on refresh, and advanced by the callback.
     */
    int page = 1;
    private TextView refreshButton;
    private String listUrl = "https://api.appserver.example/v6_app/user/new_find_voice_list";


    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this.getContext();

        View contentView = View.inflate(context, R.layout.fragment_voice_open_enlighenment, null);
        setContentView(contentView);

        // Reset here as well as at the declaration, so a rebuilt view starts from page 1 together
        // with its new adapter.
        page = 1;

        initViews(contentView);

    }

    private void initViews(View view) {
        initRefreshView(view);
        recyclerView =  (RecyclerView)view.findViewById(R.id.voice_open_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MonkShowAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_result_null);
        refreshButton = (TextView)view.findViewById(R.id.tv_to_refresh_view);
        refreshButton.setOnClickListener(this);
    }

    private void initRefreshView(View view) {
        refreshView = (XRefreshView) view.findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        // initView never calls loadData, so the first page comes from the refresh view's listener
        // through this auto refresh.
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new VoiceOpenRefreshListener(this));
    }

    final void loadData() {

        // Without a network, only the refresh indicator is stopped and the list is left as it is.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        } else {
            SharedPreferences sharedPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // The token may be null. Unlike UserManageFragment, the request is sent either way.
            String accessToken = sharedPrefs.getString("access_token", null);

            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("page", page);
            // Each page holds 10 entries.
            params.put("limit", 10);

            HttpHelper.request(HttpMethod.GET, context, listUrl, params, new VoiceOpenCallback(this));
        }

    }

    /**
     * The tapped view's tag must be an Integer position, or the cast and unboxing fail.
     */
    @Override
    public void onItemClick(View itemView, boolean singleClick) {
        Object o = itemView.getTag();
        int position = (Integer) o;

        // An item that the adapter returns as null ends the click.
        MonkShowInfo.ApiListBean item = adapter.getItem(position);
        if (item == null) {
            return;
        }

        // Only the advertisement and row layout ids are handled. Other ids do nothing.
        switch (itemView.getId()) {
            case R.id.advertisement:
                String url = item.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }
                break;
            case R.id.item_monk_ll:
                openVoice(item, null);
                break;

        }
    }

    private void openUrl(String url) {
        // A relative path gets ApiConfig.baseUrl prepended before being matched as a web URL.
        if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        // A URL that is still not a web URL after prefixing is dropped silently.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            String newsIDFromUrl = "";
            if (!TextUtils.isEmpty(url)) {
                // The id is the last path segment. For example, a URL ending in /news/42 gives 42.
                newsIDFromUrl = url.substring(url.lastIndexOf("/") + 1);
            }
            // Substrings are checked in order anywhere in the URL, and the first match wins. For
            // example, a URL containing both news and activity opens the news screen.
            if (url.contains("news")) {
                Intent intent = new Intent(context, TempleNewsDetailActivity.class);
                intent.putExtra("newsID", newsIDFromUrl);
                startActivity(intent);
            } else if (url.contains("activity")) {
                Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                intent.putExtra("id", newsIDFromUrl);
                intent.putExtra("type", "activity");
                startActivity(intent);
            } else if (url.contains("volunteer")) {//跳到义工
                Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                intent.putExtra("id", newsIDFromUrl);
                intent.putExtra("type", "volunteer");
                startActivity(intent);
            } else if (url.contains("gift/detail/")) {//跳到功德详情
                // For a URL ending in /gift/detail/7/15, the last segment 15 becomes giftid and
                // the one before it, 7, becomes templeid.
                String[] split = url.split("/");
                Intent intent = new Intent(context, KarmaDetailActivity.class);
                intent.putExtra("giftid", newsIDFromUrl);
                intent.putExtra("templeid", split[split.length - 2]);
                // Started from context, unlike the other branches, which call the fragment's
                // startActivity.
                context.startActivity(intent);
            } else if (url.contains("appserver.example/footer")) {//跳到留脚印
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.footprint));
                intent.putExtra("isShow", true);
                intent.putExtra("type", "footer");
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("isShow", true);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    /**
     * A null item is ignored. The type may be null for single-item clicks or "all" when opened
     * from playFirstVoice.
     */
    private void openVoice(MonkShowInfo.ApiListBean bean, String type) {
        // Copies the display fields into a VoiceListBean, which is sent as an extra alongside the
        // voice and master ids.
        if (bean != null) {
            VoiceListBean voiceBean = new VoiceListBean();
            voiceBean.setMasterAvatar(bean.getAvatar());
            voiceBean.setMasterId(bean.getMasterId());
            voiceBean.setMasterName(bean.getRealname());
            voiceBean.setTempleId(bean.getTempleId());
            voiceBean.setTempleName(bean.getTempleName());
            voiceBean.setLevel(bean.getLevel());

            Intent intent = new Intent(context, VoiceOpenActivity.class);
            intent.putExtra("voiceId", bean.getVoiceId());
            intent.putExtra("voiceListBean", voiceBean);
            intent.putExtra("masterid", bean.getMasterId());
            // position is always 0, and type is passed through as given.
            intent.putExtra("position", 0);
            intent.putExtra("type", type);
            intent.putExtra("change", true);
            intent.putExtra("activity", true);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the first entry in "all" mode, or shows a no-data warning when hasData is false.
     */
    public void playFirstVoice() {
        if (hasData) {
            // Item 0 is fetched whenever the count is non-negative, and openVoice ignores a null
            // item.
            if (adapter.getDataCount() >= 0) {
                MonkShowInfo.ApiListBean item = adapter.getItem(0);
                openVoice(item, "all");
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.no_data), 1.0);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.no_data), 1.0);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the empty layout's refresh button is handled. It loads the current page without
        // clearing the list or resetting page.
        switch (view.getId()) {
            case R.id.tv_to_refresh_view:
                loadData();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resets the flag so playFirstVoice refuses to open anything until a new page arrives.
        hasData = false;
    }

}
