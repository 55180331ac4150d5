/*
 * Load-more for the related-question list; only onLoadMore is overridden here.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * 上拉加载下一页相关问题
 */
class DadeshuoAskReplyRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DadeshuoAskReplyActivity activity;

    DadeshuoAskReplyRefreshListener(DadeshuoAskReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            // page is advanced before the request, so loadRelatedQuestions asks for the next page.
            // Without network, page stays unchanged and the load-more animation is stopped here.
            activity.page++;
            activity.loadRelatedQuestions();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.refreshView.stopLoadMore();
        }
    }
}
