/*
 * Shows the user's temple and personal wallet totals and opens the matching wallet screen when
 * either row is tapped. initPage first binds the views and click listeners, then requests the
 * totals. The POST is sent only when the network is up and a stored access token exists, and its
 * response goes to WalletInfoCallback. Otherwise no request is made and the amounts stay as the
 * layout sets them.
 */
package com.seltaria.androidapp.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.templeWallet.TempleWalletActivity;
import com.seltaria.androidapp.rongyun.activitys.PersonalWalletActivity;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

public class WalletActivity extends BaseFrameActivity implements View.OnClickListener {

    private Context context;
    private RelativeLayout templeWalletLayout,personalWalletLayout;//寺院钱包，个人钱包
    TextView personalWalletMoney,templeWalletMoney;

    @Override
    protected void initPage(Bundle paramBundle) {
        setContentLayout(R.layout.activity_wallet);
        // context must be set before any click, because onClick builds its intents from it.
        context = this;
        findViews();
        initViews();
    }


    private void findViews() {
        findViewById(R.id.back_rl).setOnClickListener(this);
        templeWalletLayout = findViewById(R.id.temple_wallet_rl);
        templeWalletLayout.setOnClickListener(this);
        templeWalletMoney = findViewById(R.id.tv_temple_wallet_money);
        personalWalletLayout = findViewById(R.id.personal_wallet_rl);
        personalWalletMoney = findViewById(R.id.tv_personal_wallet_money);
        personalWalletLayout.setOnClickListener(this);
    }

    private void initViews() {
        loadWalletTotals();
    }

    private void loadWalletTotals() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            SharedPreferences sp = getSharedPreferences("user_info",Activity.MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);
            // An empty or missing token skips the request silently, with no warning shown.
            if (!TextUtils.isEmpty(accessToken) ) {
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                HttpHelper.request(HttpMethod.POST, this, "https://api.shrine.example/wallet/userinfo/total_money_new", params,
                        new WalletInfoCallback(this));
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // Each wallet row opens its own activity, while the back row closes this screen.
        switch (view.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.temple_wallet_rl:
                startActivity(new Intent(context, TempleWalletActivity.class));
                break;
            case R.id.personal_wallet_rl:
                startActivity(new Intent(context, PersonalWalletActivity.class));
                break;
            default:
                break;
        }
    }

}
