/*
 * Shows the intent's message both on the page and in a dialog that neither back nor an outside
 * touch can dismiss, so the user can only leave through OtherLoginDialogListener. logout posts the
 * stored access token, or an empty string if none is stored, to the logout endpoint, and
 * LogoutCallback handles the reply.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.MessageDialog;

/**
 * 描述：账号在其他设备登录的提示页，确认后退出登录
 */
public class OtherLoginActivity extends BaseActivity {

    /**
     * Set to this activity in initPage before the dialog is built from it.
     */
    Context context;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_other_login);
        context = this;
        String message = getIntent().getStringExtra("message");
        ((TextView) findViewById(R.id.tv_other_login_message)).setText(message);
        // A null message extra leaves both the page text and the dialog message empty of content.
        MessageDialog dialog = new MessageDialog(context, R.style.signin_dialog);
        dialog.setMessage(message);
        dialog.setActionListener(new OtherLoginDialogListener(this));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void logout() {
        String token = getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", "");
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        HttpHelper.request(HttpMethod.POST, this, "http://api.lotusapp.example/v6_lotusapp/login/logout", params, new LogoutCallback(this));
    }
}
