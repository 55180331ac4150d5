/*
 * Moves the account's phone binding from the stored number to a new one. The old number is read
 * from the "user_info" preferences and shown. The user enters a code for that number, picks a
 * country code, types the new number and requests a code for it, which starts a 60-second
 * countdown driven by handler message 1. Submit checks that both codes are digits and posts the
 * old number, the new number, both codes and the token to the change endpoint. Message 2 closes
 * the screen.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter.StringArrayAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class ChangeBindPhoneActivity extends BaseFrameActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText oldCodeEdit;
    private EditText newPhoneEdit;
    private EditText newCodeEdit;
    private TextView sendCodeView;

    /**
     * Read once from the "phone" preference in setUpViews, with an empty string when it is absent.
     */
    private String oldPhone;
    /**
     * Set only by the send-code tap, so the change request carries the number the new code was
     * sent to.
     */
    String newPhone;
    private int countdown;

    private TextView countryCodeView;
    private TextView countryNameView;
    private PopupWindow countryPopup;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_change_bindphone);
        setUpViews();
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 1:
                countdown--;
                // Example: the first tick arrives one second after the tap and shows 59; the
                // sixtieth tick reaches 0, restores the grey-to-normal colour and re-enables the
                // button.
                if (countdown == 0) {
                    sendCodeView.setEnabled(true);
                    sendCodeView.setTextColor(getResources().getColor(R.color.color_666));
                    sendCodeView.setText(getString(R.string.click_to_send_code));
                } else {
                    sendCodeView.setText(getString(R.string.left_second_send_again, countdown + ""));
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
            case 2:
                finish();
                break;
            default:
                break;
        }
    }

    private void setUpViews() {
        // The old number comes from preferences, not from an intent extra, so it reflects whatever
        // the app last stored under "phone".
        SharedPreferences userPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        oldPhone = userPreferences.getString("phone", "");
        TextView oldPhoneView = (TextView) findViewById(R.id.bind_phone);
        oldPhoneView.setText(oldPhone);
        oldCodeEdit = (EditText) findViewById(R.id.code_yanzhengma_old);
        newPhoneEdit = (EditText) findViewById(R.id.bind_phone_edit);
        newCodeEdit = (EditText) findViewById(R.id.code_yanzhengma);
        sendCodeView = (TextView) findViewById(R.id.bind_phone_code);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.set_password_finish).setOnClickListener(this);
        findViewById(R.id.back_rl).setOnClickListener(this);
        countryCodeView = (TextView) findViewById(R.id.iv_phone);
        countryNameView = (TextView) findViewById(R.id.textView);
        countryNameView.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView:
                countryCodeView.performClick();
                break;
            case R.id.iv_phone:
                showCountryPopup(v);
                break;
            case R.id.item_parent:
                dismissCountryPopup();
                break;
            // The old code is checked before the new one, so only the first failing field gets a
            // warning. The number field is not checked here.
            case R.id.set_password_finish:
                String oldCode = oldCodeEdit.getText().toString().trim();
                String code = newCodeEdit.getText().toString().trim();
                if (!AppUtils.isDigits(oldCode)) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.former_code_error), 1.0);
                } else if (!AppUtils.isDigits(code)) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.new_phone_code_error), 1.0);
                } else {
                    changeBindPhone(oldCode, code);
                }
                break;
            case R.id.back_rl:
                KeyboardUtils.hideSoftInputFromActivity(this);
                finish();
                break;
            // Unlike BindPhoneActivity, this screen sets countdown itself, because its
            // sendVerifyCode does not, and it delays the first tick by one second. Type 3 is
            // requested for the new number.
            case R.id.bind_phone_code:
                newPhone = newPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newPhone)) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.input_new_phone_no), 1.0);
                } else {
                    countdown = 60;
                    sendCodeView.setEnabled(false);
                    sendCodeView.setTextColor(getResources().getColor(R.color.color_999));
                    sendVerifyCode(newPhone, 3);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * This uses the same placement rules as the list. Example: with a frame bottom of 1850, a view
     * at y 1400 lies in the lower half (above 925), so the list is pinned to the bottom with a
     * bottom margin of 450 and a top margin of 40dp.
     */
    private void showCountryPopup(View view) {
        if (countryPopup == null) {
            int[] location = new int[2];

            view.getLocationOnScreen(location);
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int mTop = rect.top;
            int mBottom = rect.bottom;
            int halfScreen = mBottom / 2;
            int overTop = 0;
            if ((location[1]) > halfScreen) {
                overTop = 1;
            } else {
                overTop = 0;
                halfScreen = halfScreen + location[1] + view.getHeight() - mTop;
            }
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = layoutInflater.inflate(R.layout.popwindow_vercode_view,
                    null);
            countryPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popView.findViewById(R.id.item_parent).setOnClickListener(this);
            RelativeLayout mesRelativeLayout = (RelativeLayout) popView.findViewById(R.id.parentPanel);
            if (overTop == 0) {//说明要在下面显示
                mesRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, halfScreen));
            }
            LinearLayout parent = (LinearLayout) popView.findViewById(R.id.parent);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(activity, 150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);//定义一个LayoutParams

            if (overTop != 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(location[0], DensityUtils.dip2px(activity, 40.0F), 0, mBottom - location[1]);
            } else {
                params.setMargins(location[0], location[1] + view.getHeight() - mTop, 0, 0);
            }
            parent.setLayoutParams(params);

            ListView moreView = (ListView) popView.findViewById(R.id.listview);
            String[] strings = activity.getResources().getStringArray(R.array.ver_code);
            StringArrayAdapter adapter = new StringArrayAdapter(this, strings);
            moreView.setAdapter(adapter);
            moreView.setOnItemClickListener(this);
        }
        countryPopup.setFocusable(true);
        countryPopup.setOutsideTouchable(true);
        countryPopup.setBackgroundDrawable(new BitmapDrawable());
        countryPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof String) {
            String entry = (String) item;
            String countryCode = entry.substring(entry.indexOf("+"));
            String countryName = entry.substring(0, entry.indexOf(":"));
            if (null != countryCodeView) {
                countryCodeView.setText(countryCode);
            }
            if (null != countryNameView) {
                countryNameView.setText(countryName);
            }
        }
        dismissCountryPopup();
    }

    private void dismissCountryPopup() {
        // Does nothing when the popup has not been built yet.
        if (null != countryPopup) {
            countryPopup.dismiss();
        }
    }

    /**
     * "vcode" carries the code typed for the old number and "update_vcode" the code for the new
     * one. The country code is sent without its first character. An empty token or no network
     * stops the request with a warning.
     */
    private void changeBindPhone(String oldCode, String newCode) {
        SharedPreferences userPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = userPreferences.getString("access_token", "");
        if (TextUtils.isEmpty(accessToken) || !NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("update_vcode", newCode);
        params.put("vcode", oldCode);
        params.put("access_token", accessToken);
        params.put("mobile", newPhone);
        params.put("old_mobile", oldPhone);
        params.put("countrycode", countryCodeView.getText().toString().substring(1));
        HttpHelper.request(HttpMethod.POST, this, "https://api.shrine-service.example/wallet/userinfo/change_bind_mobile", params, new ChangePhoneCallback(this));
    }

    /**
     * A type of 0 returns without a request; this screen only passes 3.
     */
    private void sendVerifyCode(String newPhone, int type) {
        if (type == 0) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("mobile", newPhone);
        params.put("countrycode", countryCodeView.getText().toString().substring(1));
        HttpHelper.request(HttpMethod.POST, this, "https://api.shrine-service.example/v6_international/Login/sendCaptcha", params, new ChangePhoneSendCodeCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired with onPause, keyed by the simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }
}
