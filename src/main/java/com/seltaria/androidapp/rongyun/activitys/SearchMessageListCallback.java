/*
 * Receives the matching messages from a message search and switches the search screen between its
 * result list and its no-result text. The list becomes both allMessages and filteredMessages, and
 * a new MessageAdapter is attached to resultList. The last message is kept as lastMessage.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.seltaria.androidapp.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

class SearchMessageListCallback extends RongIMClient.ResultCallback {
    final MessageSearchTextWatcher holder;

    SearchMessageListCallback(MessageSearchTextWatcher holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object o) {
        updateSearchResults((List<Message>) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // On error, the screen is blanked only when the search box is empty. With a non-empty
        // term, the previous results stay on screen.
        if (holder.activity.filterString.equals("")) {
            holder.activity.resultList.setVisibility(View.GONE);
            holder.activity.titleView.setVisibility(View.GONE);
            holder.activity.noResultView.setVisibility(View.GONE);
        }

    }

    public void updateSearchResults(List<Message> messages) {
        // historyCount is reset to this result's size, unlike the running total used for history
        // pages. messages must not be null.
        holder.activity.historyCount = messages.size();
        holder.activity.allMessages = messages;
        if (holder.activity.allMessages.size() == 0) {
            holder.activity.titleView.setVisibility(View.GONE);
            holder.activity.resultList.setVisibility(View.GONE);
            holder.activity.noResultView.setVisibility(View.VISIBLE);
            SpannableStringBuilder noResultString = new SpannableStringBuilder();
            noResultString.append(holder.activity.getString(R.string.spannable_not_searched));
            SpannableStringBuilder searchString = new SpannableStringBuilder(holder.activity.filterString);
            searchString.setSpan(new ForegroundColorSpan(holder.activity.getResources().getColor(R.color.dadeshuo_tiwen)), 0, holder.activity.filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            noResultString.append(searchString);
            noResultString.append(holder.activity.getString(R.string.related_info));
            holder.activity.noResultView.setText(noResultString);
        } else {
            holder.activity.titleView.setVisibility(View.VISIBLE);
            holder.activity.noResultView.setVisibility(View.GONE);
            holder.activity.resultList.setVisibility(View.VISIBLE);
            // filteredMessages and allMessages refer to the same list. A fresh adapter is created
            // on every search, so the previous adapter is replaced.
            holder.activity.filteredMessages = messages;
            holder.activity.adapter = holder.activity.new MessageAdapter();
            holder.activity.resultList.setAdapter(holder.activity.adapter);
            // This is safe to index because this branch only runs for a non-empty list. The last
            // element becomes the anchor for loading more.
            holder.activity.lastMessage = messages.get(messages.size() - 1);
        }


    }
}
