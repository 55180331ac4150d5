/*
 * Handles the reply to QuestionsAndAnswersFragment's question-list request. It keeps the parsed
 * QuestionsAndAnswersInfo on the fragment and appends master_list rows to the fragment's questions
 * list. It then calls adapter.refresh(), advances page only when rows came back, and reports each
 * outcome to the fragment's PageLoadListener.
 */
package com.seltaria.androidapp.fragment;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.QuestionsAndAnswersInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class QuestionsCallback extends ResponseCallback2 {
    final QuestionsAndAnswersFragment fragment;
    final boolean refresh;
    final boolean loadMore;

    QuestionsCallback(QuestionsAndAnswersFragment fragment, boolean refresh, boolean loadMore) {
        this.fragment = fragment;

        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        fragment.info = gson.fromJson(response, QuestionsAndAnswersInfo.class);
        // A code other than 1, or an empty list, is reported as true with 0. A failed request is
        // reported as false with 0.
        if (fragment.info != null && fragment.info.getCode() == 1) {
            if (fragment.info.getMaster_list() != null && fragment.info.getMaster_list().size() > 0) {
                // 追加到适配器共用的列表中
                fragment.questions.addAll(fragment.info.getMaster_list());

                // This call comes after the append so the adapter sees the new rows. Without it,
                // the appended rows would not be announced to the adapter.
                fragment.adapter.refresh();

                // page advances only after a page that had rows. For example, after page 2 returns
                // 10 rows, the next load-more request asks for page 3.
                fragment.page++;
                if (fragment.listener != null) {
                    fragment.listener.onPageLoaded(refresh, loadMore, true, fragment.info.getMaster_list().size());
                }
            } else {
                if (fragment.listener != null) {
                    fragment.listener.onPageLoaded(refresh, loadMore, true, 0);
                }
            }
        } else {
            if (fragment.listener != null) {
                fragment.listener.onPageLoaded(refresh, loadMore, true, 0);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        // Neither questions nor page is changed on failure, so a retry asks for the same page
        // again.
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network_fails), 1.0);
        if (fragment.listener != null) {
            fragment.listener.onPageLoaded(refresh, loadMore, false, 0);
        }
    }
}
