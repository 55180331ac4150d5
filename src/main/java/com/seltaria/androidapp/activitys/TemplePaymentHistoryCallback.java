/*
 * Turns a payment-list reply into the header totals text and the adapter contents for
 * TemplePaymentHistoryActivity. Code 1 feeds the list into the merge mode chosen by pageType. Any
 * other code shows its CodeMessage text, and a transport failure shows a network warning. Loading
 * is hidden on every outcome and both refresh and load-more are stopped, because this one callback
 * serves the first load, pull-to-refresh and paging.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.mine.TemplePaymentListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 获取支付历史信息回调
 */
class TemplePaymentHistoryCallback extends ResponseCallback2{

    /**
     * Supplies the adapter, the header views and the refreshView that every branch updates.
     */
    final TemplePaymentHistoryActivity activity;
    final int pageType;

    /**
     * pageType selects how the list is merged: 5 appends (load more), 14 replaces and can show
     * empty, and 16 replaces only when data arrives (refresh).
     */
    TemplePaymentHistoryCallback(TemplePaymentHistoryActivity activity, int pageType) {
        this.activity = activity;
        this.pageType = pageType;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();

        // The header date and loading state update before parsing, so they change even when the
        // reply fails.
        activity.showYearMonth(activity.year, activity.month);
        activity.hideLoading();
        // fromJson returns null for a null or empty body, which skips both the success and the
        // error branch below.
        TemplePaymentListInfo paymentListInfo = gson.fromJson(response, TemplePaymentListInfo.class);
        if (paymentListInfo != null && paymentListInfo.getCode() == 1) {

            List<TemplePaymentListInfo.ApiListBean> itemList = paymentListInfo.getApi_list();
            // A null list ends processing early; only type 14 resets the view to empty with zero
            // totals. The refresh view is still finished on this path.
            if(itemList==null){
                if(pageType== 14){//特殊情况
                    // Type 14 is the only mode that clears when the list is missing, so refresh
                    // and load more keep what is already shown.
                    activity.adapter.clearData();
                    activity.payAmountText.setText(activity.getString(R.string.outcome_income, "0.00", "0.00"));
                }
                // Both stops run before returning because the shared stop calls at the end are
                // skipped on this path.
                activity.refreshView.stopRefresh();
                activity.refreshView.stopLoadMore();
                return;
            }

            // Totals arrive as boxed Doubles: getTotal is treated as income and getExpenses as
            // outcome.
            Double income = paymentListInfo.getTotal();
            Double outCome = paymentListInfo.getExpenses();
            // Missing totals default to zero so the formatter never gets null.
            if(null==income)income=0.00d;
            if(null==outCome)outCome=0.00d;

            // Always two decimals, for example 12.5 becomes "12.50" and 0 becomes "0.00". Note
            // that the string takes outcome first, then income.
            DecimalFormat df = new DecimalFormat("#0.00");
            // Example: pageType 14 with two items clears the adapter, adds both and prints the
            // formatted totals, while the same reply with pageType 5 would append them after the
            // current rows.
            switch (pageType) {

                case 5:
                    // For load more, an empty page adds nothing and keeps the old totals.
                    if (itemList.size() > 0) {
                        // 获取账单List对象,更新顶部布局收入支出数值
                        activity.payAmountText.setText(activity.getString(R.string.outcome_income,
                                        df.format(outCome), df.format(income)));
                        // Totals are overwritten, not summed, so the header shows whatever the
                        // latest page reports.
                        activity.adapter.addItems(itemList);
                    }
                    break;
                case 14:
                    if (itemList.size() > 0) {
                        // Clearing before adding keeps the new first page from mixing with rows
                        // from an earlier load.
                        activity.payAmountText.setText(activity.getString(R.string.outcome_income, df.format(outCome), df.format(income)));
                        // 清除之前保存的账单List,并保存请求到的新数据
                        activity.adapter.clearData();
                        activity.adapter.addItems(itemList);
                    } else {// 无数据初始化，需要显示暂无数据
                        activity.adapter.clearData();
                        // The literal zeros have the same "0.00" form that df would produce.
                        activity.payAmountText.setText(activity.getString(R.string.outcome_income, "0.00", "0.00"));
                    }
                    break;

                case 16:
                    // For refresh, an empty reply keeps the existing list and totals instead of
                    // clearing them.
                    if (itemList.size() > 0) {
                        // 获取账单List对象,更新顶部布局收入支出数值
                        activity.payAmountText.setText(activity.getString(R.string.outcome_income, df.format(outCome), df.format(income)));
                        // 清除之前保存账单List,并获取当前
                        activity.adapter.clearData();
                        activity.adapter.addItems(itemList);
                    }
                    break;

                default:

                    break;
            }
            // Shown after any successful code, even when the switch did nothing.
            activity.headerView.setVisibility(View.VISIBLE);
        } else if (paymentListInfo != null
                && paymentListInfo.getCode() != 1) {//出现其他错误
            // The list and header are left unchanged; only the code's message is shown.
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(paymentListInfo.getCode()), 1.0);
        }
        // Finishes the refresh or load-more animation; a null body ends here silently, with no
        // message.
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        // Failure does its own teardown because the end of onSuccess never runs on this path.
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }
}
