/*
 * Runs ChatSearchActivity's combined search whenever the search text changes. It stores the
 * keyword, replaces the four result lists with empty ones, and cancels any running SearchTask. For
 * an empty keyword it hides all three result sections. Otherwise it starts a SearchTask on the
 * activity's executor plus an asynchronous RongIMClient conversation search answered by
 * ConversationResultsCallback.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.seltaria.androidapp.rongyun.bean.FriendsInfo;

import java.util.ArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

/**
 * 综合搜索：输入变化时清空上次结果，在线程池中搜索好友和群组，并向融云查询聊天记录
 */
class ChatSearchHelper implements TextWatcher {
    final ChatSearchActivity activity;

    ChatSearchHelper(ChatSearchActivity activity) {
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
        // SearchTask appends, so the lists are emptied before each search
        activity.friends = new ArrayList<FriendsInfo.ApiListBean>();
        activity.groupIds = new ArrayList<String>();
        activity.conversationResults = new ArrayList<SearchConversationResult>();
        activity.conversationRecords = new ArrayList<SearchConversationResult>();
        // The previous task is cancelled and the field cleared before a new task starts, so at
        // most one task is referenced at a time.
        if (activity.searchTask != null) {
            activity.searchTask.cancel(true);
            activity.searchTask = null;
        }
        // An empty keyword starts no search and refreshes the no-result view immediately.
        if (activity.filterString.equals("")) {
            activity.friendListLayout.setVisibility(View.GONE);
            activity.groupListLayout.setVisibility(View.GONE);
            activity.recordListLayout.setVisibility(View.GONE);
            activity.updateNoResultView();
            return;
        }
        activity.searchTask = new SearchTask(this).executeOnExecutor(activity.executor, activity.filterString);
        // Only text messages are searched, in private, group and discussion conversations.
        RongIMClient.getInstance().searchConversations(activity.filterString,
                new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
                        Conversation.ConversationType.DISCUSSION},
                new String[]{"RC:TxtMsg"}, new ConversationResultsCallback(this));
    }
}
