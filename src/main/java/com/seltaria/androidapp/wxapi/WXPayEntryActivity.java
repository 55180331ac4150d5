/*
 * Receives payment results from the WeChat SDK. For a payment response it marks payment finished
 * in the shared AppConfig flags, clears every pending-payment flag unless the result is success,
 * broadcasts the error code under the action "sendRedPacket", shows a short success or
 * not-finished message, and closes. Any other response only closes the page.
 */
package com.seltaria.androidapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.config.AppConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 描述：微信支付结果页，更新支付标记并以"sendRedPacket"广播通知等待结果的页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    //errCode：0成功，-1错误，-2取消
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            // Only ERR_OK counts as paid; errors and cancels both clear the flags below.
            boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
            // Set for every payment outcome, so waiting pages can tell a result arrived even when
            // it failed.
            AppConfig.payFinished = true;
            if (!paid) {
                AppConfig.walletPaid = false;
                AppConfig.templePaid = false;
                AppConfig.itemPaid = false;
                AppConfig.donationPaid = false;
                AppConfig.giftOrderPaying = false;
                AppConfig.giftOrderPayingWithId = false;
            }
            // The extra carries the raw errCode, so receivers can tell a cancel from an error.
            Intent intent = new Intent("sendRedPacket");
            intent.putExtra("sendRedPacket", resp.errCode);
            sendBroadcast(intent);
            Toast.makeText(this, paid ? R.string.pay_successfully : R.string.pay_not_finished, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
