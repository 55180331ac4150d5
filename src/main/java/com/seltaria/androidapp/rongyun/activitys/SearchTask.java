/*
 * An AsyncTask that runs ChatSearchActivity's search off the main thread and fills the friend and
 * group sections from the result. doInBackground calls the activity's search with its current
 * filterString. onPostExecute runs on the main thread and hands the SearchResult to showResult.
 * showResult drops any result whose filter string no longer equals the activity's filterString.
 * Otherwise it appends the matched friends and group ids to the activity's lists, rebuilds their
 * adapters and sets which sections are visible.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.os.AsyncTask;
import android.view.View;

import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.rongyun.bean.GroupMember;
import com.seltaria.androidapp.rongyun.bean.SearchResult;

import java.util.List;
import java.util.Map;

class SearchTask extends AsyncTask{
    final ChatSearchHelper helper;
    SearchTask(ChatSearchHelper deleg){
        helper=deleg;
    }
    @Override
    protected Object doInBackground(Object[] objects) {
        return search((String) objects[0]);
    }
    @Override
    protected void onPostExecute(Object result){
        SearchResult searchResult = (SearchResult)result;
        showResult(searchResult);
    }
    @Override
    protected void onPreExecute(){}
    protected SearchResult search(String... ks){
        return helper.activity.search(helper.activity.filterString);
    }
    protected void showResult(SearchResult searchResult){
        // A result produced for an older filterString is discarded, so a slower earlier search
        // cannot fill the lists after the filter has changed.
        if(searchResult.getFilterStr().equals(helper.activity.filterString)){
            List<FriendsInfo.ApiListBean> filterFriendList = searchResult.getFilterFriendList();
            for(FriendsInfo.ApiListBean n:filterFriendList){
                // Results are appended to the existing lists, and nothing here clears those lists
                // first.
                helper.activity.friends.add(n);
            }
            Map<String, List<GroupMember>> filterGroupNameListMap = searchResult.getFilterGroupNameListMap();
            Map<String, List<GroupMember>> filterGroupMemberNameListMap = searchResult.getFilterGroupMemberNameListMap();
            List<String> filterGroupId = searchResult.getFilterGroupId();
            for(String s:filterGroupId){
                helper.activity.groupIds.add(s);
            }
            helper.activity.updateNoResultView();
            if(helper.activity.friends.size() > 0){
                helper.activity.friendListLayout.setVisibility(View.VISIBLE);
                ChatSearchActivity.FriendsAdapter friendsAdapter = helper.activity.new FriendsAdapter(helper.activity.friends);
                helper.activity.friendListView.setAdapter(friendsAdapter);
                // The more-friends row appears only past three items: 4 friends show it, 3 hide
                // it.
                if(helper.activity.friends.size() > 3){
                    helper.activity.moreFriendsLayout.setVisibility(View.VISIBLE);
                }else{
                    helper.activity.moreFriendsLayout.setVisibility(View.GONE);
                }
            }else{
                helper.activity.friendListLayout.setVisibility(View.GONE);
            }
            if(helper.activity.groupIds.size() > 0){
                helper.activity.groupListLayout.setVisibility(View.VISIBLE);
                // Groups follow the same more-than-three rule, and their adapter also takes the
                // name and member-name match maps from this result.
                ChatSearchActivity.GroupsAdapter groupsAdapter = helper.activity.new GroupsAdapter(helper.activity.groupIds,
                        filterGroupNameListMap, filterGroupMemberNameListMap);
                helper.activity.groupListView.setAdapter(groupsAdapter);
                if(helper.activity.groupIds.size() > 3){
                    helper.activity.moreGroupsLayout.setVisibility(View.VISIBLE);
                }else{
                    helper.activity.moreGroupsLayout.setVisibility(View.GONE);
                }
            }else{
                helper.activity.groupListLayout.setVisibility(View.GONE);
            }
        }
    }
}
