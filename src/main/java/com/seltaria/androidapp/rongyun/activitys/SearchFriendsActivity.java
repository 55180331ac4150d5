/*
 * Lets the signed-in user find other users. It loads the login fields from the "user_info"
 * preferences, wires the back, scan, contacts and QR rows, and sets up a one-column result list
 * inside an XRefreshView that allows pull-to-load but not pull-to-refresh. searchFriends sends one
 * paged GET request built from the searchText, page and accessToken fields and hands the reply to
 * SearchResultCallback. It takes no arguments, so the query and page must already be stored in
 * those fields when it runs. showQrCode encodes a link built from userId and shows it in a
 * full-screen popup that is built on first use, and onDestroy cancels HttpHelper requests for this
 * activity.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.adapter.SearchFriendsAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.zxing.activity.CaptureActivity;
import com.seltaria.androidapp.zxing.encoding.QrCodeEncoder;
import com.umeng.analytics.MobclickAgent;

public class SearchFriendsActivity extends BaseFrameActivity implements View.OnClickListener {
    /**
     * Read once from preferences and null when no login is stored; in that case showQrCode skips
     * encoding and shows the failure message.
     */
    private String userId;
    LinearLayout contactsParent;
    LinearLayout searchParent;
    /**
     * Built on the first successful showQrCode call and reused afterwards, so later calls show the
     * same content view again.
     */
    private PopupWindow qrPopup;
    private String avatar;
    private String realName;
    private String accessToken;
    SearchFriendsAdapter searchAdapter;
    XRefreshView refreshView;
    private EditText searchEditText;
    /**
     * Query text sent as "search"; searchFriends refuses to run while it is null or empty.
     */
    String searchText;
    LinearLayout emptyResultLayout;
    /**
     * Page index sent as "page"; initPage starts it at 1.
     */
    int page;

    /**
     * Sets the content layout before readLoginAndSetUpViews, since every findViewById there needs
     * the inflated views.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_search_friends);
        page = 1;
        readLoginAndSetUpViews();
    }

    private void readLoginAndSetUpViews() {
        // Each key defaults to null, so a missing login leaves the matching field null instead of
        // failing.
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        accessToken = sharedPreferences.getString("access_token", null);
        realName = sharedPreferences.getString("realname", null);
        userId = sharedPreferences.getString("userid", null);
        avatar = sharedPreferences.getString("avatar", null);
        findViewById(R.id.comment_back_rl).setOnClickListener(this);
        emptyResultLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        contactsParent = (LinearLayout) findViewById(R.id.tongxunlu_parent);
        contactsParent.setOnClickListener(this);
        searchParent = (LinearLayout) findViewById(R.id.search_parent);
        searchParent.setOnClickListener(this);
        ((TextView) findViewById(R.id.search_erweima)).setText(getString(R.string.my_nickname_is, realName));
        findViewById(R.id.search_erweima_parent).setOnClickListener(this);
        searchAdapter = new SearchFriendsAdapter(this);
        RecyclerView searchRecycler = (RecyclerView) findViewById(R.id.search_recycler);
        // A GridLayoutManager with a span count of 1 lays the results out as a single column.
        searchRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        // Nested scrolling is off so scrolling is left to the surrounding XRefreshView.
        searchRecycler.setNestedScrollingEnabled(false);
        searchRecycler.setAdapter(searchAdapter);
        refreshView = (XRefreshView) findViewById(R.id.search_xrefresh);
        // Only load-more is enabled, so a further page is reached by pulling up at the bottom and
        // never by pulling down.
        refreshView.setPullLoadEnable(true);
        refreshView.setPullRefreshEnable(false);
        refreshView.setXRefreshViewListener(new RefreshLoadMoreListener(this));
        searchEditText = (EditText) findViewById(R.id.search_edit);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Runs one search request for searchText at the current page. Each early exit calls
     * refreshView.stopLoadMore() so a pending load-more is ended and does not stay stuck.
     */
    final void searchFriends() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1d);
            refreshView.stopLoadMore();
            return;
        }
        if (TextUtils.isEmpty(searchText)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.search_content_is_empty), 1.5d);
            refreshView.stopLoadMore();
            return;
        }
        // A missing token ends the search silently, with no snackbar, unlike the two checks above.
        if (TextUtils.isEmpty(accessToken)) {
            refreshView.stopLoadMore();
            return;
        }
        showLoadingMessage(getString(R.string.searching));
        RequestParams params = new RequestParams();
        // Page and limit together select one block of at most 20 results; search and access_token
        // carry the query and the login.
        params.put("page", page);
        params.put("limit", 20);
        params.put("search", searchText);
        params.put("access_token", accessToken);
        // The same activity passed here is what onDestroy later hands to cancelRequests.
        HttpHelper.request(HttpMethod.GET, this, "http://api.social.example/rongcloud/userinfo/search_friend", params, new SearchResultCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_rl:
                finish();
                break;
            // This id belongs to the popup's content view, whose click listener is set in
            // showQrCode, so tapping the popup closes it.
            case R.id.activity_erweima:
                dismissQrPopup();
                break;
            case R.id.search_erweima_parent:
                // The keyboard is hidden first so it is not left open behind the popup.
                KeyboardUtils.hideSoftInputFromActivity(this);
                showQrCode(v);
                break;
            case R.id.search_parent:
                startActivity(new Intent(SearchFriendsActivity.this, CaptureActivity.class));
                break;
            case R.id.tongxunlu_parent:
                startActivity(new Intent(SearchFriendsActivity.this, ContactsContractActivity.class));
                break;
        }
    }

    /**
     * With no userId, qrCode stays null and the else branch shows the failure snackbar; a
     * WriterException shows the same message and returns at once.
     */
    private void showQrCode(View v) {
        Bitmap qrCode = null;
        if (!TextUtils.isEmpty(userId)) {
            // userId fills both path segments after "id/", e.g. userId "42" gives H5_BASE_URL +
            // "user/page/id/42/42".
            String qrCodeUrl = ApiConfig.H5_BASE_URL + "user/page/id/" + userId + "/" + userId;
            try {
                // The size is 300dp converted to pixels for this screen's density.
                qrCode = QrCodeEncoder.encode(qrCodeUrl, DensityUtils.dip2px(this, 300f));
            } catch (WriterException e) {
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.generate_qrcode_fail), 1d);
                return;
            }
        }
        if (qrCode != null) {
            // Name, avatar and bitmap are set only while the popup is first built; later calls
            // reuse those views as first filled, so the bitmap encoded on a later call is not
            // displayed.
            if (qrPopup == null) {
                View popupView = ((LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_erweima_layout, null);
                qrPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                qrPopup.setAnimationStyle(R.style.popwin_anim_style);
                RoundImageView erweimaImage = (RoundImageView) popupView.findViewById(R.id.erweima_image);
                ImageView erweimaPic = (ImageView) popupView.findViewById(R.id.erweima_image_pic);
                TextView erweimaName = (TextView) popupView.findViewById(R.id.erweima_name);
                TextView erweimaIntegral = (TextView) popupView.findViewById(R.id.erweima_integral);
                erweimaName.setText(realName);
                // The field itself is rewritten: a relative path such as "a/b.png" becomes
                // IMAGE_BASE_URL + "a/b.png" and then starts with "http", so it is not prefixed
                // again; null or empty becomes "".
                if (TextUtils.isEmpty(avatar)) {
                    avatar = "";
                } else if (!avatar.startsWith("http")) {
                    avatar = ApiConfig.IMAGE_BASE_URL + avatar;
                }
                ImageLoader.getInstance().displayImage(avatar, erweimaImage, ImageOptions.avatarOptions);
                erweimaPic.setImageBitmap(qrCode);
                popupView.findViewById(R.id.activity_erweima).setOnClickListener(this);
            }
            qrPopup.setFocusable(true);
            qrPopup.setOutsideTouchable(true);
            // A non-null background together with focusable and outside-touchable lets a touch
            // outside the popup or the Back key dismiss it.
            qrPopup.setBackgroundDrawable(new BitmapDrawable());
            qrPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.generate_qrcode_fail), 1d);
        }
    }

    private void dismissQrPopup() {
        if (qrPopup != null) {
            qrPopup.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking under the simple class name, paired with onPageEnd and onPause in onPause.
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
