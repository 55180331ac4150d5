/*
 * Shows one month of temple payment records in a list, filtered by a category, and reloads or
 * pages them from a wallet record endpoint. initPage reads the intent extras, sets up the list,
 * the refresh view and the current month, then calls loadRecords(14). The month picker and the
 * category popup change year, month or category and reload with type 14. Type 5 continues from the
 * last listed record. The fields year, month, startTime, endTime, category and lastDateTime are
 * shared state that buildRequestParams turns into the query, so they must be set before each
 * request.
 */
package com.seltaria.androidapp.activitys;

import android.os.Bundle;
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
import com.seltaria.androidapp.adapter.TemplePaymentListAdapter;
import com.seltaria.androidapp.bean.mine.TemplePaymentListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.CategoryPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class TemplePaymentHistoryActivity extends BaseFrameActivity implements View.OnClickListener, CategoryPopupWindow.OnCategorySelectedListener {
    View headerView;
    private DatePicker datePicker;
    /**
     * Bounds in seconds, not milliseconds, sent as start_time and end_time. A startTime of 0 means
     * the raw lastDateTime string is sent instead.
     */
    long startTime, endTime;
    PopupWindow datePopup;
    private TextView yearMonthText;
    /**
     * month is 1 to 12, not the zero-based Calendar or DatePicker value.
     */
    int year, month;
    TextView payAmountText;
    private RecyclerView historyList;
    private String payType;

    TemplePaymentListAdapter adapter;
    private LinearLayoutManager layoutManager;

    XRefreshView refreshView;
    private CategoryPopupWindow categoryPopup;
    /**
     * Date time string of the last listed record, captured when paging with type 5.
     */
    private String lastDateTime;
    /**
     * Passed to the CategoryPopupWindow constructor only when the popup is first created.
     */
    private int defaultSelection = 11;
    /**
     * Sent as the "type" parameter. It stays "all" unless the intent carries a non-empty
     * "catagoryType".
     */
    private String category = "all";

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_history_payment);
        activity = this;
        // Must run before initViews, because the first load already sends category.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // payType may stay null. Only showCategoryPopup reads it, and it checks for empty
            // first.
            String catagoryType = getIntent().getStringExtra("catagoryType");
            payType = getIntent().getStringExtra("templePayType");
            if (!TextUtils.isEmpty(catagoryType)) {
                category = catagoryType;
            }
        }
    }

    private void initViews() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_select_catagory).setOnClickListener(this);
        findViewById(R.id.select_time).setOnClickListener(this);

        yearMonthText = (TextView) findViewById(R.id.tv_payment_time);
        payAmountText = (TextView) findViewById(R.id.tv_pay);
        headerView = findViewById(R.id.payment_history_header);

        historyList = (RecyclerView) findViewById(R.id.payment_history_list);
        historyList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(activity);
        historyList.setLayoutManager(layoutManager);
        historyList.setHasFixedSize(true);

        adapter = new TemplePaymentListAdapter(this);
        historyList.setAdapter(adapter);
        initRefreshView();

        // Must come before loadRecords(14), which derives its bounds from year and month and would
        // otherwise see both as 0.
        initCurrentMonth();
        loadRecords(14);
    }

    private void initCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January gives 0 and is stored as month 1.
        month = calendar.get(Calendar.MONTH) + 1;
        showYearMonth(year, month);
        startTime = TimeUtils.getCurrentMonthStartMillis() / 1000;
        endTime = TimeUtils.getCurrentMonthEndMillis() / 1000;
    }

    private void confirmDatePicker() {
        if (datePicker != null && datePopup != null) {
            // DatePicker.getMonth is zero-based too, so picking March gives 2 and month + 1 passes
            // 3.
            int month = datePicker.getMonth();
            int year = datePicker.getYear();
            datePopup.dismiss();
            // Nulling the popup makes a second confirm click do nothing until the picker is opened
            // again.
            datePopup = null;
            setYearMonth(year, month + 1);
        }
    }

    final void showYearMonth(int year, int month) {
        yearMonthText.setText(getString(R.string.payment_year_month, year, month));
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    /**
     * Loads the payment records from the server.
     * 14 and 16 reload the selected month, 5 continues after the last listed record.
     */
    void loadRecords(int type) {
        // Types 14 and 16 rebuild the month bounds, and 5 pages onward. Any other type sends the
        // bounds already stored.
        switch (type) {
            case 14:
            case 16:
                startTime = TimeUtils.getMonthStartMillis(year, month) / 1000;
                endTime = TimeUtils.getMonthEndMillis(year, month) / 1000;
                break;
            case 5:
                if (adapter.getDataList().size() > 0) {
                    int endIndex = adapter.getDataList().size() - 1;
                    // Paging starts from the date time of the last item in the adapter. An empty
                    // value or "no" sets startTime to 0, which makes buildRequestParams send
                    // lastDateTime as it is.
                    lastDateTime = ((TemplePaymentListInfo.ApiListBean) adapter.getDataList().get(endIndex)).getDateTime();
                    if (!TextUtils.isEmpty(lastDateTime) && !lastDateTime.equals("no")) {
                        startTime = AppUtils.parseDateTime(lastDateTime);
                    } else {
                        startTime = 0;
                    }

                } else {

                    // With an empty list, paging falls back to the start of the month, just like a
                    // reload.
                    startTime = TimeUtils.getMonthStartMillis(year, month) / 1000;
                }
                endTime = TimeUtils.getMonthEndMillis(year, month) / 1000;
                break;
        }

        // The bounds above are already updated when this check stops the request.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }

        // The token comes from the "user_info" preferences. Without it only a warning is shown and
        // no request is made.
        String access_token = activity.getSharedPreferences("user_info",
                MODE_PRIVATE).getString("access_token", null);
        if (TextUtils.isEmpty(access_token)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.loading_fails), 1.5);
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            RequestParams requestParams = buildRequestParams(access_token);
            // The type is handed to the callback along with this activity.
            HttpHelper.request(HttpMethod.GET,
                    activity, "https://api.donation-app.example/wallet/temple/new_wallet_record", requestParams,
                    new TemplePaymentHistoryCallback(this, type));
        }
    }

    private void dismissCategoryPopup() {
        if (categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        }
    }

    private RequestParams buildRequestParams(String access_token) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", category);
        // At most 10 records are asked for per request. year and month are sent alongside the
        // second-based bounds.
        requestParams.put("limit", 10);
        requestParams.put("month", month);
        requestParams.put("year", year);

        // startTime is 0 only after the paging branch found no usable date time.
        if (startTime == 0) {
            requestParams.put("start_time", lastDateTime);
        } else {
            requestParams.put("start_time", startTime);
        }
        requestParams.put("end_time", endTime);

        requestParams.put("access_token", access_token);
        return requestParams;
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.payment_refresh_view);
        // Pull-load is enabled so the refresh listener can page beyond the first 10 records.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new TemplePaymentRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.select_time:
                showDatePicker();
                break;
            case R.id.tv_select_catagory:
                showCategoryPopup();
                break;
            // This button lives in the picker popup. showDatePicker points its listener at this
            // activity.
            case R.id.date_positive:
                confirmDatePicker();
                break;
        }
    }

    public void setYearMonth(int setYear, int setMonth) {
        year = setYear;
        month = setMonth;
        // loadRecords(14) recomputes these same bounds from year and month.
        startTime = TimeUtils.getMonthStartMillis(year, month) / 1000;
        endTime = TimeUtils.getMonthEndMillis(year, month) / 1000;
        loadRecords(14);
    }

    public void onCategorySelected(String type) {
        // The popup is closed before the category changes. The reload then uses the new category
        // with the current month.
        this.dismissCategoryPopup();
        startTime = TimeUtils.getMonthStartMillis(year, month) / 1000;
        endTime = TimeUtils.getMonthEndMillis(year, month) / 1000;
        category = type;
        loadRecords(14);
    }

    private void showDatePicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.payment_datepicker, null, false);
        view.findViewById(R.id.date_positive).setOnClickListener(this);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        ((ImageView) view.findViewById(R.id.close_date_picker)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });
        // hide the day column of the picker
        ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        // Months after the present cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        // The popup is focusable and centred over the header view.
        datePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        datePopup.showAtLocation(headerView, Gravity.CENTER, 0, 0);
    }


    private void showCategoryPopup() {
        // The popup is built once and reused, so defaultSelection only affects the first creation.
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopupWindow(this, defaultSelection);
        }
        categoryPopup.showAtLocation(headerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Ordinary mode is applied after each show when payType is "ordinary".
        if (!TextUtils.isEmpty(payType) && payType.equals("ordinary")) {
            categoryPopup.applyOrdinaryMode();
        }
        // Maps category to a popup item: temple 5, app 6, account 8. Any other value, such as
        // "all", leaves the selection unchanged.
        if (category.equals("temple")) {
            categoryPopup.setSelectedItem(5);
        } else if (category.equals("app")) {
            categoryPopup.setSelectedItem(6);
        } else if (category.equals("account")) {
            categoryPopup.setSelectedItem(8);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the page start and resume calls in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests made with this activity are cancelled once it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
