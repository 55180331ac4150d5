/*
 * Searches the local database for a keyword and shows the matches grouped by group id, for the
 * group ids passed in the starting intent. showSearchResults and search both read two tables.
 * groupManager supplies rows whose name or displayName contains the keyword, and groupDetail
 * supplies rows whose name contains it. Both build two maps keyed by group id, one of matching
 * group entries and one of matching members, storing null for a group with no match.
 * showSearchResults hands these maps straight to a GroupListAdapter, while search packs them into
 * a SearchResult.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.adapter.GroupListAdapter;
import com.seltaria.androidapp.rongyun.bean.GroupInfoBean;
import com.seltaria.androidapp.rongyun.bean.GroupMember;
import com.seltaria.androidapp.rongyun.bean.SearchResult;
import com.seltaria.androidapp.rongyun.utils.search.GroupInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SearchMoreGroupActivity extends BaseFrameActivity {
    ListView detailListView;
    TextView noResultsView;
    EditText searchEdit;
    LinearLayout resultLayout;

    ThreadPoolExecutor executor;

    /**
     * Keyword from the filterString extra. It seeds both the edit box and the first search, and it
     * may be null.
     */
    String filterString;
    /**
     * Group ids from the filterGroupId extra. showSearchResults iterates this list directly, and
     * its order is the row order handed to the adapter.
     */
    private List<String> filterGroupIds;
    AsyncTask task;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_more_groups_info);
        Intent intent = getIntent();
        filterString = intent.getStringExtra("filterString");
        filterGroupIds = intent.getStringArrayListExtra("filterGroupId");
        // Extras are read first because setUpViews writes filterString into the edit box.
        setUpViews();
        initViews();
    }

    public void setUpViews() {
        searchEdit = findViewById(R.id.ac_et_search);
        detailListView = findViewById(R.id.ac_lv_group_list_detail_info);
        noResultsView = findViewById(R.id.ac_tv_search_no_results);
        resultLayout = findViewById(R.id.ac_ll_group_list_result);
        // The text is set before the text watcher is added below, so presetting the keyword does
        // not fire the watcher.
        searchEdit.setText(filterString);
        if (filterString != null) {
            // Moves the cursor to the end of the preset text. It is skipped for null because
            // length() would throw.
            searchEdit.setSelection(filterString.length());
        }
        searchEdit.addTextChangedListener(new SearchGroupsController(this));
        searchEdit.setOnTouchListener(new ClearGroupsTextTouchListener(this));
        findViewById(R.id.back_rl).setOnClickListener(new SearchGroupFinishListener(this));
        detailListView.setOnItemClickListener(new GroupItemClickListener(this));
    }

    /**
     * Builds a GroupInfo from the name and image that GroupInfoBean holds after
     * getInfoToDb(groupId). It returns null when groupId is null or empty.
     */
    GroupInfo findGroupInfo(String groupId) {
        GroupInfoBean groupManager = new GroupInfoBean();
        groupManager.getInfoToDb(groupId);
        GroupInfo groupInfo = null;
        if (!TextUtils.isEmpty(groupId)) {
            String name = groupManager.getGroupName();
            String avatar = groupManager.getGroupImg();
            groupInfo = new GroupInfo();
            groupInfo.setGroupImg(avatar);
            groupInfo.setGroupName(name);
            groupInfo.setGroupId(groupId);
        }
        return groupInfo;
    }

    public void initViews() {
        // The first search runs synchronously on the calling thread, before the executor exists.
        showSearchResults(filterString);
        // Because the queue is unbounded, the pool stays at its three core threads and never grows
        // toward the maximum of five.
        executor = new ThreadPoolExecutor(3, 5, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }


    /**
     * Every id in filterGroupIds gets a key in both maps, even when nothing matches. For example,
     * keyword "ab" with ids [g1, g2] and a g1 member named "cab" gives the member map {g1: [cab],
     * g2: null}.
     */
    private void showSearchResults(String filterStr) {
        Map<String, List<GroupMember>> filterGroupMemberNameListMap = new HashMap<>();
        List<GroupMember> resultsList = new ArrayList<>();
        Map<String, List<GroupMember>> filterGroupNameListMap = new HashMap<>();

        DatabaseManager dbManager = DatabaseManager.getInstance(activity);
        // Both columns use a %keyword% pattern, so any value containing the keyword matches. A
        // null keyword becomes the text "null" through string concatenation.
        Cursor cursor = dbManager.query("groupManager", "name like ? or displayName like ?",
                new String[]{"%" + filterStr + "%", "%" + filterStr + "%"});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    GroupMember groupMember = new GroupMember();
                    String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
                    groupMember.setGroupId(groupId);
                    groupMember.setName(name);
                    groupMember.setDisplayName(displayName);
                    resultsList.add(groupMember);
                } while (cursor.moveToNext());
            }
        }
        dbManager.closeCursor(cursor);

        // Member rows are read once above and split per group in memory, while group-name matches
        // are queried separately for each id.
        for (String groupId : filterGroupIds) {
            List<GroupMember> filterGroupList = queryGroupMembers(groupId, filterStr);
            List<GroupMember> groupMemberList = filterMembersByGroup(groupId, resultsList);
            // An empty list is stored as null, so readers of the map see null rather than an empty
            // list for a group without matches.
            if (filterGroupList.size() != 0) {
                filterGroupNameListMap.put(groupId, filterGroupList);
            } else {
                filterGroupNameListMap.put(groupId, null);
            }
            if (groupMemberList.size() != 0) {
                filterGroupMemberNameListMap.put(groupId, groupMemberList);
            } else {
                filterGroupMemberNameListMap.put(groupId, null);
            }
        }

        GroupListAdapter adapter = new GroupListAdapter(this, filterGroupIds, filterGroupNameListMap,
                filterGroupMemberNameListMap, filterStr);
        detailListView.setAdapter(adapter);
    }

    /**
     * Linear scan that returns the members whose groupId equals groupId, in input order. Null or
     * empty input gives an empty list, never null, and groupId must be non-null since equals is
     * called on it.
     */
    private List<GroupMember> filterMembersByGroup(String groupId, List<GroupMember> resultsList) {
        List<GroupMember> filterGroupMemberList = new ArrayList<>();
        if (resultsList != null && resultsList.size() != 0) {
            for (GroupMember member : resultsList) {
                if (groupId.equals(member.getGroupId())) {
                    filterGroupMemberList.add(member);
                }
            }
        }
        return filterGroupMemberList;
    }

    /**
     * Returns the groupDetail rows for this id whose name contains filterStr. Each row becomes a
     * GroupMember carrying the group id, name and avatar, and the list is empty when nothing
     * matches.
     */
    private List<GroupMember> queryGroupMembers(String groupId, String filterStr) {
        List<GroupMember> filterGroupList = new ArrayList<>();
        DatabaseManager dbManager = DatabaseManager.getInstance(this);
        Cursor groupCursor = dbManager.query("groupDetail", "groupId = ? and name like ?",
                new String[]{groupId, "%" + filterStr + "%"});
        if (groupCursor != null) {
            if (groupCursor.moveToFirst()) {
                do {
                    String groupName = groupCursor.getString(groupCursor.getColumnIndex("name"));
                    String groupAvatar = groupCursor.getString(groupCursor.getColumnIndex("avatar"));
                    GroupMember info = new GroupMember();
                    info.setGroupId(groupId);
                    info.setGroupName(groupName);
                    info.setGroupPortraitUri(groupAvatar);
                    filterGroupList.add(info);
                } while (groupCursor.moveToNext());
            }
        }
        dbManager.closeCursor(groupCursor);
        dbManager.close();
        return filterGroupList;
    }


    /**
     * 按关键字搜索群组及群成员
     */
    final synchronized SearchResult search(String filterStr) {
        // The method is synchronized on the activity, so overlapping calls run one at a time.
        // Unlike showSearchResults, it discovers the group ids itself instead of taking them from
        // the intent.
        List<String> filterGroupId = new ArrayList<>();
        Map<String, List<GroupMember>> filterGroupNameListMap = new HashMap<>();
        Map<String, List<GroupMember>> filterGroupMemberNameListMap = new HashMap<>();
        SearchResult result = new SearchResult();
        // filterStr must not be null. An empty keyword and a keyword containing an apostrophe both
        // return empty collections without touching the database; only the echoed filter string
        // differs.
        if (filterStr.equals("")) {
            result = new SearchResult();
            result.setFilterStr("");
            result.setFilterGroupId(filterGroupId);
            result.setFilterGroupNameListMap(filterGroupNameListMap);
            result.setFilterGroupMemberNameListMap(filterGroupMemberNameListMap);
        } else if (filterStr.contains("'")) {
            result = new SearchResult();
            result.setFilterStr(filterStr);
            result.setFilterGroupId(filterGroupId);
            result.setFilterGroupNameListMap(filterGroupNameListMap);
            result.setFilterGroupMemberNameListMap(filterGroupMemberNameListMap);
        } else {
            // Ids are gathered from group-name matches first, then from member matches. For
            // example, a group g1 named "ab club" and a g2 member "cab" with keyword "ab" give
            // [g1, g2].
            DatabaseManager dbManager = DatabaseManager.getInstance(this);
            Cursor groupCursor = dbManager.query("groupDetail", "name like ?",
                    new String[]{"%" + filterStr + "%"});
            if (groupCursor != null) {
                try {
                    if (groupCursor.moveToFirst()) {
                        do {
                            String groupId = groupCursor.getString(groupCursor.getColumnIndex("groupId"));
                            filterGroupId.add(groupId);
                        } while (groupCursor.moveToNext());
                    }
                } finally {
                    groupCursor.close();
                }
            }
            groupCursor.close();

            List<GroupMember> filterByGroup = new ArrayList<>();
            Cursor cursor = dbManager.query("groupManager", "name like ? or displayName like ?",
                    new String[]{"%" + filterStr + "%", "%" + filterStr + "%"});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        GroupMember groupMember = new GroupMember();
                        String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
                        groupMember.setGroupId(groupId);
                        groupMember.setName(name);
                        groupMember.setDisplayName(displayName);
                        filterByGroup.add(groupMember);
                        // The List.contains check keeps each id once and in first-seen order.
                        if (!filterGroupId.contains(groupId)) {
                            filterGroupId.add(groupId);
                        }
                    } while (cursor.moveToNext());
                }
            }
            dbManager.closeCursor(cursor);

            for (String groupId : filterGroupId) {
                List<GroupMember> filterGroupList = queryGroupMembers(groupId, filterStr);
                List<GroupMember> groupMemberList = filterMembersByGroup(groupId, filterByGroup);
                if (filterGroupList.size() != 0) {
                    filterGroupNameListMap.put(groupId, filterGroupList);
                } else {
                    filterGroupNameListMap.put(groupId, null);
                }
                if (groupMemberList.size() != 0) {
                    filterGroupMemberNameListMap.put(groupId, groupMemberList);
                } else {
                    filterGroupMemberNameListMap.put(groupId, null);
                }
            }
            result.setFilterStr(filterStr);
            result.setFilterGroupId(filterGroupId);
            result.setFilterGroupNameListMap(filterGroupNameListMap);
            result.setFilterGroupMemberNameListMap(filterGroupMemberNameListMap);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Cancels with interruption allowed, so pending background work does not keep running for
        // a destroyed page.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are keyed by the simple class name and pair with the calls in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
