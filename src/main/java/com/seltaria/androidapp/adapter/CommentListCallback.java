package com.seltaria.androidapp.adapter;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.KarmaCommentInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.view.tagview.TagItem;

class CommentListCallback extends ResponseCallback2 {
    final KarmaListAdapter adapter;

    CommentListCallback(KarmaListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String rawJsonResponse) {
        Gson gson = new Gson();
        adapter.commentInfo = gson.fromJson(rawJsonResponse, KarmaCommentInfo.class);
        if (adapter.commentInfo != null && adapter.commentInfo.getCode() == 1 && adapter.commentInfo.getUser_list() != null && adapter.commentInfo.getUser_list().size() > 0) {
            adapter.userList.addAll(adapter.commentInfo.getUser_list());
            // Walks all of userList, not only the new entries; showConfirmPopup empties userList
            // and tagItems before each load, so no option is added twice.
            for (int i = 0; i < adapter.userList.size(); i++) {
                TagItem item = new TagItem();
                item.setId(AppUtils.parseIntSafe(adapter.userList.get(i).getId()));
                item.setTitle(adapter.userList.get(i).getContent());
                // The first option starts checked, so checkedCount begins at 1. With three
                // options, one tag is pre-checked and two are not.
                if (i == 0) {
                    item.setChecked(true);
                    adapter.checkedCount = 1;
                }
                adapter.tagItems.add(item);
            }
            adapter.tagList.setOnTagCheckedChangedListener(new TagCheckedListener(this));
            adapter.tagList.setTags(adapter.tagItems);
        }
        adapter.hideLoading(1.0);
    }

    @Override
    public void onFailure(int statusCode, String headers, String rawJsonData, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(adapter.context, adapter.context.getString(R.string.connect_network_fails), 1.0);
    }
}
