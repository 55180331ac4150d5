/*
 * Lets the user pick or type a donation amount and shows avatars of earlier donors. With no "id"
 * extra the loader is hidden and the no-donors text is shown. Otherwise one request for the first
 * ten donors goes out, and DonationNumCallback later calls showAvatars. The three preset buttons
 * and the confirm button all go through returnDonation, which checks the amount and returns it
 * with result code 10; back finishes with no result set.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.PayPeopleAdapter;
import com.seltaria.androidapp.bean.PayPeopleAtatarInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

/**
 * 描述：选择或输入随喜金额，并显示已随喜的人；结果码10带回"donation"金额
 */
public class DonationNumActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    /**
     * The three states of the donor strip: spinner, donor list and empty text.
     */
    View loadingLayout, contentLayout, emptyLayout;
    TextView countText;
    /**
     * The no-donors text, kept so callbacks can reset countText to it.
     */
    String defaultText;
    private EditText amountEdit;
    private PayPeopleAdapter peopleAdapter;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_donation_num);
        context = this;
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_donation_title)).setText(intent.getStringExtra("title"));
        amountEdit = (EditText) findViewById(R.id.et_donation_amount);
        loadingLayout = findViewById(R.id.pb_donation_loading);
        contentLayout = findViewById(R.id.ll_donation_people);
        emptyLayout = findViewById(R.id.tv_donation_empty);
        countText = (TextView) findViewById(R.id.tv_donation_count);
        defaultText = getString(R.string.donation_nobody);
        RecyclerView peopleView = (RecyclerView) findViewById(R.id.rv_donation_people);
        // Donors scroll in one horizontal row.
        peopleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        peopleAdapter = new PayPeopleAdapter(this);
        peopleView.setAdapter(peopleAdapter);
        findViewById(R.id.btn_donation_1).setOnClickListener(this);
        findViewById(R.id.btn_donation_2).setOnClickListener(this);
        findViewById(R.id.btn_donation_3).setOnClickListener(this);
        findViewById(R.id.btn_donation_confirm).setOnClickListener(this);
        findViewById(R.id.iv_donation_back).setOnClickListener(this);
        String id = intent.getStringExtra("id");
        // Without an id there is nothing to look up, so no request is sent.
        if (TextUtils.isEmpty(id)) {
            loadingLayout.setVisibility(View.GONE);
            countText.setText(defaultText);
        } else {
            RequestParams params = new RequestParams();
            params.put("access_token", getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", ""));
            params.put("type", intent.getStringExtra("type"));
            params.put("id", id);
            // Only the first page of ten is fetched; nothing here asks for more.
            params.put("page", 1);
            params.put("limit", 10);
            HttpHelper.request(HttpMethod.GET, this, "http://api.appservice.example/v3_user/temple/payment_list", params, new DonationNumCallback(this));
        }
    }

    /**
     * Hides the spinner and the empty text, then replaces, rather than appends to, the adapter
     * contents with this reply's list.
     */
    void showAvatars(PayPeopleAtatarInfo info) {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        peopleAdapter.clearData();
        peopleAdapter.addItems(info.getApi_list());
    }

    /**
     * Anything that fails to parse becomes -1 and is rejected along with the other small values.
     * "50" returns 50.0. "0.005" is below 0.01 and shows a warning. "" or "abc" throw, become -1
     * and warn. The screen stays open after a warning.
     */
    private void returnDonation(String amount) {
        double donation;
        try {
            donation = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            donation = -1;
        }
        if (donation < 0.01) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.donation_tips), 1.0);
            return;
        }
        Intent data = new Intent();
        // Stored as a double, so the caller must read it with getDoubleExtra.
        data.putExtra("donation", donation);
        setResult(10, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_donation_back:
                finish();
                break;
            case R.id.btn_donation_confirm:
                returnDonation(amountEdit.getText().toString().trim());
                break;
            // Every other click is a preset button, whose own label is taken as the amount; those
            // three views must be TextViews with numeric text.
            default:
                returnDonation(((TextView) v).getText().toString());
                break;
        }
    }
}
