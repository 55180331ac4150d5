/*
 * Receives match counts from a message search and updates the search screen for the current
 * conversation. Only the result whose target id equals the activity's conversation is used. Its
 * match count becomes historyOffset. Zero matches show a "not found" sentence, and any other count
 * shows a header with the total. In both texts the search term is coloured.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.seltaria.androidapp.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.SearchConversationResult;

import java.util.List;

class SearchMessageCountCallback extends RongIMClient.ResultCallback {
    final MessageSearchTextWatcher holder;

    SearchMessageCountCallback(MessageSearchTextWatcher holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object o) {
        updateSearchCount((List<SearchConversationResult>) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    public void updateSearchCount(List<SearchConversationResult> results) {
        // The results must be non-null. If no result matches the conversation's target id,
        // historyOffset and all views keep their previous state.
        for (SearchConversationResult searchConversationResult : results) {
            if (searchConversationResult.getConversation().getTargetId().equals(holder.activity.conversation.getTargetId())) {
                // historyOffset is set to the match count. For example, 12 matches sets it to 12.
                holder.activity.historyOffset = searchConversationResult.getMatchCount();
                if (searchConversationResult.getMatchCount() == 0) {
                    // Zero matches hides the header and the list and shows only the no-result
                    // view.
                    holder.activity.titleView.setVisibility(View.GONE);
                    holder.activity.resultList.setVisibility(View.GONE);
                    holder.activity.noResultView.setVisibility(View.VISIBLE);
                    SpannableStringBuilder noResultString = new SpannableStringBuilder();
                    noResultString.append(holder.activity.getString(R.string.spannable_not_searched));
                    SpannableStringBuilder searchString = new SpannableStringBuilder(holder.activity.filterString);
                    // The span covers the whole filter string, from 0 to its length.
                    // INCLUSIVE_EXCLUSIVE means text typed at the start would take the colour but
                    // text at the end would not.
                    searchString.setSpan(new ForegroundColorSpan(holder.activity.getResources().getColor(R.color.dadeshuo_tiwen)), 0, holder.activity.filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    noResultString.append(searchString);
                    noResultString.append(holder.activity.getString(R.string.related_info));
                    // The sentence is the spannable_not_searched text, then the coloured term,
                    // then the related_info text.
                    holder.activity.noResultView.setText(noResultString);
                } else {
                    holder.activity.titleView.setVisibility(View.VISIBLE);
                    holder.activity.noResultView.setVisibility(View.GONE);
                    holder.activity.resultList.setVisibility(View.VISIBLE);
                    SpannableStringBuilder titleString = new SpannableStringBuilder();
                    // The count is converted to a string with "" + before being formatted into
                    // msg_total_count. For example, 12 gives the total text for "12" followed by
                    // the coloured term.
                    titleString.append(holder.activity.getString(R.string.msg_total_count, "" + searchConversationResult.getMatchCount()));
                    SpannableStringBuilder searchString = new SpannableStringBuilder(holder.activity.filterString);
                    searchString.setSpan(new ForegroundColorSpan(holder.activity.getResources().getColor(R.color.dadeshuo_tiwen)), 0, holder.activity.filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleString.append(searchString);
                    titleString.append(holder.activity.getString(R.string.related_conversation_record));
                    holder.activity.titleView.setText(titleString);
                }
            }
        }
    }


}
