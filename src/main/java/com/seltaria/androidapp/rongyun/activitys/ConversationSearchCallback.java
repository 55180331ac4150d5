/*
 * Receives RongIM conversation-search results for SearchMoreChattingRecordsActivity and shows them
 * in its list, title and empty-state views. The activity, reached through the owning
 * ChatSearchTextWatcher, holds the shared state: filterString is the current keyword and
 * filteredRecords the last result list. On success the new list replaces filteredRecords and is
 * wrapped in a fresh ChattingRecordsAdapter. On error the previous records are kept and only view
 * visibility and the empty-state text are refreshed.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.seltaria.androidapp.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.SearchConversationResult;

import java.util.List;

class ConversationSearchCallback extends RongIMClient.ResultCallback {
    final ChatSearchTextWatcher holder;

    ConversationSearchCallback(ChatSearchTextWatcher holder) {this.holder = holder;}

    @Override
    public void onSuccess(Object o) {
        // The callback is declared without a type argument, so the Object result is cast unchecked
        // to a list of SearchConversationResult.
        List<SearchConversationResult> records = (List<SearchConversationResult>) o;
        showSearchResults(records);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // An error does not touch filteredRecords, so the empty-state decision below uses whatever
        // the last successful search stored.
        if (holder.activity.filterString.equals("")) {
            holder.activity.listView.setVisibility(View.GONE);
            holder.activity.titleView.setVisibility(View.GONE);
        }
        if (holder.activity.filteredRecords.size() == 0) {
            if (holder.activity.filterString.equals("")) {
                holder.activity.emptyView.setVisibility(View.GONE);
            } else {
                holder.activity.emptyView.setVisibility(View.VISIBLE);
                // Builds the no-result message as prefix string, then the keyword in blue, then
                // suffix string; e.g. keyword "tea" gets the colour span from 0 to 3.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(holder.activity.getResources().getString(R.string.ac_search_no_result_pre));
                SpannableStringBuilder keywordText = new SpannableStringBuilder(holder.activity.filterString);
                keywordText.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0, holder.activity.filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(keywordText);
                builder.append(holder.activity.getResources().getString(R.string.ac_search_no_result_suffix));
                holder.activity.emptyView.setText(builder);
            }
        } else {
            holder.activity.emptyView.setVisibility(View.GONE);
        }
    }

    public void showSearchResults(List<SearchConversationResult> list) {
        holder.activity.filteredRecords = list;
        // Visibility first follows the result count, then the empty-keyword check below overrides
        // it.
        if (list.size() > 0) {
            holder.activity.listView.setVisibility(View.VISIBLE);
            holder.activity.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.activity.listView.setVisibility(View.GONE);
            holder.activity.titleView.setVisibility(View.GONE);
        }
        // Running after the count check means an empty keyword hides list and title even when
        // results came back.
        if (holder.activity.filterString.equals("")) {
            holder.activity.listView.setVisibility(View.GONE);
            holder.activity.titleView.setVisibility(View.GONE);
        }
        if (holder.activity.filteredRecords.size() == 0) {
            if (holder.activity.filterString.equals("")) {
                holder.activity.emptyView.setVisibility(View.GONE);
            } else {
                holder.activity.emptyView.setVisibility(View.VISIBLE);
                // Same no-result message as in onError: prefix, blue-coloured keyword over its
                // full length, suffix.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(holder.activity.getResources().getString(R.string.ac_search_no_result_pre));
                SpannableStringBuilder keywordText = new SpannableStringBuilder(holder.activity.filterString);
                keywordText.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0, holder.activity.filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(keywordText);
                builder.append(holder.activity.getResources().getString(R.string.ac_search_no_result_suffix));
                holder.activity.emptyView.setText(builder);
            }
        } else {
            holder.activity.emptyView.setVisibility(View.GONE);
        }
        // A new adapter is built on each result, so the list shows exactly the records just stored
        // in filteredRecords.
        SearchMoreChattingRecordsActivity.ChattingRecordsAdapter adapter = holder.activity.new ChattingRecordsAdapter(holder.activity.filteredRecords);
        holder.activity.listView.setAdapter(adapter);
    }
}
