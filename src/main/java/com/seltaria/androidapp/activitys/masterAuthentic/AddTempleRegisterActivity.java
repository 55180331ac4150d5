/*
 * Lets the user search for a temple by keyword and register with the one they pick. findViews
 * wires a RecyclerView to an AddTempleSearchAdapter with a header hint, and initViews hands the
 * search field's editor actions and text changes to listener objects that receive this activity.
 * Both search methods GET the temple search endpoint with the stored access token and the keyword,
 * and differ in whether they check the network and show a loading message. Picking a temple stores
 * it in selectedTemple and opens a full-screen confirm popup. Its positive button POSTs a
 * registration of type "cut" for that temple, so a temple must be selected before cancelRegister
 * runs.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter.AddTempleSearchAdapter;
import com.seltaria.androidapp.bean.mine.TempleRegisterSearchInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * Serves as its own click listener for the back area and both popup buttons, and as the adapter's
 * selection listener.
 */
public class AddTempleRegisterActivity extends BaseFrameActivity implements View.OnClickListener, AddTempleSearchAdapter.OnTempleSelectedListener {
    private RelativeLayout backLayout;
    private RecyclerView templeList;
    private View headView;
    private PopupWindow popupWindow;
    private Button negativeButton, positiveButton;
    private ClearEditText searchContent;
    TextView hintText;
    TempleRegisterSearchInfo searchInfo;
    String templeName = "";
    String templeCode = "";
    Context context;
    String keyword;
    AddTempleSearchAdapter adapter;
    private final int pageSize = 10;
    final int requestTimeout = 200;
    /**
     * Null until the adapter first reports a non-null selection; cancelRegister reads its temple
     * id.
     */
    TempleRegisterSearchInfo.ApiListBean selectedTemple;

    Handler searchHandler = new AddTempleSearchHandler(this);

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_add_temple_register);
        // Set before findViews, which passes context to the layout manager, the adapter and
        // View.inflate.
        context = this;
        findViews();
        // Runs after findViews because it writes to hintText and searchContent, which findViews
        // assigns.
        initViews();
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        searchContent = (ClearEditText) findViewById(R.id.search_content);
        templeList = (RecyclerView) findViewById(R.id.temple_rv);
        // Tells the RecyclerView that adapter content changes do not change its own size.
        templeList.setHasFixedSize(true);
        templeList.setLayoutManager(new LinearLayoutManager(context));
        templeList.setNestedScrollingEnabled(false);
        // The adapter is given the search field as well as the context.
        adapter = new AddTempleSearchAdapter(context, searchContent);
        adapter.setOnTempleSelectedListener(this);
        templeList.setAdapter(adapter);
        // Inflated without a parent, then set as the adapter's header; hintText lives inside this
        // header.
        headView = View.inflate(context, R.layout.headview_temple_register_search_view, null);
        hintText = (TextView) headView.findViewById(R.id.tv_hint_info);
        adapter.setHeaderView(headView);
    }

    private void initViews() {
        hintText.setText(getString(R.string.input_temple_name_hint));
        searchContent.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchContent.addTextChangedListener(new SearchTextWatcher(this));
    }

    private void searchTemple(String keyword) {
        // Returns before showLoadingMessage, so an offline attempt shows only the warning snackbar
        // and no loading message.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            return;
        }
        showLoadingMessage(getString(R.string.loading_data));
        RequestParams params = new RequestParams();
        // The token defaults to null when "user_info" has no "access_token" entry.
        SharedPreferences mySharedPreferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String accessToken = mySharedPreferences.getString("access_token", null);
        params.put("access_token", accessToken);
        params.put("keyword", keyword);
        // The callback receives the keyword along with the activity.
        HttpHelper.request(HttpMethod.GET, this, "https://api.app.example/v6_app/User/search_temple", params,
                new SearchTempleCallback(this, keyword));
    }

    /**
     * Sends the same request as searchTemple but skips the network check and loading message, and
     * uses the silent callback.
     */
    final void requestTemples(String query) {
        RequestParams params = new RequestParams();
        SharedPreferences mySharedPreferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String accessToken = mySharedPreferences.getString("access_token", null);
        params.put("access_token", accessToken);
        params.put("keyword", query);
        HttpHelper.request(HttpMethod.GET, this, "https://api.app.example/v6_app/User/search_temple", params,
                new SilentSearchTempleCallback(this, query));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.dialog_negative_btn:
                dismissPopup();
                break;
            case R.id.dialog_positive_btn:
                dismissPopup();
                // The popup is dismissed before the "cut" request is sent.
                cancelRegister("cut");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTempleSelected(TempleRegisterSearchInfo.ApiListBean info) {
        // A null selection is ignored: selectedTemple keeps its previous value and no popup opens.
        if (info != null) {
            selectedTemple = info;
            // backLayout only supplies the window that showAtLocation needs.
            showConfirmDialog(backLayout);
        }
    }

    private void cancelRegister(final String type) {
        RequestParams params = new RequestParams();
        SharedPreferences mySharedPreferences = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String access_token = mySharedPreferences.getString("access_token", null);
        String userid = mySharedPreferences.getString("userid", null);
        params.put("access_token", access_token);
        params.put("userid", userid);
        params.put("type", type);
        // Dereferences selectedTemple, which is set only in onTempleSelected before the popup that
        // leads here is shown.
        params.put("templeid", selectedTemple.getTempleId());
        HttpHelper.request(HttpMethod.POST, this, "https://api.app.example/v5_user/user/register_temple", params,
                new TempleChooseCallback(this));
    }

    /**
     * 显示弹窗
     */
    private void showConfirmDialog(View view) {
        // The popup and its buttons are built on the first call only; later calls reuse them with
        // the same listeners.
        if (popupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView = mLayoutInflater.inflate(R.layout.dialog_view_select_btn_layout, null);
            popupWindow = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            negativeButton = (Button) mView.findViewById(R.id.dialog_negative_btn);
            positiveButton = (Button) mView.findViewById(R.id.dialog_positive_btn);
            negativeButton.setOnClickListener(this);
            positiveButton.setOnClickListener(this);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centred horizontally, with a y offset of 50 pixels from the centre.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 50);
    }

    /**
     * 注销消失弹窗
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the simple class name, which onPageEnd in onPause reports again so the
        // two calls pair up.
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
        // Asks HttpHelper to cancel requests started with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }
}
