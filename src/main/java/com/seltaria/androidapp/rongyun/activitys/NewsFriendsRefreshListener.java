package com.seltaria.androidapp.rongyun.activitys;

import com.andview.refreshview.XRefreshView;

/**
 * Pull-to-refresh listener. a() reloads from page 1, and b() loads the next page.
 */
class NewsFriendsRefreshListener extends XRefreshView.a_2 {
    final NewsFriendsActivity activity;

    NewsFriendsRefreshListener(NewsFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        super.a();
        // The page resets and the adapter clears before loading, so a refresh does not append to
        // old rows.
        activity.page = 1;
        activity.adapter.clear();
        // 初始化数据
        activity.initViews();
    }

    @Override
    public void b(boolean isSilence) {
        super.b(isSilence);
        activity.initViews();
    }
}
