/*
 * Parses the group red-pocket history response and updates GroupPaymentHistoryActivity's list
 * adapter, income total and header. It shares the activity's adapter, pageNumber, payView,
 * headerLayout and refreshView. The request type chosen by the caller decides whether a page is
 * appended or the list is replaced. Every success and failure path ends by hiding the loading
 * indicator and stopping both the refresh and the load-more animations.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.GroupRedPocketListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.List;

class GroupPaymentHistoryCallback extends ResponseCallback2 {
    /**
     * Picks the branch in onSuccess. Types 14 and 16 both replace the list, but on an empty page
     * 14 clears the list and shows a zero total, while 16 leaves the current list and total
     * untouched.
     */
    private final int requestType;
    private final GroupPaymentHistoryActivity activity;

    GroupPaymentHistoryCallback(GroupPaymentHistoryActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseInfo) {
        Gson gson = new Gson();
        // Gson returns null for an empty body, so that case skips every branch and shows no
        // message, only the final cleanup.
        GroupRedPocketListInfo redPocketListInfo = gson.fromJson(responseInfo, GroupRedPocketListInfo.class);
        if (redPocketListInfo != null && redPocketListInfo.getCode() == 1) {

            List<GroupRedPocketListInfo.ApiListBean> apiListBeans = redPocketListInfo.getApi_list();
            if (apiListBeans == null) {
                activity.hideLoading();
                activity.refreshView.stopRefresh();
                activity.refreshView.stopLoadMore();
                return;
            }
            // A missing income is treated as zero, so the unboxing in df.format never sees null.
            Double pay = redPocketListInfo.getIncome();
            if (pay == null) {
                pay = 0d;
            }
            // The pattern always gives two decimals and at least one integer digit, so 12.5 shows
            // as "12.50" and 0.5 as "0.50".
            DecimalFormat df = new DecimalFormat("#0.00");
            switch (requestType) {
                case 5://加载更多
                    if (apiListBeans.size() > 0) {
                        activity.adapter.addItems(apiListBeans);
                        activity.payView.setText(activity.getString(R.string.money_symbol, "" + df.format(pay)));
                    } else {
                        // An empty load-more page steps pageNumber back, so the counter does not
                        // run past the last page that returned data.
                        activity.pageNumber--;
                    }
                    break;

                case 14:
                    if (apiListBeans.size() > 0) {
                        activity.adapter.clearData();
                        activity.adapter.addItems(apiListBeans);
                        activity.payView.setText(activity.getString(R.string.money_symbol, "" + df.format(pay)));
                    } else {
                        // This shows the literal "0.00" instead of the formatted income, so an
                        // empty replace always reads as zero.
                        activity.payView.setText(activity.getString(R.string.money_symbol, "0.00"));
                        activity.adapter.clearData();
                    }
                    break;

                case 16:
                    if (apiListBeans.size() > 0) {
                        activity.adapter.clearData();
                        activity.adapter.addItems(apiListBeans);
                        activity.payView.setText(activity.getString(R.string.money_symbol, "" + df.format(pay)));
                    }
                    break;
            }
            // The header is shown after any code-1 response with a non-null list, even when the
            // list is empty.
            activity.headerLayout.setVisibility(View.VISIBLE);

        } else if (redPocketListInfo != null && redPocketListInfo.getCode() != 1) {
            // CodeMessage maps the server code to the warning text.
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(redPocketListInfo.getCode()), 1.0);
        }
        // When the list is null, the early return above has already done this.
        activity.hideLoading();
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }

    @Override
    public void onFailure(int statusCode, String url, String responseInfo, Throwable error) {
        // On network failure the progress dialog is dismissed and the refresh indicator is stopped.
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }
}
