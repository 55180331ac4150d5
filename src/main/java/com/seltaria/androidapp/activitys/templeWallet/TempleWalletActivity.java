/*
 * Shows the temple wallet summary. On start it POSTs the stored access token to the wallet index
 * endpoint and gives WalletBalanceCallback this activity. The helper methods turn raw amount
 * strings into two-decimal text, colour or highlight the amount, and put it in a given TextView.
 * onClick routes each control to one of four places: TemplePaymentHistoryActivity (tagged with
 * catagoryType "app", "account", "temple" or none, plus templePayType), the withdraw screen (only
 * when financePermits is "1"), a help WebView, or a withdrawal status request. walletMoney,
 * templePayType and balance are read at click time, so the extras carry whatever they hold then,
 * which is 0.0 or null if nothing has been assigned.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.TemplePaymentHistoryActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyMoneyActivity;
import com.seltaria.androidapp.bean.wallet.TempleWalletBalance;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.SpanHighlighter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.MessageDialog;
import com.seltaria.androidapp.view.textview.RunningTextView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

@SuppressWarnings("all")
public class TempleWalletActivity extends BaseFrameActivity implements View.OnClickListener {

    private RelativeLayout backLayout, carriedLayout, paymentRecordLayout;
    RunningTextView balanceView;
    TextView dividerView;
    Context context;
    TextView independentWithdrawView, independentClearedView, appFundraisingView,
            independentFundraisingView, otherIncomeView, canWithdrawalView, withdrawaledView,
            independentFundraisingHintView;
    LinearLayout independentFundraisingLayout;
    /**
     * walletMoney is sent as a double extra to MyMoneyActivity and is 0.0 until it is assigned.
     */
    double independentMoney, walletMoney;
    /**
     * This stays null until it is assigned, and onClick null-checks it before choosing between the
     * dialog and the help page.
     */
    TempleWalletBalance balance;
    /**
     * This is forwarded unchanged to every history screen; while it is unassigned the extra is
     * null.
     */
    String templePayType;
    RelativeLayout walletLayout;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_wallet);
        context = this;
        findViews();
        // initViews only sends the balance request, so the views must already be found when its
        // callback runs.
        initViews();
    }

    private void findViews() {
        //实例化控件
        backLayout = findViewById(R.id.rl_back);
        walletLayout = findViewById(R.id.temple_wallet_rl);
        carriedLayout = findViewById(R.id.wallet_carried);
        paymentRecordLayout = findViewById(R.id.wallet_paymentrecord);
        backLayout.setOnClickListener(this);
        carriedLayout.setOnClickListener(this);
        paymentRecordLayout.setOnClickListener(this);
        balanceView = findViewById(R.id.tv_balance);
        dividerView = findViewById(R.id.tv_divide_line);
        independentWithdrawView = findViewById(R.id.tv_independent_withdraw);
        independentClearedView = findViewById(R.id.tv_independent_have_already_cleared);
        appFundraisingView = findViewById(R.id.app_fundraising_tv);
        independentFundraisingView = findViewById(R.id.independent_temple_fundraising_tv);
        otherIncomeView = findViewById(R.id.other_income_tv);
        canWithdrawalView = findViewById(R.id.can_withdrawal);
        withdrawaledView = findViewById(R.id.withdrawaled);
        independentFundraisingHintView = findViewById(R.id.independent_temple_fundraising_hint_tv);

        // The layout and the hint text below both fall into the same onClick branch, so either one
        // opens the account history.
        findViewById(R.id.app_fundraising_ll).setOnClickListener(this);//app捐赠跳转
        independentFundraisingLayout
                = findViewById(R.id.independent_temple_fundraising_ll);//功德账户捐赠跳转
        independentFundraisingLayout.setOnClickListener(this);
        findViewById(R.id.other_income_ll).setOnClickListener(this);//其他收入跳转
        findViewById(R.id.withdrawal_hint_tv).setOnClickListener(this);//提现说明内容跳转
        canWithdrawalView.setOnClickListener(this);
        withdrawaledView.setOnClickListener(this);
        independentFundraisingHintView.setOnClickListener(this);
    }

    private void initViews() {
        requestWalletBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.wallet_carried://功德提现
                SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
                // If the flag is missing it defaults to "0". Only the exact string "1" opens the
                // withdraw screen; any other value, such as "0" or "true", shows the warning
                // snackbar.
                String financePermits = sp.getString("financePermits", "0");
                if (financePermits.equals("1")) {
                    Intent i = new Intent(context, MyMoneyActivity.class);
                    i.putExtra("walletMoney", walletMoney);
                    startActivity(i);
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.withdraw_no_financePermits), 1.0);
                }
                break;
            case R.id.wallet_paymentrecord://寺钱包支出记录
                Intent intentPaymentRecord = new Intent(context, TemplePaymentHistoryActivity.class);
                // Unlike the other history entries, this one puts no catagoryType extra.
                intentPaymentRecord.putExtra("templePayType", templePayType);
                startActivity(intentPaymentRecord);
                break;
            case R.id.app_fundraising_ll://app捐赠明细
                Intent intent = new Intent(context, TemplePaymentHistoryActivity.class);
                intent.putExtra("catagoryType", "app");
                intent.putExtra("templePayType", templePayType);
                startActivity(intent);
                break;
            case R.id.independent_temple_fundraising_ll://虚拟功德账户明细
            case R.id.independent_temple_fundraising_hint_tv:
                Intent intent2 = new Intent(context, TemplePaymentHistoryActivity.class);
                intent2.putExtra("catagoryType", "account");
                intent2.putExtra("templePayType", templePayType);
                startActivity(intent2);
                break;
            case R.id.other_income_ll://赠捐助
                // The dialog appears only when balance is set and its type is exactly
                // "independent". A null balance or any other type, such as "app", opens help page
                // 112 instead.
                if (balance != null && !TextUtils.isEmpty(balance.getType()) &&
                        "independent".equals(balance.getType())) {
                    showIndependentDialog(balance);
                } else {
                    Intent intent3 = new Intent(context, WebViewActivity.class);
                    intent3.putExtra("isShow", true);
                    intent3.putExtra("title", getString(R.string.other_income_declare));
                    intent3.putExtra("url", "http://shrine-app.example/user/help/answer/112");
                    startActivity(intent3);
                }
                break;
            case R.id.can_withdrawal:
                // This does not navigate straight away; it sends a status request, and what
                // happens next is up to WithdrawCheckCallback.
                requestWithdrawStatus();//跳转到提现审核界面
                break;
            case R.id.withdrawaled:
                Intent intentWithdrawaled = new Intent(context, TemplePaymentHistoryActivity.class);
                intentWithdrawaled.putExtra("catagoryType", "temple");
                intentWithdrawaled.putExtra("templePayType", templePayType);
                startActivity(intentWithdrawaled);
                break;
            case R.id.withdrawal_hint_tv://提现说明
                Intent intentTemp = new Intent(context, WebViewActivity.class);
                intentTemp.putExtra("isShow", true);
                intentTemp.putExtra("title", getString(R.string.donation_declare));
                intentTemp.putExtra(
                        "url", "http://shrine-app.example/user/help/answer/111");//寺钱包--捐赠说明
                startActivity(intentTemp);
                break;
            default:
                break;
        }
    }

    private void showIndependentDialog(TempleWalletBalance balance) {
        MessageDialog dialog = new MessageDialog(context, R.style.signin_dialog);
        dialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
        // The day value is joined directly to the hint text with no separator, so any spacing has
        // to come from the string resource.
        dialog.setMessage(balance.getIndependent_day() + getString(R.string.have_already_cleared_hint));
        dialog.setActionListener(new DismissDialogListener(this));
        dialog.show();
    }

    @SuppressWarnings("deprecation")
    private void requestWalletBalance() {
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        // The token defaults to "" here, while the other requests in this file default it to null.
        String access_token = sp.getString("access_token", "");
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // The response goes to WalletBalanceCallback, which holds this activity.
        HttpHelper.request(HttpMethod.POST, this, "https://api.shrine-app.example/wallet/temple/index_new", params, new WalletBalanceCallback(this));
    }

    /**
     * The amount is formatted, put into R.string.money, and then coloured and sized to 16dp over
     * characters 0 to the amount's length. For example, "12.5" becomes "12.50" and the spans cover
     * characters 0 to 5, so they mark the amount only when the resource text begins with it. An
     * empty or null input is shown as "0.00". The parameter hides the balanceView field.
     */
    void setSpannedMoney(String financeInfoBalance, TextView balanceView) {
        if (TextUtils.isEmpty(financeInfoBalance)) {
            financeInfoBalance = "0.00";
        }
        String rmb = getString(R.string.money, formatMoney(financeInfoBalance));
        SpannableString spannableString = new SpannableString(rmb);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                R.color.color_ad936b)), 0, formatMoney(financeInfoBalance).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(
                DensityUtils.dip2px(context, 16.0f)), 0, formatMoney(financeInfoBalance).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceView.setText(spannableString);
    }

    final void setCanExtractText(String balance, TextView view) {
        // A null or empty balance becomes "0.00". The formatted amount is then passed to
        // SpanHighlighter as the text to highlight inside the filled-in string.
        String savedBalance = TextUtils.isEmpty(balance) ? "0.00" : balance;
        String money = formatMoney(savedBalance);
        String text = getString(R.string.can_extract, money);
        view.setText(SpanHighlighter.highlight(text, new String[]{money}));
    }

    final void setExtractedText(String extractedBalance, TextView view) {
        String savedExtractedBalance = TextUtils.isEmpty(extractedBalance) ? "0.00" : extractedBalance;
        String money = formatMoney(savedExtractedBalance);
        // " ," is put in front of the resource text. The highlighting is the same as in
        // setCanExtractText.
        String text = " ," + getString(R.string.extracted, money);
        view.setText(SpanHighlighter.highlight(text, new String[]{money}));
    }

    final void setIndependentMoneyText(String independentBalance, TextView view) {
        String savedIndependentBalance = TextUtils.isEmpty(independentBalance) ? "0.00" : independentBalance;
        String money = formatMoney(savedIndependentBalance);
        String text = getString(R.string.independent_money, money);
        view.setText(SpanHighlighter.highlight(text, new String[]{money}));
    }

    /**
     * A null input becomes 0; any other input goes through AppUtils.parseDoubleSafe. The pattern
     * "#0.00" keeps at least one whole digit and exactly two decimals and adds no grouping: "3"
     * gives "3.00", "0.5" gives "0.50", and "1234.567" gives "1234.57". The symbols come from the
     * default locale, so the decimal mark may be a comma.
     */
    public String formatMoney(String src) {
        Double amount;
        if (src == null) {
            amount = 0.00;
        } else {
            amount = AppUtils.parseDoubleSafe(src);
        }
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        src = decimalFormat.format(amount);
        return src;
    }

    private void requestWithdrawStatus() {
        // When there is no network, only a snackbar is shown and no request is sent.
        if (NetworkUtils.isNetworkAvailable(context)) {
            /**
             * 获取当前家庙的状态码
             */
            SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
            // masterId, templeId and the token each default to null when they are not stored.
            String masterid = sp.getString("masterId", null);
            String templeid = sp.getString("templeId", null);
            String access_token = sp.getString("access_token", null);
            RequestParams requestParams = new RequestParams();
            requestParams.put("masterid", masterid);
            requestParams.put("templeid", templeid);
            requestParams.put("access_token", access_token);
            // The status reply goes to WithdrawCheckCallback, which holds this activity, and that
            // callback decides what follows the click.
            HttpHelper.request(HttpMethod.POST, context, "https://api.shrine-app.example/v1_master/Data/status_code", requestParams, new WithdrawCheckCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // This activity is passed to cancelRequests, matching the context used by the balance and
        // status requests above.
        HttpHelper.cancelRequests(this, true);
    }
}
