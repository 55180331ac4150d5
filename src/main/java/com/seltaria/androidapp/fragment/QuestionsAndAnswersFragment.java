/*
 * Shows one master's question-and-answer list in a single column, ten entries per request. The
 * rows are kept in questions, the list handed to QuestionsAdapter. QuestionsCallback appends each
 * page to questions, calls adapter.refresh(), advances page and reports to the PageLoadListener.
 * refresh clears that list when page 1 is requested again. masterId, both listeners and the
 * PageLoadListener must be set before the view is created, since the first request is sent from
 * the lifecycle initView.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.QuestionsAdapter;
import com.seltaria.androidapp.bean.monk.QuestionsAndAnswersInfo;
import com.seltaria.androidapp.listener.PageLoadListener;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAndAnswersFragment extends BaseFragment {

    Context context;

    private QuestionsAdapter.AnswerListener adapterListener;
    int page = 1;
    QuestionsAndAnswersInfo info;
    QuestionsAdapter adapter;

    private RecyclerView recyclerView;
    private String masterId;

    private View rootView;

    /**
     * This is created in initView, so it is null before the view exists. For that reason, refresh
     * checks for null before clearing it.
     */
    List<QuestionsAndAnswersInfo.MasterListBean> questions;



    @Override
    protected void initView(Bundle savedInstanceState) {
        context = getContext();
        rootView = View.inflate(context, R.layout.fragment_monks_detail_fusion_question_bless, null);
        setContentView(rootView);
        initView(rootView);
        loadQuestions(true, false);
    }

    /**
     * If either flag is set, page goes back to 1 and the rows are cleared. If both are false, the
     * current page is requested and appended.
     */
    public void refresh(boolean firstLoad, boolean fromPull) {
        if (firstLoad || fromPull) {
            page = 1;
            if (questions != null) {
                // Clearing the list does not call adapter.refresh() itself. The adapter is only
                // told of the change when QuestionsCallback next appends rows.
                questions.clear();
            }
        }
        loadQuestions(firstLoad, fromPull);
    }

    public void setAdapterListener(QuestionsAdapter.AnswerListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_monks);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setNestedScrollingEnabled(false);

        //垂直listview
        questions = new ArrayList<>();
        adapter = new QuestionsAdapter(questions, context);
        // The adapter listener is read only here. Setting it after the view exists does not reach
        // the adapter.
        adapter.setListener(adapterListener);
        recyclerView.setAdapter(adapter);
    }

    private void loadQuestions(final boolean firstLoad, final boolean fromPull) {
        // When offline, the listener gets false with -1 and page is unchanged.
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("page", page);
            params.put("limit", 10);
            params.put("masterid", masterId);
            params.put("access_token", accessToken);

            HttpHelper.request(HttpMethod.GET, context, "http://api.service.example/v3_user/master/dadeshuo_list" , params, new QuestionsCallback(this, firstLoad, fromPull));
        } else {
            if (listener != null) {
                listener.onPageLoaded(firstLoad, fromPull, false, -1);
            }
        }
    }

    PageLoadListener listener;

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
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
