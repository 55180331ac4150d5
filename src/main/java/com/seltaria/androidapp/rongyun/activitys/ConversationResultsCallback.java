/*
 * Applies RongIMClient's conversation-search reply to ChatSearchActivity through the helper. On
 * success the raw list becomes conversationResults and a copy goes into conversationRecords. The
 * records section and its more link are then shown or hidden by result count, and a new
 * ConversationsAdapter is set on recordListView. On error the previous results stay in place. Both
 * paths hide the section again for an empty keyword and refresh the no-result view.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives conversation search results and updates the conversations section.
 */
class ConversationResultsCallback extends RongIMClient.ResultCallback{
    final ChatSearchHelper helper;
    ConversationResultsCallback(ChatSearchHelper deleg){
        helper=deleg;
    }
    @Override
    public void onSuccess(Object result){
        // The unchecked cast relies on searchConversations delivering a List of
        // SearchConversationResult.
        List<SearchConversationResult> results = (List<SearchConversationResult>)result;
        showConversations(results);
    }
    public void showConversations(List<SearchConversationResult> results){
        helper.activity.conversationResults = results;
        // A fresh list is built on every result, so earlier matches never accumulate.
        helper.activity.conversationRecords = new ArrayList<>();
        for(SearchConversationResult s:results){
            helper.activity.conversationRecords.add(s);
        }
        if(results.size() > 0){
            helper.activity.recordListLayout.setVisibility(View.VISIBLE);
            // The "more" link appears only when more than three conversations match.
            if(results.size() > 3){
                helper.activity.moreRecordsLayout.setVisibility(View.VISIBLE);
            }else{
                helper.activity.moreRecordsLayout.setVisibility(View.GONE);
            }
        }else{
            helper.activity.recordListLayout.setVisibility(View.GONE);
        }
        // An empty keyword always hides the section, overriding the visibility set above.
        if(helper.activity.filterString.equals("")){
            helper.activity.recordListLayout.setVisibility(View.GONE);
            helper.activity.moreRecordsLayout.setVisibility(View.GONE);
        }
        helper.activity.updateNoResultView();
        // The adapter is built on conversationResults, the list as received, not on the copy.
        // Because ConversationsAdapter is an inner class, it needs the activity instance to be
        // constructed.
        ChatSearchActivity.ConversationsAdapter conversationsAdapter = helper.activity.new ConversationsAdapter(helper.activity.conversationResults);
        helper.activity.recordListView.setAdapter(conversationsAdapter);
    }
    /**
     * On error the old results stay, but an empty keyword still hides the section.
     */
    @Override
    public void onError(RongIMClient.ErrorCode errorCode){
        if(helper.activity.filterString.equals("")){
            helper.activity.recordListLayout.setVisibility(View.GONE);
            helper.activity.moreRecordsLayout.setVisibility(View.GONE);
        }
        helper.activity.updateNoResultView();
    }
}
