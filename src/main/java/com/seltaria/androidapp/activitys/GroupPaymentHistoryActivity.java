/*
 * Shows a group's red-packet payment records for a chosen time range, fetched ten per page, and
 * lets the user share a link for that range. initPage reads the access token from the "user_info"
 * preferences and the group id from the launching intent before initViews builds the list and
 * sends the first request for the current week. Buttons in the time popup and the date pickers all
 * land in onClick, which updates the shared timeRange and selectedDate fields and calls
 * requestRecords. requestRecords moves pageNumber according to the message type, and buildParams
 * turns the fields into a GET query. The reply goes to GroupPaymentHistoryCallback with that type,
 * while pull gestures go to PaymentHistoryRefreshListener.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.GroupPaymentAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GroupPaymentHistoryActivity extends BaseActivity implements View.OnClickListener {

    private String shareContent; //分享文本
    private String shareTitle;   //分享标题
    private String shareImage; //分享图片
    private String shareUrl;    // 分享链接
    Context context;
    RelativeLayout headerLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView paymentList;
    /**
     * One-based page index sent as "page". Types 14 and 16 reset it to 1, type 5 adds one, and
     * buildParams raises anything below 1 back to 1.
     */
    int pageNumber = 1;
    GroupPaymentAdapter adapter;
    TextView payView;
    private TextView timeView;
    private RelativeLayout shareButton;
    private String groupId;
    private String accessToken;
    /**
     * Range key of the active filter, also read by getDateType for the share link. A key outside
     * the seven listed there yields type 0, the same as "all".
     */
    String timeRange = "week";
    /**
     * Date as year-month-day without zero padding, for example 2024-3-5. It reaches the server
     * only as "now", and only when the range is "today".
     */
    String selectedDate = "";
    private PopupWindow timePopup;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    /**
     * Month is kept 1-based here, January being 1, to match the month picker's 1 to 12 range.
     */
    private int year, month, day;
    XRefreshView refreshView;

    /**
     * Copies the device's current date into year, month and day and into selectedDate.
     * Calendar.MONTH counts from 0, so March comes back as 2 and is stored as 3.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        selectedDate = year + "-" + month + "-" + day;
    }


    /**
     * Replaces whatever range name the label held with the numeric date, so for today and for a
     * picked day the label ends up showing the date.
     */
    private void showDate(int year, int month, int day) {
        timeView.setText(year + "-" + month + "-" + day);
    }

    @Override
    public void onClick(View view) {
        // Every branch that requests records starts again from page 1 through requestRecords, so a
        // filter change never keeps the page index of the previous range.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The "today" label set first is overwritten by showDate a few lines later. The
            // request sends range "today" with the current date as "now".
            case R.id.today_btn:
                timeView.setText(getString(R.string.today));
                timeRange = "today";
                initDate();
                selectedDate = year + "-" + month + "-" + day;
                showDate(year, month, day);
                requestRecords(14, "today", selectedDate);
                dismissTimePopup();
                break;
            case R.id.this_week_btn:
                timeView.setText(getString(R.string.this_week));
                timeRange = "week";
                selectedDate = "";
                requestRecords(14, "week", "");
                dismissTimePopup();
                break;
            case R.id.this_month_btn:
                timeView.setText(getString(R.string.this_month));
                timeRange = "month";
                selectedDate = "";
                requestRecords(14, "month", "");
                dismissTimePopup();
                break;
            case R.id.yesterday_btn:
                timeView.setText(getString(R.string.yesterday));
                timeRange = "yesterday";
                selectedDate = "";
                requestRecords(14, "yesterday", "");
                dismissTimePopup();
                break;
            case R.id.last_week_btn:
                timeView.setText(getString(R.string.last_week));
                timeRange = "before_week";
                selectedDate = "";
                requestRecords(14, "before_week", "");
                dismissTimePopup();
                break;
            case R.id.last_month_btn:
                timeView.setText(getString(R.string.last_month));
                timeRange = "before_month";
                selectedDate = "";
                requestRecords(14, "before_month", "");
                dismissTimePopup();
                break;
            case R.id.all_btn:
                dismissTimePopup();
                timeView.setText(getString(R.string.all));
                timeRange = "all";
                selectedDate = "";
                requestRecords(14, "all", "");
                break;
            // Reads the three pickers as they stand, so the date is whatever the user scrolled to:
            // years 2000 up to the current year and days 1 to 31.
            case R.id.select_time_btn:
                // A picked day is sent as range "today" with an explicit date. This also makes
                // getDateType() report type 6 when the result is shared.
                timeRange = "today";
                year = yearPicker.getValue();
                month = monthPicker.getValue();
                day = dayPicker.getValue();
                selectedDate = year + "-" + month + "-" + day;
                showDate(year, month, day);
                requestRecords(14, "today", selectedDate);
                dismissTimePopup();
                break;
            // Opens the filter popup at the bottom of the window, anchored on the list. The popup
            // is built on first use and reused afterwards.
            case R.id.select_time:
                showTimePopup(paymentList);
                break;
            case R.id.share_redpocket:
                // The share button is set unselected in initViews, and this branch refuses to
                // share, with a failure snackbar, while it stays unselected.
                if (!view.isSelected()) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.loading_fails), 1.0);
                } else {
                    // The share link carries the group id, the numeric range type from
                    // getDateType() and the device's current date from formatToday(). Example:
                    // group "g1" with range "week" on 2024-03-05 gives base +
                    // "redpacket/group/g1/2", followed by "/" and "2024-03-05".
                    shareUrl = ApiConfig.baseUrl + "redpacket/group/" + groupId + "/" +
                            getDateType() + "/" + formatToday();
                    ShareUtils.shareWithBitmap = true;
                    ShareUtils.shareLink(this, shareTitle,
                            shareContent, shareImage, shareUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Formats the device's current date in its default time zone with zero-padded month and day,
     * for example 2024-03-05. The share link always carries this date, even when a past day was
     * picked.
     */
    private String formatToday() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        String s = sdf.format(new Date());
        return s;
    }

    /**
     * Maps timeRange to the number used in the share URL: all 0, yesterday 1, week 2, before_week
     * 3, month 4, before_month 5, today 6. An unmatched key keeps the initial 0.
     */
    private int getDateType() {
        int dateType = 0;
        switch (timeRange) {
            case "all":
                dateType = 0;
                break;
            case "yesterday":
                dateType = 1;
                break;
            case "week":
                dateType = 2;
                break;
            case "before_week":
                dateType = 3;
                break;
            case "month":
                dateType = 4;
                break;
            case "before_month":
                dateType = 5;
                break;
            case "today":
                dateType = 6;
                break;
        }
        return dateType;
    }

    /**
     * Does nothing until showTimePopup has created the popup, so range buttons can call it without
     * checking first.
     */
    private void dismissTimePopup() {
        if (timePopup != null) {
            timePopup.dismiss();
        }
    }

    /**
     * Inflates the popup and wires its buttons only on the first call. Later calls reuse the same
     * views, so the pickers keep the values last scrolled to instead of resetting to today.
     */
    private void showTimePopup(View view) {
        if (timePopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popwindow_time_layout, null);

            timePopup = new PopupWindow(popupView,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            popupView.findViewById(R.id.today_btn).setOnClickListener(this);
            popupView.findViewById(R.id.this_week_btn).setOnClickListener(this);
            popupView.findViewById(R.id.this_month_btn).setOnClickListener(this);
            popupView.findViewById(R.id.yesterday_btn).setOnClickListener(this);
            popupView.findViewById(R.id.last_week_btn).setOnClickListener(this);
            popupView.findViewById(R.id.last_month_btn).setOnClickListener(this);
            popupView.findViewById(R.id.all_btn).setOnClickListener(this);
            popupView.findViewById(R.id.select_time_btn).setOnClickListener(this);
            // The picker container gets this listener too. Its id has no case in onClick, so a tap
            // on it falls to the default branch and does nothing.
            popupView.findViewById(R.id.picker_ll).setOnClickListener(this);

            yearPicker = (NumberPicker) popupView.findViewById(R.id.year_np);
            monthPicker = (NumberPicker) popupView.findViewById(R.id.month_np);
            dayPicker = (NumberPicker) popupView.findViewById(R.id.day_np);

            // The pickers start at the date loaded by initDate, and the year picker allows 2000
            // through the current year.
            monthPicker.setMaxValue(12);
            monthPicker.setMinValue(1);
            monthPicker.setValue(this.month);

            dayPicker.setMaxValue(31);
            dayPicker.setMinValue(1);
            dayPicker.setValue(this.day);

            yearPicker.setMaxValue(this.year);
            yearPicker.setMinValue(2000);
            yearPicker.setValue(this.year);
        }
        // Applied on every show. Making the popup focusable and outside-touchable, with a
        // background drawable set, lets a tap outside it or the back key dismiss it.
        timePopup.setFocusable(true);
        timePopup.setOutsideTouchable(true);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        timePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Has to run after readTokenAndGroupId, because it ends by sending the first request, which
     * reads accessToken and groupId.
     */
    private void initViews() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.select_time).setOnClickListener(this);
        shareButton = (RelativeLayout) findViewById(R.id.share_redpocket);
        shareButton.setOnClickListener(this);
        shareButton.setSelected(false);
        timeView = (TextView) findViewById(R.id.tv_payment_time);

        payView = (TextView) findViewById(R.id.tv_pay);
        headerLayout = (RelativeLayout) findViewById(R.id.payment_history_header);
        paymentList = (RecyclerView) findViewById(R.id.payment_history_list);
        paymentList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(context);
        paymentList.setLayoutManager(layoutManager);
        paymentList.setHasFixedSize(true);
        adapter = new GroupPaymentAdapter(this);
        paymentList.setAdapter(adapter);
        initRefreshView();

        timeView.setText(getString(R.string.this_week));
        initDate();
        timeRange = "week";
        selectedDate = "";
        // The first load uses type 14, so pageNumber starts at 1, and the "week" range matches the
        // default value of timeRange.
        requestRecords(14, "week", selectedDate);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_group_payment_history);
        context = this;
        readTokenAndGroupId();
        initViews();
    }

    /**
     * A missing token leaves accessToken null, which makes requestRecords stop with a failure
     * snackbar. A missing extra leaves groupId null.
     */
    public void readTokenAndGroupId() {
        accessToken = context.getSharedPreferences("user_info", MODE_PRIVATE)
                .getString("access_token", null);
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("groupId");
        }

    }

    /**
     * Pull-to-load is turned on here. Refresh and load events are handled by
     * PaymentHistoryRefreshListener, which is given this activity.
     */
    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.payment_refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new PaymentHistoryRefreshListener(this));
    }

    /**
     * msgType decides how pageNumber moves and is passed unchanged to the callback. date is the
     * range key and now the explicit day, used only with "today". pageNumber is updated before the
     * network and token checks, so a type 5 call that returns early still leaves it one higher.
     */
    void requestRecords(final int msgType, String date, String now) {
        // 14 and 16 reload from the first page, 5 loads the next page
        switch (msgType) {
            case 14:
            case 16:
                pageNumber = 1;
                break;
            case 5:
                pageNumber++;
                break;
            default:
                break;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.loading_fails), 1.5);
            return;
        }
        // The loading message appears only after both checks pass, so an early return shows just a
        // snackbar.
        showLoadingMessage(getString(R.string.loading_data));
        String url = "https://api.appservice.example/wallet/temple/group_redpacket_record";
        HttpHelper.request(HttpMethod.GET, context, url, buildParams(date, now),
                new GroupPaymentHistoryCallback(this, msgType));
    }

    /**
     * Builds the GET query from the shared fields with a fixed limit of 10 per page. Example:
     * loading the second page of "week" sends date=week, page=2, limit=10 and no "now". A picked
     * day sends date=today with now=2024-3-5.
     */
    @NonNull
    private RequestParams buildParams(String date, String now) {
        if (pageNumber < 1) pageNumber = 1;
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("groupid", groupId);
        params.put("date", date);
        params.put("page", pageNumber);
        params.put("limit", 10);
        if ("today".equals(date) && !TextUtils.isEmpty(now)) {
            params.put("now", now);
        }
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to Umeng analytics under the class's simple name. onPause
        // sends the matching end and pause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }
}
