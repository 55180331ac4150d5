/*
 * Runs the friend search off the UI thread and shows its result on the UI thread. doInBackground
 * ignores its arguments and asks the activity to build a result for its current filterString.
 * onPostExecute then shows the matches in a new FriendsAdapter, or a "no result" line with the
 * keyword highlighted. Results whose filter no longer equals the current filterString are dropped.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.rongyun.bean.SearchResult;

import java.util.List;

class SearchFriendsTask extends AsyncTask<String, Void, SearchResult> {
    final FriendsSearchTextWatcher owner;

    SearchFriendsTask(FriendsSearchTextWatcher friendsSearchTextWatcher) {
        this.owner = friendsSearchTextWatcher;
    }

    @Override
    protected SearchResult doInBackground(String... strArr) {
        return loadSearchResult(strArr);
    }

    @Override
    protected void onPostExecute(SearchResult searchResult) {
        showSearchResult(searchResult);
    }

    /**
     * Runs on the background thread and reads filterString at that moment, not any value passed to
     * execute.
     */
    protected SearchResult loadSearchResult(String... strArr) {
        return this.owner.activity.buildSearchResult(this.owner.activity.filterString);
    }

    protected void showSearchResult(SearchResult searchResult) {
        // Drops stale results: if the user types ab and then abc, a late result for ab no longer
        // matches filterString and changes nothing.
        if (searchResult.getFilterStr().equals(this.owner.activity.filterString)) {
            List<FriendsInfo.ApiListBean> filterFriendList = searchResult.getFilterFriendList();
            if (filterFriendList.size() > 0) {
                this.owner.activity.resultLayout.setVisibility(View.VISIBLE);
                this.owner.activity.listView.setVisibility(View.VISIBLE);
                SearchMoreFriendsActivity.FriendsAdapter friendsAdapter = this.owner.activity.new FriendsAdapter(filterFriendList);
                this.owner.activity.listView.setAdapter(friendsAdapter);
            } else {
                this.owner.activity.resultLayout.setVisibility(View.GONE);
                this.owner.activity.listView.setVisibility(View.GONE);
            }
            // An empty filter never shows the empty view, whatever the result holds.
            if (this.owner.activity.filterString.equals("")) {
                this.owner.activity.emptyView.setVisibility(View.GONE);
            }
            if (filterFriendList.size() == 0) {
                if (this.owner.activity.filterString.equals("")) {
                    this.owner.activity.emptyView.setVisibility(View.GONE);
                    return;
                }
                this.owner.activity.emptyView.setVisibility(View.VISIBLE);
                // The message is the pre text, then the keyword coloured #0099ff along its whole
                // length, then the suffix. For the filter tom it reads pre + tom in blue + suffix.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(this.owner.activity.getResources().getString(R.string.ac_search_no_result_pre));
                SpannableStringBuilder keywordText = new SpannableStringBuilder(this.owner.activity.filterString);
                keywordText.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0, this.owner.activity.filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(keywordText);
                spannableStringBuilder.append(this.owner.activity.getResources().getString(R.string.ac_search_no_result_suffix));
                this.owner.activity.emptyView.setText(spannableStringBuilder);
                return;
            }
            this.owner.activity.emptyView.setVisibility(View.GONE);
        }
    }
}
