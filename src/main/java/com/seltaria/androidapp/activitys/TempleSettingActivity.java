/*
 * Settings screen for the current temple. It posts the saved temple id and access token to fetch
 * the temple's info, and TempleSettingLoadCallback handles the reply. The info appears as five
 * tappable rows: address, introduction, website, contacts and home image. Each row opens
 * TempleSettingItemDetailActivity with its label, its current content and a type from 1 to 5 that
 * also serves as the request code. When that screen returns result code 200, onActivityResult
 * writes the returned content into the matching row.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.manage.TempleInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>Package:com.seltaria.androidapp.activitys</p>
 * <p>Class:TempleSettingActivity</p>
 */
public class TempleSettingActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    private String accessToken;
    private String templeId;
    private RelativeLayout backLayout;
    private TextView titleText;

    private TextView addressLabel;
    private LinearLayout addressLayout;
    TextView addressText;

    private TextView introLabel;
    private LinearLayout introLayout;
    TextView introText;

    private TextView websiteLabel;
    private LinearLayout websiteLayout;
    TextView websiteText;

    private TextView contactsLabel;
    private LinearLayout contactsLayout;
    TextView contactsText;

    private TextView homeImgLabel;
    private LinearLayout homeImgLayout;
    ImageView homeImageView;

    TempleInfo templeInfo;
    /**
     * The image row has no text to read, so its URL is kept here. It is sent as the content for
     * type 5 and replaced when that edit comes back.
     */
    String homeImageUrl;


    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_setting);
        context = TempleSettingActivity.this;
        findViews();
        initViews();
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_head_view_back);
        titleText = (TextView) findViewById(R.id.tv_head_view_title);
        addressLabel = (TextView) findViewById(R.id.tv_item_temple_address);
        addressLayout = (LinearLayout) findViewById(R.id.ll_item_temple_address);
        addressText = (TextView) findViewById(R.id.tv_temple_address);
        introLabel = (TextView) findViewById(R.id.tv_item_temple_intro);
        introLayout = (LinearLayout) findViewById(R.id.ll_item_temple_intro);
        introText = (TextView) findViewById(R.id.tv_temple_intro);
        websiteLabel = (TextView) findViewById(R.id.tv_item_website);
        websiteLayout = (LinearLayout) findViewById(R.id.ll_item_website);
        websiteText = (TextView) findViewById(R.id.tv_website);
        contactsLabel = (TextView) findViewById(R.id.tv_item_contacts);
        contactsLayout = (LinearLayout) findViewById(R.id.ll_item_contacts);
        contactsText = (TextView) findViewById(R.id.tv_contacts);
        homeImgLabel = (TextView) findViewById(R.id.tv_item_homeimg);
        homeImgLayout = (LinearLayout) findViewById(R.id.ll_item_homeimg);
        homeImageView = (ImageView) findViewById(R.id.iv_homeimg);

        backLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        homeImgLayout.setOnClickListener(this);
    }

    private void initViews() {
        loadTempleInfo();

    }


    /**
     * 加载寺庙信息
     */
    private void loadTempleInfo() {
        // The temple id and token are read from the user_info preferences each time info is loaded
        // and stored in fields. The reply is then left to the callback, which receives this
        // activity.
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
            templeId = sp.getString("templeId", null);
            accessToken = sp.getString("access_token", null);
            //请求网络
            RequestParams params = new RequestParams();
            params.put("templeid", templeId);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.POST, context, "http://api.app-server.example/v1_master/Setup/temple_info",
                    params, new TempleSettingLoadCallback(this));
        } else {
            // When offline, all five rows are hidden, so no row can open the detail screen without
            // loaded content, and a timed warning is shown.
            addressLayout.setVisibility(View.GONE);
            introLayout.setVisibility(View.GONE);
            websiteLayout.setVisibility(View.GONE);
            contactsLayout.setVisibility(View.GONE);
            homeImgLayout.setVisibility(View.GONE);
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);

        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_head_view_back:
                TempleSettingActivity.this.finish();
                break;
            case R.id.ll_item_temple_address:
                // Each row sends its label as the title and its current text as the content. Type
                // and request code are the same number so onActivityResult can map the reply back
                // to the row.
                Intent intent1 = new Intent(context, TempleSettingItemDetailActivity.class);
                intent1.putExtra("title", addressLabel.getText());
                intent1.putExtra("content", addressText.getText());
                intent1.putExtra("type", 1);
                startActivityForResult(intent1, 1);
                break;
            case R.id.ll_item_temple_intro:
                Intent intent2 = new Intent(context, TempleSettingItemDetailActivity.class);
                intent2.putExtra("title", introLabel.getText());
                intent2.putExtra("content", introText.getText());
                intent2.putExtra("type", 2);
                startActivityForResult(intent2, 2);
                break;
            case R.id.ll_item_website:
                Intent intent3 = new Intent(context, TempleSettingItemDetailActivity.class);
                intent3.putExtra("title", websiteLabel.getText());
                intent3.putExtra("content", websiteText.getText());
                intent3.putExtra("type", 3);
                startActivityForResult(intent3, 3);
                break;
            case R.id.ll_item_contacts:
                Intent intent4 = new Intent(context, TempleSettingItemDetailActivity.class);
                intent4.putExtra("title", contactsLabel.getText());
                intent4.putExtra("content", contactsText.getText());
                intent4.putExtra("type", 4);
                startActivityForResult(intent4, 4);
                break;
            case R.id.ll_item_homeimg:
                Intent intent5 = new Intent(context, TempleSettingItemDetailActivity.class);
                intent5.putExtra("title", homeImgLabel.getText());
                // The image row sends its stored URL rather than any view text.
                intent5.putExtra("content", homeImageUrl);
                intent5.putExtra("type", 5);
                startActivityForResult(intent5, 5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 updates a row. Any other result, including a cancel, leaves the
        // screen as it was. The "changeContent" extra is read only in the 200 case.
        switch (resultCode) {
            case 200:
                String content = data.getStringExtra("changeContent");
                switch (requestCode) {
                    case 1:
                        addressText.setText(content);
                        break;
                    case 2:
                        introText.setText(content);
                        break;
                    case 3:
                        websiteText.setText(content);
                        break;
                    case 4:
                        contactsText.setText(content);
                        break;
                    case 5:
                        // The URL is stored before the image loads, so a later tap on the row
                        // sends the new address.
                        homeImageUrl = content;
                        loadImageSized(homeImageView, content, 0f, 200f, ImageOptions.defaultOptions);
                        break;
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page-start and resume analytics calls, paired with the page-end and pause calls in
        // onPause.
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
        // Outstanding requests tied to this activity are cancelled once the superclass teardown
        // has run.
        HttpHelper.cancelRequests(this, true);
    }

}
