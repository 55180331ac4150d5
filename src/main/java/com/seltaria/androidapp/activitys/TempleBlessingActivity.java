/*
 * Shows the blessings left for one temple in a paged list, 10 per page. The list's header holds
 * the blessing label and a button that slides in a text input, and sending posts the text with the
 * user's stored details. The temple id and name come from the "templeid" and "temple_name" intent
 * extras. Reply handling is split across helpers: list replies go to TempleBlessingListCallback,
 * pull gestures to TempleBlessingRefreshListener, submit replies to TempleBlessingSubmitCallback,
 * and delayed message 3 to TempleBlessingHandler. initPage calls findViews before
 * showTempleAndLoadBlessings, because the latter writes to header views and starts a load that
 * needs them set up.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.TempleBlessingAdapter;
import com.seltaria.androidapp.bean.monk.BlessingInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.IpAddressUtils;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 寺院祈福界面
 */
public class TempleBlessingActivity extends BaseFrameActivity implements View.OnClickListener {

    TempleBlessingAdapter adapter;
    RecyclerView recyclerView;
    RelativeLayout blessingLayout;
    XRefreshView refreshView;
    /**
     * Set to this in initPage. Used as the Context for preferences, snackbars and requests.
     */
    Context context;
    BlessingInfo blessingInfo;
    /**
     * Built when the field is set up. Message 3 is queued 2 s after view setup and 1.5 s after an
     * offline load attempt; what it does is up to TempleBlessingHandler.
     */
    Handler handler = new TempleBlessingHandler(TempleBlessingActivity.this);

    private TextView templeNameView;
    private TextView blessingView;
    private String templeId;
    private Button blessingButton;
    private String templeName;
    private LinearLayout blessingInputLayout;
    private EditText blessingInput;
    private Button sendButton;
    private RelativeLayout backLayout;
    /**
     * Page sent as "page" with each list request, starting at 1.
     */
    int pageIndex = 1;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_blessing);
        context = this;
        Intent intent = getIntent();
        // Either extra may be null. The name is shown as empty text, and the id is sent as is.
        templeId = intent.getStringExtra("templeid");
        templeName = intent.getStringExtra("temple_name");
        findViews();
        showTempleAndLoadBlessings();
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.temple_blessing_rv);
        adapter = new TempleBlessingAdapter(context);
        // The header is inflated by the adapter. The blessing label and button below are looked up
        // inside this header view, not in the activity layout.
        View adapterHeader = adapter.setHeaderLayout(R.layout.item_temple_blessing);
        // Queued before any load starts, so it fires about 2 s after the screen opens whatever the
        // load does.
        this.handler.sendEmptyMessageDelayed(3, 2000);
        // The refresh view must be set up here, before showTempleAndLoadBlessings starts the first
        // load that may use it.
        initRefreshView();
        backLayout = (RelativeLayout) findViewById(R.id.rl_temple_blessing_back);
        backLayout.setOnClickListener(this);
        this.templeNameView = (TextView) findViewById(R.id.tv_temple_name);
        // Found through adapterHeader, since the label lives in the list header.
        this.blessingView = (TextView) adapterHeader.findViewById(R.id.tv_temple_blessing);
        this.blessingButton = (Button) adapterHeader.findViewById(R.id.temple_blessing_btn);
        this.blessingButton.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        blessingLayout = (RelativeLayout)findViewById(R.id.blessing_rl);
        blessingInputLayout = (LinearLayout)findViewById(R.id.blessing_ll);
        // The full-screen blessing_rl layer works as a tap-to-dismiss backdrop for the input
        // panel.
        blessingLayout.setOnClickListener(this);
        blessingInput = (EditText)findViewById(R.id.blessing_et);
        sendButton = (Button) findViewById(R.id.blessing_content_send_btn);
        sendButton.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void showTempleAndLoadBlessings(){
        bindText(templeNameView, this.templeName, false);
        // When the locale_type resource is "1" or "3", the label is made one em wide, so its text
        // wraps about one character per line.
        if (getString(R.string.locale_type).equals("1") || getString(R.string.locale_type).equals("3")) {
            blessingView.setEms(1);
        }
        bindText(blessingView, getString(R.string.bless), true);
        // init=true, refresh=false marks the first load for the list callback.
        loadBlessings(true, false);
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new TempleBlessingRefreshListener(TempleBlessingActivity.this));
    }

    /**
     * The init and refresh flags are not used here and are only passed on to
     * TempleBlessingListCallback. Unlike the team screen, a null token is still sent.
     */
    void loadBlessings(boolean init, boolean refresh) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Loading is shown only when a request will actually be sent, so the offline branch
            // hides nothing.
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);
            RequestParams parameters = new RequestParams();
            parameters.put("access_token", accessToken);
            parameters.put("templeid", this.templeId);
            parameters.put("limit", 10);
            parameters.put("page", pageIndex);
            HttpHelper.request(HttpMethod.GET, context, "https://api.monastery.example/v5_user/user/wish", parameters, new TempleBlessingListCallback(this, init, refresh));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            // Offline, it warns and queues handler message 3 after 1.5 s instead of sending a
            // request.
            this.handler.sendEmptyMessageDelayed(3, 1500);
        }
    }

    private void bindText(TextView view, String text, boolean isT) {
        String shownText = text;
        // A null text becomes "" so setText never gets null. A missing temple name shows a blank
        // title.
        if (text == null) {
            shownText = "";
        }
        view.setText(shownText);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.rl_temple_blessing_back:
                this.finish();
                break;
            case R.id.temple_blessing_btn:
                // Shows the backdrop and focuses the input before the panel slides in.
                this.blessingLayout.setVisibility(View.VISIBLE);
                blessingInput.requestFocus();
                // Values are pixels on the Y axis: the panel moves from 800 above its place to 50
                // below it over 300 ms. fillAfter keeps it at the end position.
                Animation inputAnim = new TranslateAnimation(0, 0, -800, 50);
                inputAnim.setDuration(300);
                inputAnim.setFillAfter(true);
                this.blessingInputLayout.setAnimation(inputAnim);
                inputAnim.start();
                inputAnim.setAnimationListener(new ToggleInputAnimationListener(TempleBlessingActivity.this));
                break;
            case R.id.blessing_rl:
                // Tapping the backdrop hides it and toggles the soft keyboard with
                // HIDE_NOT_ALWAYS.
                this.blessingLayout.setVisibility(View.GONE);
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.blessing_content_send_btn:
                this.sendBlessing();
                break;
        }
    }


    /**
     * Order matters: submitBlessing reads the input text, so the input is cleared only afterwards.
     * It is cleared even when the submit was refused.
     */
    private void sendBlessing(){
        KeyboardUtils.hideSoftInput(this.blessingInput, TempleBlessingActivity.this);
        submitBlessing();
        this.blessingInput.setText("");
    }

    /**
     * Dims (alpha below 1) or restores the window behind the blessing input.
     */
    void setBackgroundAlpha(double alpha) {
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The double is cast to float. The attributes object has to be written back with
        // setAttributes for the new alpha to take effect.
        lp.alpha = (float) alpha;
        getWindow().setAttributes(lp);
    }

    private void submitBlessing(){
        // Token, user id and real name come from the same "user_info" preferences the list load
        // uses.
        SharedPreferences sp = TempleBlessingActivity.this.context.getSharedPreferences("user_info", MODE_PRIVATE);
        String accessToken = sp.getString("access_token", null);
        String userId = sp.getString("userid", null);
        String realName = sp.getString("realname", null);
        String content = this.blessingInput.getText().toString();
        // Empty content shows a prompt. A missing token or real name sends nothing and says the
        // blessing failed, as a refused send does; userId may still be null and is sent as is.
        if ((content == null) || (content.length() == 0)) {
            AppUtils.showWarningSnackbarTimed(context, TempleBlessingActivity.this.getString(R.string.input_bless_content), 1.0);
            return;
        } else if ((TextUtils.isEmpty(accessToken)) || (TextUtils.isEmpty(realName))) {
            AppUtils.showWarningSnackbarTimed(context, TempleBlessingActivity.this.getString(R.string.bless_failed), 1.0);
            return;
        }
        RequestParams parameters = new RequestParams();
        parameters.put("realname", realName);
        parameters.put("access_token", accessToken);
        parameters.put("userid", userId);
        // Along with the content, it sends the device IP, the address from LocationHelper's
        // current location, the temple id and a fixed "fromurl" value.
        parameters.put("ip", IpAddressUtils.getDeviceIpAddress(context));
        parameters.put("location", LocationHelper.getInstance().getLocationInfo().address);
        parameters.put("templeid", this.templeId);
        parameters.put("content", content);
        parameters.put("fromurl", "app/qf");
        HttpHelper.request(HttpMethod.POST, TempleBlessingActivity.this.context, "https://api.monastery.example/v3_user/temple/message", parameters, new TempleBlessingSubmitCallback(TempleBlessingActivity.this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending for this activity when it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
