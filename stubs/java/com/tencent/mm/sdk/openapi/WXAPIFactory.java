// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which talks to the WeChat app:
// there is no WeChat app here. sendReq records each request (shares stay recorded); a payment is
// answered at once to the app's <package>.wxapi.WXPayEntryActivity as unpaid (ERR_USER_CANCEL)
// unless a test's own setPayResult call chose another code; handleIntent hands that answer to the
// activity's handler.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";

    private static int payResult = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static final List<BaseReq> SENT = new ArrayList<>();

    /** The code the next payments answer with (BaseResp.ErrCode.ERR_OK for paid). */
    public static void setPayResult(int errCode) {
        payResult = errCode;
    }

    /** Every request sent, oldest first. */
    public static List<BaseReq> getSentRequests() {
        return SENT;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || !req.checkArgs()) return false;
                SENT.add(req);
                if (req instanceof PayReq) {
                    PayReq pay = (PayReq) req;
                    Intent answer = new Intent().setComponent(new ComponentName(context.getPackageName(),
                            context.getPackageName() + ".wxapi.WXPayEntryActivity"))
                            .putExtra(EXTRA_TYPE, PayReq.TYPE).putExtra(EXTRA_ERR_CODE, payResult)
                            .putExtra(EXTRA_TRANSACTION, pay.transaction).putExtra(EXTRA_PREPAY_ID, pay.prepayId)
                            .putExtra(EXTRA_EXT_DATA, pay.extData).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (context.getPackageManager().resolveActivity(answer, 0) == null) return false;
                    context.startActivity(answer);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only payment answers get through; the WeChat SDK also hands answers to shares,
                // such as SendMessageToWX.Resp, to onResp.
                if (intent == null || handler == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
