/*
 * Shows one ranking list, chosen by the type string and filtered by a date range that the hosting
 * DadeshuoSortActivity switches through onSortChanged. It also starts WeChat donations from
 * ranking rows. initView registers with the activity and builds the RankingAdapter and an
 * auto-refreshing XRefreshView whose listener calls loadData. loadData sends the type, date and
 * page to the rank endpoint, and DadeshuoSortCallback appends the results, advances mPage and
 * mRankPosition, and signals DadeshuoSortHandler to end the loading state. For a donation,
 * onSuixiClick opens DonationNumActivity to get an amount, and onActivityResult passes that amount
 * to WxPayHelper with the id and type saved from the click.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoSortActivity;
import com.seltaria.androidapp.activitys.DonationNumActivity;
import com.seltaria.androidapp.adapter.RankingAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.WxPayHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class DadeshuoSortFragment extends BaseFragment implements View.OnClickListener,
        DadeshuoSortActivity.OnSortChangeListener, RankingAdapter.RankingClickListener {
    RankingAdapter mAdapter;
    XRefreshView mRefreshView;

    /**
     * True only for the "dianzan" type; passed on to RankingAdapter.
     */
    private boolean mIsPraise;
    private View mRootView;
    /**
     * Next page to request; reset to 1 on refresh and on a sort change, and advanced by the
     * callback after a non-empty page.
     */
    int mPage = 1;

    /**
     * Kept in step with mSortType: 1 is today, 2 is week, 3 is all.
     */
    private String mDate = "today"; // 所有:all 本周:week 今天:today
    /**
     * Rank number for the next entry received; reset together with mPage so numbering starts again
     * at 1.
     */
    int mRankPosition = 1;
    private String mType;
    /**
     * Starts at 1 to match the initial "today" date, so a first onSortChanged(1) does nothing.
     */
    private int mSortType = 1;
    /**
     * Saved by onSuixiClick and read again in onActivityResult, because the amount screen returns
     * only the donation value.
     */
    private String mDonationId, mDonationType;
    Handler mHandler = new DadeshuoSortHandler(this);
    /**
     * Set in initView and cleared in onDestroyView; onSortChanged clears and reloads only while it
     * is true.
     */
    private boolean mCanLoad;

    public static DadeshuoSortFragment newInstance(String type) {
        DadeshuoSortFragment fragment = new DadeshuoSortFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dadeshuo_paihang, null);
        ((DadeshuoSortActivity) getActivity()).addListener(this);
        setContentView(mRootView);
        mType = getArguments().getString("type");
        mIsPraise = false;
        // The isEmpty check runs first, so equals is never called on a null type.
        if (!TextUtils.isEmpty(mType) && mType.equals("dianzan")) {
            mIsPraise = true;
        }
        mCanLoad = true;
        initView(mRootView);
    }

    final void loadData() {
        // When offline, message 1 is sent at once so any running refresh or load-more animation
        // ends.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1);
            mHandler.sendEmptyMessage(1);
            return;
        }
        // The loading overlay is shown only when this page is the one currently visible to the
        // user.
        if (getUserVisibleHint()) {
            showLoading(activity.getString(R.string.loading_data));
        }
        SharedPreferences spSharedPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = spSharedPreferences.getString("access_token", null);
        final RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("type", mType);
        params.put("date", mDate);
        params.put("page", mPage);
        params.put("limit", 10);
        final String path = "http://api.appservice.example/v3_user/dadeshuo/rank";
        HttpHelper.request(HttpMethod.GET, activity, path, params, new DadeshuoSortCallback(this));
    }

    private void initView(View rootView) {
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.dadeshuo_paihang_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new RankingAdapter(getActivity(), mIsPraise, mType);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshView = (XRefreshView) findViewById(R.id.dadeshuo_refresh);
        mRefreshView.setPullLoadEnable(true);
        // The first load comes from this auto refresh, because initView never calls loadData
        // itself.
        mRefreshView.setAutoRefresh(true);
        mRefreshView.setXRefreshViewListener(new DadeshuoSortRefreshListener(this));
    }

    @Override
    public void onSortChanged(int sortType) {
        // Selecting the sort that is already current does nothing.
        if (mSortType != sortType) {
            // Codes outside 1 to 3 keep the old date but still reset paging and reload.
            switch (sortType) {
                case 1:
                    mDate = "today";
                    break;
                case 2:
                    mDate = "week";
                    break;
                case 3:
                    mDate = "all";
                    break;
            }
            mSortType = sortType;
            mPage = 1;
            mRankPosition = 1;
            // After the view is destroyed, the new date and page are only stored, for use by the
            // next load.
            if (mCanLoad) {
                mAdapter.clearData();
                loadData();
            }
        }
    }

    @Override
    public void onSuixiClick(int position, String type, String donationType, String donationId) {
        mDonationId = donationId;
        mDonationType = donationType;
        if (NetworkUtils.isNetworkAvailable(activity)) {
            Intent payIntent = new Intent(activity, DonationNumActivity.class);
            payIntent.putExtra("title", getString(R.string.freedom_donation));
            payIntent.putExtra("type", "dadeshuo");
            payIntent.putExtra("id", mDonationId);
            // Request code 11 is the one onActivityResult checks for.
            startActivityForResult(payIntent, 11);
        } else {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 from the amount screen carries the chosen amount in the "donation" extra.
        if (requestCode == 11 && resultCode == 10) {
            double donation = data.getDoubleExtra("donation", -1);
            // A missing extra gives -1 and lands here, as does any amount below 0.01 such as
            // 0.005, so such values never reach WxPayHelper.
            if (donation < 0.01) {
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.donation_tips), 1);
                return;
            }
            wechatDonate(mDonationType, mDonationId, "dadeshuo", donation);
        }
    }

    /**
     * Shows a snackbar while WeChat opens, then passes the type, kind, amount and id to
     * WxPayHelper.
     */
    private void wechatDonate(String donationType, String donationId, String donationKind, double donation) {
        try {
            AppUtils.showLoadingSnackbar(activity, getString(R.string.wake_up_wechat));
            WxPayHelper.submitDonation(activity, donationType, donationKind, donation, donationId);
        } catch (NumberFormatException e) {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps onSortChanged from clearing or reloading after the views are gone.
        mCanLoad = false;
    }
}
