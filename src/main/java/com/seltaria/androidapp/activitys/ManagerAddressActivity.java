/*
 * Shows the signed-in user's address list in a RecyclerView. It fetches the list over HTTP when a
 * network is available and otherwise rebuilds it from a JSON copy kept in SharedPreferences.
 * initPage reads the intent extras, builds the views and the adapter, then loads the list. The
 * adapter calls back into onAddressesChanged after edits and into onItemClick on taps. When the
 * screen is opened for karma payment, a tap returns the chosen address with result code 10. The
 * back button returns result code 11 only when the adapter reports that the default address
 * changed.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.AddressAdapter;
import com.seltaria.androidapp.bean.mine.AddressInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 管理地址
 */
public class ManagerAddressActivity extends BaseActivity implements View.OnClickListener,AddressAdapter.ItemClickListener, AddressAdapter.AddressChangedListener {
    Context context;
    RelativeLayout backLayout;
    TextView addAddressView;
    AddressAdapter adapter;
    /**
     * loadAddressList fills this from the cached JSON when there is no network.
     */
    AddressInfo addressInfo;
    private boolean karmaPay;//是否是功德支付跳转到地址管理
    LinearLayout emptyLayout;
    private String addressId;//默认地址
    XRefreshView refreshView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_manager_address);
        context = this;
        //获取数据
        Intent intent = getIntent();
        karmaPay = intent.getBooleanExtra("karmapay", false);
        addressId = intent.getStringExtra("addressId");
        // A missing extra becomes an empty string, so this activity never hands the adapter a null
        // default id.
        if (addressId == null) {
            addressId = "";
        }
        // Views must exist before loadAddressList, which touches the adapter and the empty layout.
        initViews();
        loadAddressList();
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.manager_address_rv);
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        backLayout.setOnClickListener(this);

        // Item changes do not resize the RecyclerView itself, so it can skip re-measuring when the
        // adapter updates.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        recyclerView.setNestedScrollingEnabled(false);

        // The adapter gets the default address id before it is attached, and it reports edits and
        // taps back to this activity through the two listeners.
        adapter = new AddressAdapter(context);
        adapter.setAddressChangedListener(this);
        adapter.setItemClickListener(this);
        adapter.setDefaultAddressId(addressId);
        recyclerView.setAdapter(adapter);

        addAddressView = (TextView) findViewById(R.id.tv_add_address);
        addAddressView.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        initRefreshView();
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Both pull gestures are turned off, so reloads come from lifecycle and adapter callbacks,
        // not from dragging; the listener is still attached.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);
        refreshView.setXRefreshViewListener(new AddressRefreshCallback(this));//下拉刷新回调
    }

    /**
     * Online, it clears the adapter and fetches the list again. Offline, it warns the user and
     * parses the JSON cached under down_load_my_address_data. The empty layout appears when there
     * is no cache or when the cached user_list is null or has no items. hideLoading is called only
     * on this offline path.
     */
    private void loadAddressList() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            adapter.clearData();
            requestAddressList(true, false);
        } else {//断网读取缓存
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            SharedPreferences sharedPreferences = context.getSharedPreferences("down_load_my_address_data_info_ac", Context.MODE_PRIVATE);
            String addr_data = sharedPreferences.getString("down_load_my_address_data", null);
            // Null and the empty string both mean nothing was cached, so Gson only sees a
            // non-empty string.
            if (!"".equals(addr_data) && addr_data != null) {
                addressInfo = new Gson().fromJson(addr_data, AddressInfo.class);
                adapter.clearData();
                adapter.addItems(addressInfo.getUser_list());
                if (addressInfo.getUser_list() == null || addressInfo.getUser_list().size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Nothing is cached, so the empty layout is shown and a second warning follows the
                // network notice above.
                if (emptyLayout.getVisibility() == View.GONE) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            }
            hideLoading();

        }
    }

    /**
     * 请求我的地址
     */
    void requestAddressList(boolean showLoading, final boolean toast) {
        // showLoading and toast are not read in this method; they travel to AddressListCallback,
        // which handles the response.
        if (NetworkUtils.isNetworkAvailable(context)) {
            final String loadingText = getString(R.string.loading_data);
            showLoadingMessage(loadingText);
            SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = sharedPreferences.getString("access_token", null);
            String userid = sharedPreferences.getString("userid", null);

             /*
         * 用http方法载入地址信息
         */
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userid)) {
                // Without both the access token and the userid, no request is sent.
                return;
            }

            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("access_token", accessToken);
            // The same activity reference passed here is the one onDestroy passes to
            // HttpHelper.cancelRequests.
            HttpHelper.request(HttpMethod.GET, context, "https://api.appservice.example/v3_user/user/user_address", params, new AddressListCallback(this, showLoading, toast));
        } else {

            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            hideLoading();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * Activity的返回
             */
            case R.id.back_rl:
                // Result code 11 is set only when the adapter reports a changed default; otherwise
                // the caller gets the default cancelled result.
                if (adapter.isDefaultChanged()) {
                    setResult(11);
                }
                this.finish();
                break;
            /**
             * 跳转到添加地址Activity
             **/
            case R.id.tv_add_address:
                Intent intent = new Intent(context, AddOrEditAddressActivity.class);
                // An is_edit of 0 opens the form for a new address; the list picks up the new
                // entry because onRestart refetches it on return.
                intent.putExtra("is_edit", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.clearData();
        requestAddressList(true, false);
    }

    @Override
    public void onAddressesChanged() {
        // Online, the list is cleared and refetched; offline, the adapter only redraws the items
        // it already holds.
        if (NetworkUtils.isNetworkAvailable(context)) {
            adapter.clearData();
            requestAddressList(true, false);
        } else {
            adapter.refresh();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Taps do nothing unless the screen was opened with karmapay; in that case the tapped
        // bean's fields go back as extras with result code 10 and the screen closes.
        if (karmaPay) {
            AddressInfo.UserListBean userListBean = (AddressInfo.UserListBean) adapter.getDataList().get(position);
            Intent intent = new Intent();

            intent.putExtra("province", userListBean.getProvince());
            intent.putExtra("contact", userListBean.getContact());
            intent.putExtra("address", userListBean.getAddress());
            intent.putExtra("mobile", userListBean.getMobile());
            intent.putExtra("useraddressid", userListBean.getAddressId());
            intent.putExtra("city", userListBean.getCity());
            intent.putExtra("county", userListBean.getCounty());

            ManagerAddressActivity.this.setResult(10, intent);
            ManagerAddressActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, keyed by the simple class name.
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
        // Cancels the address request if it is still running when the activity is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
