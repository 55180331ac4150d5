/*
 * Shows a paged list of blessing entries fetched from a backend endpoint, using an XRefreshView
 * for pull-to-refresh and load-more. A refresh resets the page counter to 1 and a load-more
 * increments it. loadBlessings then sends a GET with the stored access token, temple id, limit 10
 * and the page, parses the JSON with Gson, and either replaces or appends to blessingList. Each
 * outcome is posted to listHandler with a short delay, and the handler stops the refresh or load
 * animation, notifies the adapter and toggles the empty layout. The page counter is shared by the
 * listener, the request and the failure paths, which roll it back when a later page fails.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter2.BlessingListAdapter;
import com.seltaria.androidapp.bean.masterPublish.Blessing.BlessingInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BlessingListActivity extends BaseFrameActivity implements View.OnClickListener{
    private TextView headTitle;
    private RelativeLayout backLayout;
    private RecyclerView recyclerView;

    XRefreshView refreshView;
    LinearLayout emptyLayout;

    Context context;
    /**
     * One-based page number sent with every request; onRefresh sets it to 1, onLoadMore raises it
     * before the request, and each failure path lowers it again only while it is above 1.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter in findViews; a refresh reassigns this field to the
     * response list and passes it to adapter.updateListView, while a load-more appends to it in
     * place.
     */
    List<BlessingInfo.TempleListBean> blessingList;
    BlessingListAdapter adapter;

    BlessingInfo blessingInfo;
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_blessing_list);
        context = this;
        findViews();
    }

    private void findViews() {
        headTitle = (TextView) findViewById(R.id.head_title);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        backLayout.setOnClickListener(this);
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_blessing_list);
        // The list and adapter are created before initViews installs the refresh listener, because
        // every callback path reads both.
        blessingList = new ArrayList<>();
        adapter = new BlessingListAdapter(blessingList, context);
        initViews();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        // With auto refresh on, the first page is loaded only through onRefresh; initPage never
        // calls loadBlessings directly.
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(final boolean isPullDown) {
                // A pull-down refresh calls loadBlessings(true, false) and replaces the list; any
                // other refresh calls loadBlessings(false, true) and goes through the append
                // branch.
                page = 1;
                loadBlessings(isPullDown, !isPullDown);
            }

            @Override
            public void onLoadMore(final boolean isSilence) {
                // Raised before the request so the new page number is sent; onFailure and the
                // no-network branch undo this step.
                page++;
                loadBlessings(!isSilence, isSilence);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_rl:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Message codes: 1 after a refresh replaced the list, 2 when a load-more produced nothing to
     * add, 3 after a failed request or no network, and 4 after a page was appended to
     * blessingList.
     */
    Handler listHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 1:
                    refreshView.stopRefresh();
                    refreshView.stopLoadMore();
                    updateEmptyView();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        shoResultDataNull();
                    }
                    break;
                case 2:
                    refreshView.stopLoadMore();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        shoResultDataNull();
                    }
                    break;
                case 3:
                    refreshView.stopRefresh();
                    shoResultDataNull();
                    break;
                case 4:
                    refreshView.stopRefresh();
                    // Passes the whole accumulated list, not only the new page, to addAll.
                    adapter.addAll(blessingList, false);
                    updateEmptyView();
                    // The check compares the total accumulated size, not the size of the latest
                    // page. For example, 7 items in total marks loading as complete, while 10 from
                    // page 1 plus 3 from page 2 gives 13 and leaves it open.
                    refreshView.setLoadComplete(false);
                    if (blessingList.size() < 10) {
                        refreshView.setLoadComplete(true);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        shoResultDataNull();
                    }
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * isRefresh selects replacing over appending, and isLoadMore decides how an empty result is
     * handled. The two flags are always passed as opposites by the listener.
     */
    void loadBlessings(final boolean isRefresh, final boolean isLoadMore) {
        if(NetworkUtils.isNetworkAvailable(context)){
            showLoadingMessage(getString(R.string.loading_data));
            // Token and temple id are read with a null default and put into the request as read.
            SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String token = preferences.getString("access_token", null);
            String templeId = preferences.getString("templeId", null);
            RequestParams requestParams = new RequestParams();
            requestParams.put("access_token", token);
            requestParams.put("templeid", templeId);
            // A page size of 10 matches the size check in message 4.
            requestParams.put("limit", 10);
            requestParams.put("page", page);

            HttpHelper.request(HttpMethod.GET, context, "http://api.backend-service.example/v5_user/user/wish", requestParams, new ResponseCallback2() {

                @Override
                public void onFailure(int statusCode, String url, String response, Throwable throwable) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.rq_fails), 1.0);
                    if (page > 1) {
                        page--;
                    }
                    // After 1.5 s, message 3 stops the refresh and shows the empty layout only if
                    // no items are already listed.
                    listHandler.sendEmptyMessageDelayed(3, 1500);
                }

                @Override
                public void onSuccess(int statusCode, String url, String response) {
                    if(!TextUtils.isEmpty(response)){
                        Gson gson = new Gson();
                        blessingInfo = gson.fromJson(response, BlessingInfo.class);
                        if(blessingInfo != null ){
                            // Only a result of exactly "1" counts as success; any other value, a
                            // missing body or an unparsable object ends the animations through
                            // shoResultDataNull.
                            if (!TextUtils.isEmpty(blessingInfo.getResult()) && "1".equals(blessingInfo.getResult())) {
                                if (blessingInfo.getTemple_list() != null && blessingInfo.getTemple_list().size() > 0) {
                                    if (isRefresh) {
                                        // Replaces the field itself, so from here on
                                        // updateEmptyView and message 4 read the list that came
                                        // from this response.
                                        blessingList = blessingInfo.getTemple_list();
                                        adapter.updateListView(blessingList);
                                        listHandler.sendEmptyMessageDelayed(1, 500);
                                    } else {
                                        List<BlessingInfo.TempleListBean> blessings = blessingInfo.getTemple_list();
                                        int size = blessings.size();
                                        if (size > 0) {
                                            blessingList.addAll(blessings);
                                            listHandler.sendEmptyMessageDelayed(4, 300);
                                        } else {
                                            listHandler.sendEmptyMessageDelayed(2, 300);
                                        }
                                    }
                                }else{
                                    // An empty page during load-more only stops the load animation
                                    // via message 2. Otherwise both animations stop and the empty
                                    // layout follows the current list, which still holds any
                                    // earlier items.
                                    if (isLoadMore) {
                                        listHandler.sendEmptyMessageDelayed(2, 300);
                                    } else {
                                        shoResultDataNull();
                                    }
                                }
                            }else{
                                shoResultDataNull();
                            }
                        }else{
                            shoResultDataNull();
                        }
                    }else{
                        shoResultDataNull();
                    }
                }

            });
        }else{
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            if (page > 1) {
                page--;
            }
            listHandler.sendEmptyMessageDelayed(3, 1500);
        }
    }

    /**
     * Ends the refresh and shows the empty layout when no blessing is listed.
     */
    void shoResultDataNull() {
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
        updateEmptyView();
    }

    final void updateEmptyView() {
        // Reads the current blessingList field, so it reflects whichever list the last refresh
        // assigned.
        if (blessingList.size()>0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatchValue = false;
        // Only the first ACTION_DOWN of the back key finishes the activity and reports the event
        // as not handled; repeats and all other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            //关闭按钮或者返回
            finish();
            dispatchValue = false;
        } else {
            dispatchValue = super.dispatchKeyEvent(event);
        }
        return dispatchValue;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same simple class name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests that were started with this activity as their context, since every
        // request here passes it as the context.
        HttpHelper.cancelRequests(this, true);
    }
}
