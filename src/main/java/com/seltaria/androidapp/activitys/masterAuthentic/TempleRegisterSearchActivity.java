/*
 * Lets the user search registered temples by keyword and pick one, or start registering a new
 * temple by name. searchTemple shows a loading state and warnings; searchTempleQuietly shows
 * neither. Both send the keyword and the stored access token to the same endpoint and load the
 * results into TempleRegisterSearchAdapter, below a header whose hint text reports an empty
 * search. Picking a row routes by its verification status to MasterAuthenticActivity, to
 * TempleRegisterInfoActivity prefilled from the row, or to a notice. The handler, watchers and
 * editor listener built here receive this activity and can reach its package-private fields.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.adapter.TempleRegisterSearchAdapter;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.mine.TempleRegisterSearchInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

public class TempleRegisterSearchActivity extends BaseActivity implements View.OnClickListener, TempleRegisterSearchAdapter.OnTempleSelectedListener {
    private RelativeLayout backButton;
    private ClearEditText searchEdit;
    private RecyclerView templeList;
    private PopupWindow popupWindow;
    Context context;
    /**
     * Holds the last parsed response from either search method; the response that arrives last
     * replaces it.
     */
    TempleRegisterSearchInfo searchInfo;
    final int maxLength = 200;
    String keyword = "";

    String lastQuery = "";
    String lastKeyword;
    Handler searchHandler = new TempleSearchHandler(this);

    TempleRegisterSearchAdapter adapter;
    View headerView;
    TextView hintView;

    /**
     * The row most recently picked in the list, read by openSelectedTemple.
     */
    TempleRegisterSearchInfo.ApiListBean selectedTemple;

    @Override
    protected void initPage(Bundle savedState) {
        setContentLayout(R.layout.activity_temple_register_search);
        context = this;
        findViews();
        initViews();
    }

    /**
     * 初始化View
     */
    private void findViews() {
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(this);
        RelativeLayout searchRightButton = (RelativeLayout) findViewById(R.id.search_rl_right);
        searchEdit = (ClearEditText) findViewById(R.id.search_content);
        templeList = (RecyclerView) findViewById(R.id.temple_rv);
        TextView searchHint = (TextView) findViewById(R.id.tv_search_temple);

        // The list tells RecyclerView that content changes do not change its own size, so updates
        // need no new layout pass of the parent.
        templeList.setHasFixedSize(true);
        templeList.setLayoutManager(new LinearLayoutManager(context));
        templeList.setNestedScrollingEnabled(false);
        adapter = new TempleRegisterSearchAdapter(context, searchEdit);
        adapter.setOnTempleSelectedListener(this);
        templeList.setAdapter(adapter);

        // The header is inflated without a parent and handed to the adapter. Its hint view shows
        // the no-result message, and its clicks reach the tv_hint_info case of onClick.
        headerView = View.inflate(context, R.layout.headview_temple_register_search_view, null);
        hintView = (TextView) headerView.findViewById(R.id.tv_hint_info);
        hintView.setOnClickListener(this);
        hintView.setClickable(false);
        adapter.setHeaderView(headerView);

        // Two text watchers are attached to the search box, this one and TempleKeywordWatcher in
        // initViews. Both run on every edit.
        searchEdit.addTextChangedListener(new SearchEditWatcher(this,searchHint,searchRightButton));
    }

    //加载侦听事件
    private void initViews() {
        // The keyboard action listener and the keyword watcher both get this activity, so they can
        // start searches on it.
        searchEdit.setOnEditorActionListener(new TempleSearchEditorActionListener(this));

        searchEdit.addTextChangedListener(new TempleKeywordWatcher(this));
    }

    void searchTemple(final String keyword) {
        // The keyboard is hidden before the network check, so it closes even when the search is
        // refused for lack of a connection.
        KeyboardUtils.hideSoftInputFromActivity(this);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1d);
            return;
        }
        showLoadingMessage(getString(R.string.loading_data));
        // The token comes from the "user_info" preferences and is null when no user is stored; it
        // is sent as it is.
        String token = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("access_token", null);
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("keyword", keyword);
        // The request is tied to this activity so that onDestroy can cancel it.
        HttpHelper.request(HttpMethod.GET, this, "https://api.app.example/v6_app/User/search_temple",
                params, new ResponseCallback2() {
                    @Override
                    public void onSuccess(int statusCode, String url, String response) {
                        Gson gson = new Gson();
                        searchInfo = gson.fromJson(response, TempleRegisterSearchInfo.class);

                        if (searchInfo != null && searchInfo.getCode() == 1) {
                            // The list is replaced by the results. An empty result empties it
                            // and updates the hint.
                            if (searchInfo.getApi_list().size() > 0) {
                                adapter.getDataList().clear();
                                adapter.setKeyword(keyword);
                                adapter.addItems(searchInfo.getApi_list());
                            } else {
                                adapter.clearData();
                                hintView.setText(getString(R.string.not_searched, keyword));
                            }
                        } else if (searchInfo != null && searchInfo.getCode() != 1) {
                            String msg = CodeMessage.getCodeMessage(searchInfo.getCode());
                            AppUtils.showWarningSnackbarTimed(context, msg, 1d);
                        }
                        // The loading state is cleared on both code branches and also when parsing
                        // yields null.
                        hideLoading();
                    }

                    @Override
                    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.loading_fails), 1d);
                        hideLoading();
                    }
                });
    }

    /**
     * Background variant: it does not hide the keyboard, check the network, show a loading state
     * or warn. Failures and non-1 codes are dropped. An empty result keeps the old rows and only
     * changes the hint.
     */
    final void searchTempleQuietly(final String keyword) {
        String token = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("access_token", null);
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("keyword", keyword);
        HttpHelper.request(HttpMethod.GET, this, "https://api.app.example/v6_app/User/search_temple",
                params, new ResponseCallback2() {
                    @Override
                    public void onSuccess(int statusCode, String url, String response) {
                        Gson gson = new Gson();
                        searchInfo = gson.fromJson(response, TempleRegisterSearchInfo.class);
                        if (searchInfo != null && searchInfo.getCode() == 1) {
                            if (searchInfo.getApi_list().size() > 0) {
                                adapter.getDataList().clear();
                                adapter.setKeyword(keyword);
                                adapter.addItems(searchInfo.getApi_list());
                            } else {
                                hintView.setText(getString(R.string.not_searched, keyword));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
                    }
                });
    }

    //点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.search_rl_right:
                // The right-side search button does nothing while the box is empty.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    KeyboardUtils.hideSoftInputFromActivity(this);
                    searchTemple(searchEdit.getText().toString());
                }
                break;
            // The hint and the popup's positive button both open the info screen with only the
            // typed name. That screen then prefills the name and derives its spelling.
            case R.id.tv_hint_info:
                // 跳转信息
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    Intent mapIntent = new Intent(context, TempleRegisterInfoActivity.class);
                    mapIntent.putExtra("templeName", searchEdit.getText().toString());
                    startActivity(mapIntent);
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_temple_name), 1d);
                }
                break;
            case R.id.popup_positive_btn:
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    Intent mapIntent = new Intent(context, TempleRegisterInfoActivity.class);
                    mapIntent.putExtra("templeName", searchEdit.getText().toString());
                    startActivity(mapIntent);
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_temple_name), 1d);
                }
                // The popup is dismissed whether or not a name was present, so an empty box closes
                // it after the warning.
                dismissPopup();
                break;
            case R.id.popup_negative_btn:
                // 关闭弹窗
                dismissPopup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTempleSelected(TempleRegisterSearchInfo.ApiListBean apiListBean) {
        // Null selections are ignored, so selectedTemple always holds a real row when
        // openSelectedTemple runs from here.
        if (apiListBean != null) {
            selectedTemple = apiListBean;
            openSelectedTemple();
        }
    }

    /**
     * 处理选中的寺院
     */
    private void openSelectedTemple() {
        // Even with a row picked, the search box must hold text; otherwise only a warning is
        // shown.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            Intent intent = new Intent(context, TempleRegisterInfoActivity.class);
            if (selectedTemple != null) {
                Gson gson = new Gson();
                String apiBean = gson.toJson(selectedTemple);
                intent.putExtra("apiListBean", apiBean);

                // The status is compared with "yes", "no" and "ing"; any other value does nothing.
                // The prefilled intent built above is used only for "no".
                if ((selectedTemple.getVerified_status()).equals("yes")) {

                    Intent intentTwo = new Intent(context, MasterAuthenticActivity.class);
                    // A verified temple skips registration and sends only its id to the
                    // authentication screen.
                    intentTwo.putExtra("templeId", selectedTemple.getTempleId());
                    startActivity(intentTwo);

                } else if ((selectedTemple.getVerified_status()).equals("no")) {

                    startActivity(intent);

                } else if ((selectedTemple.getVerified_status()).equals("ing")) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.temple_in_authentication), 1d);
                }

            } else {
                // Without a selected row, the typed name is sent instead, as with a click on the
                // hint.
                intent.putExtra("templeName", searchEdit.getText().toString());
                startActivity(intent);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_temple_name), 1d);
        }
    }

    /**
     * 显示弹窗
     */
    private void showPopup(View layout) {
        // 自定义布局
        if (popupWindow == null) {
            // The popup is built once and then reused; both of its buttons route to this
            // activity's onClick.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popupwindow_view_two_btn_layout, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.findViewById(R.id.popup_negative_btn).setOnClickListener(this);
            view.findViewById(R.id.popup_positive_btn).setOnClickListener(this);
        }
        // 设置焦点监听
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is centred over the window of the given view and offset by 50 on the y axis.
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 50);
    }

    /**
     * 取消mPopupWindow显示
     */
    private void dismissPopup() {
        // Does nothing when the popup was never created.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Cancels requests still running for this activity, so their callbacks do not touch the
        // adapter after the screen is gone.
        HttpHelper.cancelRequests(this, true);
    }

}
