package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives conversation search results and updates the conversations section.
 */
class ConversationSearchCallback2 extends RongIMClient.ResultCallback{
    final ChatSearchHelper helper;
    ConversationSearchCallback2(ChatSearchHelper deleg){
        helper=deleg;
    }
    @Override
    public void onSuccess(Object result){
        List<SearchConversationResult> results = (List<SearchConversationResult>)result;
        showConversations(results);
    }
    public void showConversations(List<SearchConversationResult> results){
        helper.activity.conversationResults = results;
        // A fresh list is built on every result, so earlier matches never accumulate.
        helper.activity.conversationList = new ArrayList<>();
        for(SearchConversationResult s:results){
            helper.activity.conversationList.add(s);
        }
        if(results.size() > 0){
            helper.activity.conversationsLayout.setVisibility(View.VISIBLE);
            // The "more" link appears only when more than three conversations match.
            if(results.size() > 3){
                helper.activity.conversationsMoreView.setVisibility(View.VISIBLE);
            }else{
                helper.activity.conversationsMoreView.setVisibility(View.GONE);
            }
        }else{
            helper.activity.conversationsLayout.setVisibility(View.GONE);
        }
        // An empty keyword always hides the section, overriding the visibility set above.
        if(helper.activity.searchKeyword.equals("")){
            helper.activity.conversationsLayout.setVisibility(View.GONE);
            helper.activity.conversationsMoreView.setVisibility(View.GONE);
        }
        helper.activity.refreshResults();
        ChatSearchActivity.ConversationsAdapter conversationsAdapter = helper.activity.new ConversationsAdapter(helper.activity.conversationResults);
        helper.activity.conversationsList.setAdapter(conversationsAdapter);
    }
    /**
     * On error the old results stay, but an empty keyword still hides the section.
     */
    @Override
    public void onError(RongIMClient.ErrorCode errorCode){
        if(helper.activity.searchKeyword.equals("")){
            helper.activity.conversationsLayout.setVisibility(View.GONE);
            helper.activity.conversationsMoreView.setVisibility(View.GONE);
        }
        helper.activity.refreshResults();
    }
}
