/*
 * Handles one page of payment history for PersonalPaymentHistoryActivity. It parses
 * PersonalPaymentListInfo and, on code 1, updates the list adapter and the pay/income summary
 * according to the request type given at construction. Types 16 and 14 replace the list with the
 * page, while type 5 appends the page to it. Only type 14 also empties the list and zeroes the
 * summary when the page is empty. After every parsed reply and every failure, loading is hidden
 * and the refresh view's refresh and load-more indicators are stopped.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.PersonalPaymentListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class PaymentHistoryCallback extends ResponseCallback2
{
    final PersonalPaymentHistoryActivity activity;
    /**
     * Request kind chosen by the caller; in onSuccess it decides whether the page replaces or
     * extends the list, and any other value leaves the list untouched.
     */
    final int type;
    /**
     * Handed to the adapter's setForceOtherIcon before the page's items are added.
     */
    final boolean isFirstPage;

    PaymentHistoryCallback(PersonalPaymentHistoryActivity activity, int type, boolean isFirstPage)
    {
        this.activity = activity;
        this.type = type;
        this.isFirstPage = isFirstPage;
    }

   @Override
   public void onSuccess(int statusCode, String url, String responseBody)
   {
       Gson gson = new Gson();
       activity.hideLoading();
       // The year and month header is refreshed before parsing, so it updates even when the reply
       // is rejected.
       activity.showYearMonth(activity.year, activity.month);
       PersonalPaymentListInfo paymentInfo = gson.fromJson(responseBody, PersonalPaymentListInfo.class);
       if (paymentInfo != null && paymentInfo.getCode() == 1)
       {
           List<PersonalPaymentListInfo.ApiListBean> paymentList = paymentInfo.getApi_list();
           // A reply without the list field counts as an empty page.
           if (paymentList == null)
           {
               paymentList = new ArrayList<PersonalPaymentListInfo.ApiListBean>();
           }
           Double payTotal = paymentInfo.getPayTotal();
           Double incomeTotal = paymentInfo.getIncomeTotal();
           // Totals are printed with two decimals and at least one integer digit: 3.5 becomes
           // "3.50" and 0.129 becomes "0.13".
           DecimalFormat decimalFormat = new DecimalFormat("#0.00");
           // A missing total is replaced with zero, so it prints as "0.00" instead of reaching the
           // format call as null.
           if (payTotal == null)
           {
               payTotal = 0d;
           }
           if (incomeTotal == null)
           {
               incomeTotal = 0d;
           }
           switch (type)
           {
               case 16:
                   // An empty page leaves both the list and the summary as they were.
                   if (paymentList.size() > 0)
                   {
                       activity.adapter.setForceOtherIcon(isFirstPage);
                       activity.adapter.clearData();
                       activity.adapter.addItems(paymentList);
                       activity.payText.setText(activity.getString(R.string.outcome_income, "" + decimalFormat.format(payTotal), "" + decimalFormat.format(incomeTotal)));
                   }
                   break;
               // Appends without clearing, so earlier pages stay; an empty page changes nothing.
               case 5:
                   if (paymentList.size() > 0)
                   {
                       activity.adapter.setForceOtherIcon(isFirstPage);
                       activity.adapter.addItems(paymentList);
                       activity.payText.setText(activity.getString(R.string.outcome_income, "" + decimalFormat.format(payTotal), "" + decimalFormat.format(incomeTotal)));
                   }
                   break;
               // Unlike type 16, an empty page here resets the summary to zero and empties the
               // list.
               case 14:
                   if (paymentList.size() > 0)
                   {
                       activity.adapter.setForceOtherIcon(isFirstPage);
                       activity.adapter.clearData();
                       activity.adapter.addItems(paymentList);
                       activity.payText.setText(activity.getString(R.string.outcome_income, "" + decimalFormat.format(payTotal), "" + decimalFormat.format(incomeTotal)));
                   }
                   else
                   {
                       activity.payText.setText(activity.getString(R.string.outcome_income, "0.00", "0.00"));

                       activity.adapter.clearData();
                   }
                   break;
           }
           // The header is shown for any code-1 reply, even when the page was empty or the type
           // matched no case.
           activity.headerView.setVisibility(View.VISIBLE);
       }
       activity.hideLoading();
       activity.refreshView.stopRefresh();
       activity.refreshView.stopLoadMore();
   }

   @Override
   public void onFailure(int statusCode, String url, String responseBody, Throwable error)
   {
       AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1d);
       activity.hideLoading();
       activity.refreshView.stopRefresh();
       activity.refreshView.stopLoadMore();
    }
}
