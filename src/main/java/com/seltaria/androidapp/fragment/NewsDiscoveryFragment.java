/*
 * Shows a paged list of news items in a RecyclerView backed by GlobalNewsAdapter, inside an
 * XRefreshView that refreshes automatically and allows pull-to-load. Refresh events go to a
 * NewsRefreshListener that is given this fragment. loadNews checks the network, reads stored
 * credentials and sends a GET request whose result goes to NewsResponseCallback. The page field is
 * shared state sent with each request. Page start and end are reported to MobclickAgent in
 * onResume and onPause.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.GlobalNewsAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class NewsDiscoveryFragment extends BaseFragment implements View.OnClickListener {
  LinearLayout emptyLayout;
  XRefreshView refreshView;
  private RecyclerView recyclerView;
  GlobalNewsAdapter newsAdapter;
  /**
   * The page number is sent as the "page" parameter. In this class only the refresh-hint click
   * changes it, setting it back to 1.
   */
  int page = 1;
  Context context;
  private TextView refreshHint;

  @Override
  protected void initView(Bundle savedInstanceState) {
    final View view =
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_discovery, null);
    setContentView(view);
    // context must be set before initViews, because the layout manager, the adapter and later
    // loadNews calls all use it.
    context = getActivity();
    initViews(view);
  }

  private void initViews(View view) {
    emptyLayout = (LinearLayout) view.findViewById(R.id.ll_result_null);
    refreshHint = (TextView) view.findViewById(R.id.tv_to_refresh_view);
    refreshHint.setOnClickListener(this);
    recyclerView = (RecyclerView) findViewById(R.id.goodkarma_recycler);
    recyclerView.setHasFixedSize(true);

    LinearLayoutManager lm = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(lm);
    recyclerView.setNestedScrollingEnabled(false);

    newsAdapter = new GlobalNewsAdapter(context);
    recyclerView.setAdapter(newsAdapter);
    initRefreshView();
  }

  private void initRefreshView() {
    refreshView = (XRefreshView) findViewById(R.id.discovery_exercise_goodkarma);
    refreshView.setPullLoadEnable(true);
    // Auto refresh fires the listener right after setup, so loading can start before the user does
    // anything.
    refreshView.setAutoRefresh(true);
    refreshView.setXRefreshViewListener(new NewsRefreshListener(this));
  }

  /**
   * With no network, only the warning and stopRefresh run. Otherwise the request is sent only when
   * both stored credentials are present.
   */
  void loadNews(boolean onPullDownRefresh) {
    if (!NetworkUtils.isNetworkAvailable(context)) {
      AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
      refreshView.stopRefresh();
    } else {
      showLoading(context.getString(R.string.loading_data));

      SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
      String accessToken = shared.getString("access_token", null);
      String userid = shared.getString("userid", null);

      // TextUtils.isEmpty treats null and "" alike, so a missing or blank token or user id sends
      // no request.
      if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userid)) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("userid", userid);
        params.put("page", page);
        params.put("limit", 10);
        // onPullDownRefresh is not used here and is passed to the callback unchanged, together
        // with this fragment.
        HttpHelper.request(HttpMethod.GET, context,
            "https://api.app-service.example/v6_app/find/new_news", params, new NewsResponseCallback(this,
                onPullDownRefresh));
      }
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_to_refresh_view:
        if (NetworkUtils.isNetworkAvailable(context)) {
          showLoading(context.getString(R.string.loading_data));
          // Resetting to page 1 before loadNews(true) makes the hint reload from the first page,
          // like a pull-down refresh.
          page = 1;
          loadNews(true);
        } else {
          AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
          // stopRefresh clears a refresh indicator that may still be running when there is no
          // network.
          refreshView.stopRefresh();
        }
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
  }

  @Override
  public void onPause() {
    super.onPause();
    // Uses the same simple class name as onPageStart in onResume, so the start and end calls
    // match.
    MobclickAgent.onPageEnd(this.getClass().getSimpleName());
  }
}
