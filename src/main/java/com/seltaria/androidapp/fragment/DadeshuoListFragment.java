/*
 * Shows a paged list of dadeshuo ask items for the type passed to newInstance, inside a
 * pull-to-refresh view with an empty-state layout. initView builds the views and starts a refresh.
 * onLazyLoad and a tap on the refresh tip both call loadData, which checks the network and stored
 * credentials, then sends a GET request. The reply goes to DadeshuoAskListCallback, which is told
 * whether the load is a refresh. mCanLoad and mPage are the state that gate each request and set
 * which page it asks for.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.DadeshuoAskAdapter;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoAskInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class DadeshuoListFragment extends LazyFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    Context mContext;
    DadeshuoAskInfo mInfo;
    int mPage;
    DadeshuoAskAdapter mAdapter;
    XRefreshView mRefreshView;
    /**
     * Gate for loadData: it must be true for a request to start, and loadData clears it before any
     * checks.
     */
    boolean mCanLoad;
    Handler mHandler = new DadeshuoListHandler(this);
    private int mType;
    LinearLayout mEmptyLayout;
    private TextView mRefreshTip;

    public static DadeshuoListFragment newInstance(int type) {
        DadeshuoListFragment fragment = new DadeshuoListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = getContext();
        View rootView = View.inflate(mContext, R.layout.fragment_dadeshuo_list, null);
        mType = getArguments().getInt("type");
        setContentView(rootView);
        initView(rootView);

        // Paging starts at 1, and loadData sends this value as the page parameter.
        mPage = 1;
        mCanLoad = true;
        mRefreshView.startRefresh();
    }

    private void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_dadeshuo_list);
        mRecyclerView.setHasFixedSize(true);
        // A grid with one span lays the items out as a single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new DadeshuoAskAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshView = (XRefreshView) rootView.findViewById(R.id.refresh_view);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.setXRefreshViewListener(new DadeshuoListRefreshListener(this));
        mEmptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_result_null);
        mRefreshTip = (TextView) rootView.findViewById(R.id.tv_to_refresh_view);
        mRefreshTip.setOnClickListener(this);
    }

    void loadData(boolean isRefresh) {
        // visible comes from LazyFragment, so a hidden fragment sends no request.
        if (!mCanLoad || !visible) {
            return;
        }
        mCanLoad = false;

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            AppUtils.showWarningSnackbarTimed(mContext, mContext.getString(R.string.connect_network), 1);
            // Posts message 3 to the handler after 1500 ms, while the empty layout replaces the
            // list.
            mHandler.sendEmptyMessageDelayed(3, 1500);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRefreshView.setVisibility(View.GONE);
            return;
        }
        SharedPreferences spSharedPreferences = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = spSharedPreferences.getString("access_token", null);
        String userid = spSharedPreferences.getString("userid", null);
        // If either stored value is missing, no request is made.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userid)) {
            return;
        }

        final RequestParams params = new RequestParams();
        params.put("page", mPage);
        // Each request asks for 10 items of this fragment's type on the current page.
        params.put("limit", 10);
        params.put("typeid", mType);
        params.put("access_token",accessToken);

        final String path ="https://api.appservice.example/v3_user/dadeshuo/get_list_with_advertise";
        HttpHelper.request(HttpMethod.GET, mContext, path, params,
                new DadeshuoAskListCallback(this, isRefresh));
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_refresh_view:
                loadData(true);
                break;
        }
    }

    @Override
    protected void onLazyLoad() {
        loadData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops loadData from sending a request after the view is gone.
        mCanLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each visible period under the class's
        // simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
