/*
 * Lists one category's questions for the signed-in master, with a header showing the answered
 * count and the total. When online, requestData posts the page, catId and credentials, and
 * DadeshuoResponseCallback caches the first page and calls showData. When offline, it shows the
 * cached page for the category instead. showData appends questions and advances page, so page
 * always names the next page to fetch. Refresh and reload reset page to 1 and clear the adapter
 * before requesting.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter2.DadeshuoQuestionAdapter;
import com.seltaria.androidapp.bean.masterPublish.dadeshuo.DadeshuoListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.SpanHighlighter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MasterDadeshuoFragment extends BaseFragment {
    Context context;

    /**
     * Sent as catid and used in the cache key. It must be set through setCatId before initView
     * runs, because the first request is sent from there.
     */
    int catId;

    DadeshuoQuestionAdapter adapter;

    private TextView introView;
    private RecyclerView recyclerView;
    XRefreshView refreshView;
    /**
     * Next page to request, starting at 1. It is incremented only after a page that contains
     * questions has been shown.
     */
    int page = 1;
    /**
     * Becomes true once initView has built the views. Until then reload does nothing, since the
     * adapter and context would still be null.
     */
    public boolean created = false;

    private DadeshuoListInfo info;
    private String masterId;
    private String accessToken;

    public void setCatId(int catId) {
        this.catId = catId;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_master_dadeshuo_list, null);
        setContentView(view);
        context = getActivity();
        // The order matters. refreshView must exist before loadFirstPage, because the offline path
        // stops its animations, and the adapter must exist before showData can add items.
        created = true;
        initRefresh(view);
        initViews(view);
        loadFirstPage();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_dadeshuo_list);
        introView = (TextView) view.findViewById(R.id.tv_master_intro);
        adapter = new DadeshuoQuestionAdapter(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh(View view) {
        refreshView = ((XRefreshView) view.findViewById(R.id.refresh_view));
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MasterDadeshuoRefreshListener(this));
    }

    private void loadFirstPage() {
        requestData(false);
    }

    void requestData(final boolean loadMore) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoading(context.getString(R.string.loading_data));
            SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // The empty defaults mean a missing master id or token is still sent, as an empty
            // string.
            masterId = userInfo.getString("masterId", "");
            accessToken = userInfo.getString("access_token", "");

            RequestParams params = new RequestParams();
            params.put("masterid", masterId);
            params.put("access_token", accessToken);
            params.put("page", page);
            params.put("limit", 20);
            params.put("catid", catId);

            HttpHelper.request(HttpMethod.POST, context, "http://api.service.example/v1_master/Dadeshuo", params,
                    new DadeshuoResponseCallback(this, loadMore));
        } else {
            // The offline fallback reads the entry DadeshuoResponseCallback stored for the same
            // catId. That entry only ever holds a reply to a first-page request.
            SharedPreferences dadeshuo_values = context.getSharedPreferences("master_dadeshuo_info", Context.MODE_PRIVATE);
            String cacheJSON = dadeshuo_values.getString("dadeshuo_info" + catId, null);
            if (!TextUtils.isEmpty(cacheJSON)) {
                showData(cacheJSON);
            } else {
                AppUtils.showWarningSnackbarTimed(context,
                        context.getString(R.string.connect_network_fails), 1.0);
            }
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
        }
    }

    /**
     * Parses the JSON and, on code 1, fills the header and appends the questions. The header is
     * rewritten on every page, and an empty question list leaves page unchanged.
     */
    void showData(String jsonData) {
        Gson gson = new Gson();
        info = gson.fromJson(jsonData, DadeshuoListInfo.class);
        if (info != null && info.getCode() == 1) {
            String answerNum = info.getReply_question_num() + "";
            String total = info.getTotal_num() + "";
            String introStr = context.getString(R.string.master_reply_dadeshuo_and_total_money,
                    answerNum, total);
            // The two number strings are passed together with the formatted text. For example,
            // answered 12 and total 300 give the array {"12", "300"}.
            introView.setText(SpanHighlighter.highlight(introStr, new String[]{answerNum, total}));
            if (info.getQuestion() != null && info.getQuestion().size() > 0) {
                adapter.addItems(info.getQuestion());
                page++;
            }
        } else {
            // Any code other than 1, or a reply that parses to null, shows the generic error
            // warning.
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.error), 1.0);
        }
    }

    /**
     * Public entry point that restarts the list from page 1. When offline it only warns; unlike
     * requestData, it does not show the cache.
     */
    public void reload() {
        if (created) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                page = 1;
                adapter.clearData();
                requestData(false);
            } else {
                AppUtils.showWarningSnackbarTimed(context,
                        context.getString(R.string.connect_network), 1.0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
