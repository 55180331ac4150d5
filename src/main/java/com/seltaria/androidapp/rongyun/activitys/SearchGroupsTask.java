/*
 * Runs the group search off the UI thread and shows its result on the UI thread. The background
 * step asks the activity to search its current filterString. If that string has not changed since,
 * the UI step hands the matched group ids and the two match maps to a new GroupListAdapter;
 * otherwise, with no matches, it shows a "no result" line with the keyword highlighted.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.adapter.GroupListAdapter;
import com.seltaria.androidapp.rongyun.bean.GroupMember;
import com.seltaria.androidapp.rongyun.bean.SearchResult;

import java.util.List;
import java.util.Map;

class SearchGroupsTask extends AsyncTask<String, Void, SearchResult> {
    final SearchGroupsController owner;

    SearchGroupsTask(SearchGroupsController searchGroupsController) {
        this.owner = searchGroupsController;
    }

    @Override
    protected SearchResult doInBackground(String... strArr) {
        return loadSearchResult(strArr);
    }

    @Override
    protected void onPostExecute(SearchResult searchResult) {
        showSearchResult(searchResult);
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Ignores the execute arguments and reads filterString when the background thread runs.
     */
    protected SearchResult loadSearchResult(String... strArr) {
        return this.owner.activity.search(this.owner.activity.filterString);
    }

    protected void showSearchResult(SearchResult searchResult) {
        // Results for an older filter are discarded; a result built for te that arrives after the
        // field reads team changes nothing.
        if (searchResult.getFilterStr().equals(this.owner.activity.filterString)) {
            // The two maps, split by group name and by member name according to their getters, go
            // to the adapter unchanged, together with filterString.
            Map<String, List<GroupMember>> filterGroupNameListMap = searchResult.getFilterGroupNameListMap();
            Map<String, List<GroupMember>> filterGroupMemberNameListMap = searchResult.getFilterGroupMemberNameListMap();
            List<String> filterGroupId = searchResult.getFilterGroupId();
            // Only the id list decides whether results show; neither map is checked here.
            if (filterGroupId.size() > 0) {
                this.owner.activity.resultLayout.setVisibility(View.VISIBLE);
                this.owner.activity.detailListView.setVisibility(View.VISIBLE);
                GroupListAdapter groupListAdapter = new GroupListAdapter(this.owner.activity, filterGroupId, filterGroupNameListMap, filterGroupMemberNameListMap, this.owner.activity.filterString);
                this.owner.activity.detailListView.setAdapter(groupListAdapter);
            } else {
                this.owner.activity.resultLayout.setVisibility(View.GONE);
                this.owner.activity.detailListView.setVisibility(View.GONE);
            }
            // With an empty filter the no-results view stays hidden, even when nothing matched.
            if (this.owner.activity.filterString.equals("")) {
                this.owner.activity.noResultsView.setVisibility(View.GONE);
            }
            if (filterGroupId.size() == 0) {
                if (this.owner.activity.filterString.equals("")) {
                    this.owner.activity.noResultsView.setVisibility(View.GONE);
                    return;
                }
                this.owner.activity.noResultsView.setVisibility(View.VISIBLE);
                // Builds the pre text, then the keyword in #0099ff across its full length, then
                // the suffix. SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the keyword's start
                // take the colour.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(this.owner.activity.getResources().getString(R.string.ac_search_no_result_pre));
                SpannableStringBuilder keywordText = new SpannableStringBuilder(this.owner.activity.filterString);
                keywordText.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0, this.owner.activity.filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(keywordText);
                spannableStringBuilder.append(this.owner.activity.getResources().getString(R.string.ac_search_no_result_suffix));
                this.owner.activity.noResultsView.setText(spannableStringBuilder);
                return;
            }
            this.owner.activity.noResultsView.setVisibility(View.GONE);
        }
    }
}
