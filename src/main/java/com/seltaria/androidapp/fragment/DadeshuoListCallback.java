/*
 * Handles the response to a paged list request for a DadeshuoCardFragment, writing results
 * straight into that fragment's fields. The JSON is parsed into fragment.listInfo. A code of 1
 * fills the intro text and appends questions to the adapter. Any other code, or a network failure,
 * steps fragment.page back by one and shows a warning.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.masterPublish.dadeshuo.DadeshuoListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.SpanHighlighter;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DadeshuoListCallback extends ResponseCallback2
{
    final DadeshuoCardFragment fragment;
    /**
     * When false, a successful response is also cached in shared preferences.
     */
    final boolean refresh;

    DadeshuoListCallback(DadeshuoCardFragment fragment, boolean refresh) {
        this.fragment = fragment;

        this.refresh = refresh;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        // Replaces the fragment's previous listInfo; a null parse result falls through to the
        // error branch.
        fragment.listInfo = gson.fromJson(response, DadeshuoListInfo.class);
        if (!refresh && fragment.listInfo != null && fragment.listInfo.getCode() == 1) {
            // Stores the raw response under "dadeshuo_info" plus the category, and commit() writes
            // synchronously.
            fragment.context.getSharedPreferences("master_dadeshuo_info", Context.MODE_PRIVATE).edit()
                    .putString("dadeshuo_info"+fragment.category, response).commit();
        }
        if (fragment.listInfo != null && fragment.listInfo.getCode() == 1) {

            String replyNum = "" + fragment.listInfo.getReply_question_num();
            String total = "" + fragment.listInfo.getTotal_num();
            String introText = fragment.context.getString(R.string.master_reply_dadeshuo_and_total_money, replyNum, total);
            fragment.introView.setText(SpanHighlighter.highlight(introText, new String[]{replyNum, total}));

            if (fragment.listInfo.getQuestion() != null && fragment.listInfo.getQuestion().size() > 0) {
                fragment.adapter.addItems(fragment.listInfo.getQuestion());
            }
        } else {
            // Steps the page counter back by one, as onFailure also does.
            fragment.page--;
            AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.error), 1.0);
        }
        AppUtils.setLoadingProgress(fragment.getActivity(), 1.0);
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        // Unlike onSuccess, this path sets no loading progress.
        fragment.page--;
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network_fails), 1.0);
    }
}
