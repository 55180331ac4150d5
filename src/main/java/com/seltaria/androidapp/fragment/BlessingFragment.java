/*
 * Shows the wish entries of one temple as a one-column list, ten per request. The lifecycle
 * initView builds the list and sends the first request for page 1. refresh either restarts at page
 * 1 or asks for the next page. BlessingCallback appends the rows, advances page and reports to the
 * PageLoadListener. templeId and the listener must be set before the view is created, because the
 * first request is sent from initView.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.TempleBlessingAdapter;
import com.seltaria.androidapp.bean.monk.BlessingInfo;
import com.seltaria.androidapp.listener.PageLoadListener;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class BlessingFragment extends BaseFragment {
    Context context;

    TempleBlessingAdapter adapter;
    /**
     * This is the next page to request. initView and refresh reset it to 1, and BlessingCallback
     * advances it only when a page brings rows.
     */
    int page;
    BlessingInfo blessingInfo;

    private RecyclerView recyclerView;
    private String templeId;

    private View rootView;
    @Override
    protected void initView(Bundle savedInstanceState) {
        context = getContext();
        rootView = View.inflate(context, R.layout.fragment_monks_detail_fusion_question_bless, null);
        setContentView(rootView);
        initView(rootView);
        page = 1;
        loadBlessings(true, false);
    }

    /**
     * If either flag is set, the list restarts at page 1. If both are false, this is a load-more
     * call that keeps the shown rows and page. For example, after pages 1 and 2 have loaded, page
     * is 3 and page 3 is requested.
     */
    public void refresh(boolean firstLoad, boolean fromPull) {
        if (firstLoad || fromPull) {
            page = 1;
            if (adapter != null) {
                adapter.clearData(); // the first page comes again: the rows shown go, as the other tabs' do
            }
        }
        loadBlessings(firstLoad, fromPull);
    }

    public void setTempleId(String templeId) {
        this.templeId = templeId;
    }

    private void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_monks);
        recyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 lays items out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        // Nested scrolling is off, so the enclosing scrolling container does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TempleBlessingAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private void loadBlessings(final boolean firstLoad, final boolean fromPull) {
        // When offline, no request is sent, page stays as it is, and the listener gets false with
        // -1.
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // The token is null if none was saved, and it is passed on as it is.
            String accessToken = preferences.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("page", page);
            params.put("limit", 10);
            params.put("templeid", templeId);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.GET, context, "http://api.service.example/v5_user/user/wish", params, new BlessingCallback(this, firstLoad, fromPull));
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
