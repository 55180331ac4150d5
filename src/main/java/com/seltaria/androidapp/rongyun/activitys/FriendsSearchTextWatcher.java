/*
 * On each edit of SearchMoreFriendsActivity's field, stores the keyword and replaces the previous
 * SearchFriendsTask with a new one on the activity's executor.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 更多好友页的搜索框：取消上次搜索，在线程池中按输入查询好友
 */
class FriendsSearchTextWatcher implements TextWatcher {
    final SearchMoreFriendsActivity activity;

    FriendsSearchTextWatcher(SearchMoreFriendsActivity activity) {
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
        if (activity.searchTask != null) {
            activity.searchTask.cancel(true);
        }
        // Unlike the combined search, an empty keyword here still starts a task, and the old task
        // is not set to null before being replaced.
        activity.searchTask = new SearchFriendsTask(this).executeOnExecutor(activity.executor, activity.filterString);
    }
}
