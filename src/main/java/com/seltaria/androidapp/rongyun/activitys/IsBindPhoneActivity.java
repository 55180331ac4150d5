/*
 * Shows the phone number bound to the account and lets the user change or unbind it. The number
 * and country code are read from the user_info preferences on every resume. Changing goes through
 * a confirm dialog that posts a captcha request of type 14. Unbinding opens a full-screen popup
 * whose camera_btn option shows a dialog worded by how many logins are bound. Confirming that
 * dialog opens CodeActivity with isChangeBind set to "2".
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.ActivityStack;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.ConfirmDialog.ConfirmListener;
import com.seltaria.androidapp.view.ConfirmDialog.OnLeftButtonListener;
import com.umeng.analytics.MobclickAgent;

public class IsBindPhoneActivity extends BaseFrameActivity implements View.OnClickListener, OnLeftButtonListener, ConfirmListener {
    private TextView phoneTextView;
    String phone;
    private String countryCode;
    private PopupWindow popupWindow;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_isbind_phone);
        findViews();
        // Registers this screen with ActivityStack.
        ActivityStack.getInstance().addActivity(IsBindPhoneActivity.this);
    }

    private void findViews() {
        phoneTextView = (TextView) this.findViewById(R.id.isbind_phone);
        this.findViewById(R.id.change_bind_phone).setOnClickListener(this);
        this.findViewById(R.id.isbind_not).setOnClickListener(this);
        this.findViewById(R.id.back_rl).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass()
                .getSimpleName());
        MobclickAgent.onResume(this);
        // Read again on every resume, so the number shown is current after returning from another
        // screen. The country code falls back to "86" when none is stored.
        SharedPreferences bindingsp = this.getSharedPreferences("user_info", MODE_PRIVATE);
        phone = bindingsp.getString("phone", "");
        countryCode = bindingsp.getString("countrycode","86");
        phoneTextView.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.change_bind_phone:
                confirmChangePhone();
                break;
            case R.id.isbind_not:
                showPopupWindow(v);
                break;
            // Both dismiss controls in the popup only close it.
            case R.id.rl_add_photo://手机取消解绑
            case R.id.cancle_user_icon://取消解绑
                dismissPopup();
                break;
            // camera_btn is the unbind option in the popup.
            case R.id.camera_btn:
                dismissPopup();
                SharedPreferences bindingsp = this.getSharedPreferences("user_info", MODE_PRIVATE);
                String openId = bindingsp.getString("openid", "");

                // Counts bound logins: a stored phone gives 1 and a stored openid adds 1. Phone
                // plus openid gives 2 and the all-hint text; anything less gives the one-hint
                // text.
                int bindCount = 0;
                if(!TextUtils.isEmpty(phone)) {
                    bindCount = 1;
                }
                if (!TextUtils.isEmpty(openId)) {
                    bindCount++;
                }

                if(bindCount<2) {
                    showUnbindDialog(getString(R.string.cancel_froeign_one_hint, getString(R.string.mobile_phone)));
                }else if(bindCount>1){
                    showUnbindDialog(getString(R.string.cancel_froeign_all_hint, getString(R.string.mobile_phone)));
                }
                break;
            default:
                break;
        }
    }

    private void confirmChangePhone() {
        ConfirmDialog paydialog = new ConfirmDialog(this);
        paydialog.setTitle(getString(R.string.change_phone_title));
        // The message template is filled with the current phone number.
        paydialog.setTexts(String.format(getString(R.string.change_phone_message), phone), getString(R.string.app_cancel), getString(R.string.change_phone_right));
        paydialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // Sends a captcha to the displayed phone with type 14.
                sendCaptcha(phone, 14);
            }
        });
        paydialog.show();
    }

    /**
     * Type 0 sends nothing. Otherwise it posts type, mobile and the country code read in onResume,
     * and the reply goes to SendCodeCallback.
     */
    void sendCaptcha(String phone, int type) {
        if (type == 0)
            return;
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("mobile", phone);
        params.put("countrycode",countryCode);

        HttpHelper.request(HttpMethod.POST, this, "http://api.app-service.example/v6_international/Login/sendCaptcha", params, new SendCodeCallback(this));
    }

    private void showUnbindDialog(String text) {
        // Used for both unbind texts; the activity itself handles both of its buttons through
        // onLeftButton and onConfirm.
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.signin_dialog);
        dialog.setOnLeftButtonListener(this);
        dialog.setConfirmListener(this);
        dialog.setTexts(text, getString(R.string.cancel), getString(R.string.continueunbind));
        dialog.show();
    }

    @Override
    public void onLeftButton(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * Confirming the unbind dialog opens CodeActivity flagged with isChangeBind "2".
     */
    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(IsBindPhoneActivity.this, CodeActivity.class);
        intent.putExtra("isChangeBind", "2");
        startActivity(intent);
    }

    private void showPopupWindow(View v) {
        // The popup and its click listeners are built once and reused on later shows.
        if (popupWindow == null) {
            //父弹出窗体的布局文件
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popView = inflater.inflate(R.layout.popwindow_bind_phone, null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            popView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            popView.findViewById(R.id.camera_btn).setOnClickListener(this);
            popView.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets the focusable popup close on outside taps.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }


    /*
    * 关闭popwindow
    * */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass()
                .getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding HttpHelper requests made with this activity, such as a pending
        // captcha request.
        HttpHelper.cancelRequests(this, true);
    }
}
