/*
 * Handles the reply to posting a blessing on a master's detail screen. Code 1 shows success,
 * refreshes the blessing tab, hides the loader and reports a "wish" action to IntegralChecker.
 * Another code shows the message mapped from it. An unparsable body shows a generic failure and
 * hides the loader. A network failure only shows a warning.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonksDetailBlessCallback extends ResponseCallback2 {

    final MonksDetailInfoActivity activity;

    MonksDetailBlessCallback(MonksDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        CodeMsgInfo result_entity = new Gson().fromJson(result, CodeMsgInfo.class);
        if (result_entity != null && result_entity.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.bless_successfully), 1.0);
            activity.blessingFragment.refresh(true, false);
            activity.hideLoading();
            // The checker is created for the effect of its constructor and is not kept.
            new IntegralChecker("wish", false);
        } else if (result_entity != null && result_entity.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(result_entity.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.bless_failed), 1.0);
            activity.hideLoading();
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
