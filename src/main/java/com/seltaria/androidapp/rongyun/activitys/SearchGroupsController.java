/*
 * Restarts the group search on each edit of SearchMoreGroupActivity's box. The text is stored in
 * filterString and the previous task is cancelled with interruption allowed. A new
 * SearchGroupsTask then runs on the activity's executor with the same text. The activity's task
 * field always refers to the latest search.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 更多群组页的搜索框：取消上次搜索，在线程池中按输入查询群组
 */
class SearchGroupsController implements TextWatcher {
    final SearchMoreGroupActivity activity;

    SearchGroupsController(SearchMoreGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.filterString = s.toString();
        if (activity.task != null) {
            // A cancelled AsyncTask delivers onCancelled instead of onPostExecute, so an older
            // search cannot publish its results over a newer one.
            activity.task.cancel(true);
        }
        activity.task = new SearchGroupsTask(this).executeOnExecutor(activity.executor, activity.filterString);
    }
}
