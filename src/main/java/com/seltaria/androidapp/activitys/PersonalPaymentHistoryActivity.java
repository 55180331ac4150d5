/*
 * Shows the signed-in user's income and expense records for one month, filtered by a category. The
 * user can pick the month in a date popup and the category in a category popup. Every load goes
 * through loadPayments, which first sets the startTime/endTime window in seconds from year, month
 * and the load type. It then sends a GET request, built by buildParams, with the shared year,
 * month, paymentType, startTime and endTime fields. Changing the month or the category updates
 * those fields and then reloads with type 14. Load more (type 5) keeps the month but starts the
 * window at the time of the last loaded row.
 */
package com.seltaria.androidapp.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.PaymentListAdapter;
import com.seltaria.androidapp.bean.mine.PersonalPaymentListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.CategoryPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * Function：收支记录
 * 添加收支记录列表，增加了下拉刷新和上拉加载（分页效果）
 */
public class PersonalPaymentHistoryActivity extends BaseFrameActivity implements View.OnClickListener, CategoryPopupWindow.OnCategorySelectedListener {
    /**
     * Anchor view for both popups: showDatePicker centers on it and showCategoryPopup shows at the
     * bottom of it.
     */
    View headerView;
    TextView payText;
    PaymentListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read once in initPage and only passed to CategoryPopupWindow when that popup is first
     * created.
     */
    private int permissionLevel;
    //收支类别
    private String paymentType = "all";
    /**
     * True only after the category "other" is chosen; it travels with each request to the response
     * callback.
     */
    boolean isOtherType = false;
    private LinearLayoutManager layoutManager;
    // 显示的月份，默认本月
    int year, month;
    //月份起始时间、结束时间的时间戳，默认本月
    long startTime, endTime;
    private TextView timeText;
    private DatePicker datePicker;
    PopupWindow datePickerPopup;
    private CategoryPopupWindow categoryPopup;


    @Override
    protected void initPage(Bundle savedInstanceState) {

        setContentLayout(R.layout.activity_history_payment);
        // Must be set before readPermissionLevel and loadPayments, because both read shared
        // preferences through this base-class field.
        activity = this;
        //获取登录用户权限
        readPermissionLevel();
        findViews();
    }

    /**
     * Order matters here: the adapter must exist and initCurrentMonth must fill year and month
     * before the first loadPayments(14, …), since type 14 rebuilds the window from those fields.
     */
    private void findViews() {
        //退出
        findViewById(R.id.rl_back).setOnClickListener(this);
        //筛选方式
        findViewById(R.id.tv_select_catagory).setOnClickListener(this);
        //时间选择
        findViewById(R.id.select_time).setOnClickListener(this);
        //显示时间
        timeText = findViewById(R.id.tv_payment_time);
        //显示金额总和
        payText = findViewById(R.id.tv_pay);

        headerView = findViewById(R.id.payment_history_header);

        /*-----------recycleview---------------*/
        recyclerView = findViewById(R.id.payment_history_list);
        //禁止嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // 改变内容不会改变recycleView的大小
        recyclerView.setHasFixedSize(true);
        // Load type 5 reads the last row of this adapter's data list to continue paging.
        adapter = new PaymentListAdapter(this);
        recyclerView.setAdapter(adapter);
        /*-----------recycleview---------------*/
        //设置上拉、下拉刷新
        initRefreshView();
        //初始化当前日期、月份
        initCurrentMonth();
        //加载第一页数据
        loadPayments(14, isOtherType);
    }

    /**
     * 初始当前日期、月份
     */
    private void initCurrentMonth() {

        Calendar instance = Calendar.getInstance();
        year = instance.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 makes it 1 to 12; for example, March is 2 and is
        // stored as 3, the form that TimeUtils and the request use.
        month = instance.get(Calendar.MONTH) + 1;
        showYearMonth(year, month);
        // 默认显示本月
        startTime = TimeUtils.getCurrentMonthStartMillis() / 1000;
        // The helpers return milliseconds; dividing by 1000 gives the seconds that buildParams
        // sends, e.g. 1000 ms becomes 1.
        endTime = TimeUtils.getCurrentMonthEndMillis() / 1000;
    }

    /**
     * 确定选择时间
     */
    private void confirmDatePicker() {
        // 防止空指针
        if (null != datePicker && null != datePickerPopup) {
            // DatePicker months are also 0-based, hence the month + 1 passed to setYearMonth
            // below.
            int month = datePicker.getMonth();
            int year = datePicker.getYear();
            datePickerPopup.dismiss();
            // Clearing the field makes a second tap on the confirm button fall through the null
            // check instead of dismissing twice.
            datePickerPopup = null;
            setYearMonth(year, month + 1);
        }
    }

    final void showYearMonth(int year, int month) {
        // Fills the year and month into the formatted string resource shown in the header.
        timeText.setText(getString(R.string.payment_year_month, year, month));
    }

    /**
     * 获取登录用户权限等级
     */
    private void readPermissionLevel() {
        SharedPreferences mSharedPreferences = activity.getSharedPreferences("user_info", MODE_PRIVATE);
        String userType = mSharedPreferences.getString("type", "");
        String verify = mSharedPreferences.getString("verify_status", "");
        String financePermits = mSharedPreferences.getString("financePermits", "");

        // A type of "user" gives 13; any other type gives 14 for the three listed verify_status
        // values and 12 otherwise, so missing preferences ("" and "") end at 12.
        if ("user".equals(userType)) {
            // 普通用户 13
            permissionLevel = 13;
        } else {
            // 未认证、认证未通过、申请认证 【14】
            if ("未认证".equals(verify) ||
                    "认证未通过".equals(verify) ||
                    "申请认证".equals(verify)) {
                permissionLevel = 14;
            } else {
                // 其他认证状态 【12】
                permissionLevel = 12;
            }
        }
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    /**
     * 加载 收支记录列表
     * 参数包括：月份
     */
    void loadPayments(int loadType, boolean isOtherType) {

        // Types 14 and 16 rebuild the window from the start to the end of the selected month. Type
        // 5 keeps the month end but moves the start. Any other value keeps whatever startTime and
        // endTime already hold.
        switch (loadType) {
            case 14:// 刷新 月份切换 重新加载
            case 16:
                // 每次服务器查询月份的起始和结束时间划分
                startTime = TimeUtils.getMonthStartMillis(year, month) / 1000;
                endTime = TimeUtils.getMonthEndMillis(year, month) / 1000;
                break;
            case 5: // 上拉加载更多
                // 以最后一条数据的时间作为本次起始
                if (adapter.getDataList().size() > 0) {
                    int size = adapter.getDataList().size();
                    String dateTime = ((PersonalPaymentListInfo.ApiListBean) adapter.getDataList().get(size - 1)).getDateTime();
                    if (!TextUtils.isEmpty(dateTime)) {
                        startTime = AppUtils.parseLongSafe(dateTime);
                    }
                } else {// 为空 使用月初
                    startTime = TimeUtils.getMonthStartMillis(year, month) / 1000;
                }
                // 结束时间为月末
                endTime = TimeUtils.getMonthEndMillis(year, month) / 1000;
                break;
        }

        // Both checks return before showLoadingMessage, so no loading indicator is left open when
        // a request is never sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1);
            return;
        }

        SharedPreferences preferences = activity.getSharedPreferences("user_info", MODE_PRIVATE);
        String accessToken = preferences.getString("access_token", null);
        // Without a stored access token no request is made, and only a warning is shown.
        if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1.5);
            return;
        }


        showLoadingMessage(getString(R.string.loading_data));
        RequestParams params = buildParams(accessToken);
        String url = "https://api.service.example/v6_api/payment/new_pay_record";
        // The callback receives the same loadType and isOtherType that set this request's window,
        // so it can treat refresh and load-more responses differently.
        HttpHelper.request(HttpMethod.GET, activity, url, params,
                new PaymentHistoryCallback(this, loadType, isOtherType));
    }

    private void dismissCategoryPopup() {
        // Safe to call before the popup was ever created or after it was closed.
        if (null != categoryPopup && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        }
    }

    @NonNull
    private RequestParams buildParams(String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("type", paymentType);
        params.put("year", year);
        params.put("month", month);
        // Page size: each request asks for at most 10 records starting at start_time.
        params.put("limit", 10);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        return params;
    }

    XRefreshView refreshView;

    /**
     * 初始化上拉加载、下拉刷新
     */
    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.payment_refresh_view);
        refreshView.setPullLoadEnable(true);
        // Pull and load gestures are handled by PersonalPaymentRefreshListener, which holds this
        // activity.
        refreshView.setXRefreshViewListener(new PersonalPaymentRefreshListener(this));
    }


    /**
     * 注册按钮监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:// 返回
                finish();
                break;
            case R.id.select_time://选择时间
                showDatePicker();
                break;
            case R.id.tv_select_catagory://筛选方式
                showCategoryPopup();
                break;
            // The confirm button lives inside the date popup layout; showDatePicker registers this
            // activity as its click listener, so it arrives here.
            case R.id.date_positive:
                confirmDatePicker();
                break;
            default:
                break;
        }
    }

    /**
     * 切换月份，重新设置起止时间并刷新
     */
    public void setYearMonth(int year, int month) {

        // The month is stored 1-based, the same as initCurrentMonth. loadPayments(14, …) then
        // rebuilds the same window from these fields.
        this.year = year;
        this.month = month;
        // 设置本月起始和结束
        startTime = TimeUtils.getMonthStartMillis(year, month) / 1000;
        endTime = TimeUtils.getMonthEndMillis(year, month) / 1000;
        loadPayments(14, isOtherType);
    }

    /**
     * 切换收支类型之后的过程
     *
     * @param type 收支类型
     */
    public void onCategorySelected(String type) {

        dismissCategoryPopup();
        //按照收支分类查询收支信息
        paymentType = type;
        // 设置本月起始和结束
        startTime = TimeUtils.getMonthStartMillis(year, month) / 1000;
        endTime = TimeUtils.getMonthEndMillis(year, month) / 1000;
        // Any type other than "other" resets the flag to false, so switching back from "other"
        // clears it.
        isOtherType = "other".equals(type);
        loadPayments(14, isOtherType);
    }

    /**
     * 筛选具体时间
     * 筛选框
     */
    private void showDatePicker() {
        // Each call inflates a new layout and replaces datePicker and datePickerPopup, so
        // confirmDatePicker always reads the most recently shown picker.
        View view = LayoutInflater.from(PersonalPaymentHistoryActivity.this).inflate(R.layout.payment_datepicker, null, false);

        // get and handle with Child View (Button) of Selection and operation
        view.findViewById(R.id.date_positive).setOnClickListener(PersonalPaymentHistoryActivity.this);

        // get and handle with View of Date General Selection
        datePicker = view.findViewById(R.id.datePicker);

        // close the Date Selection
        ((ImageView) view.findViewById(R.id.close_date_picker)).setOnClickListener(new PaymentDialogDismissListener(PersonalPaymentHistoryActivity.this));

        // hide the day column of the picker
        ViewGroup body = (ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0);
        // Reaches into the picker's own child views: the first child's first child holds the
        // columns, and the child at index 2 is hidden so that only year and month remain.
        View dayStrip = body.getChildAt(2);
        dayStrip.setVisibility(View.GONE);

        // deny selection of future dates
        this.datePicker.setMaxDate(System.currentTimeMillis());

        // The last argument makes the popup focusable, so it takes touch and key input while
        // shown.
        datePickerPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        datePickerPopup.showAtLocation(headerView, Gravity.CENTER, 0, 0);
    }

    /**
     * 监听类型 其他筛选框弹出
     */
    private void showCategoryPopup() {
        // Built lazily on first use and then reused, so the permissionLevel it gets is the one
        // read in initPage.
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopupWindow(this, permissionLevel);
        }
        categoryPopup.showAtLocation(headerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart/onResume here pair with onPageEnd/onPause in onPause for analytics page
        // timing.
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
        // Cancels requests issued with this activity as context, so their callbacks are not run
        // after the activity is gone.
        HttpHelper.cancelRequests(PersonalPaymentHistoryActivity.this, true);
    }
}
