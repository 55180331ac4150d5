/*
 * Keyword search over the user's friends, groups and chat conversations, shown as three short
 * result lists with "more" links. The friend and group lookups in `search` run against the local
 * `friends`, `groupDetail` and `groupManager` tables. They return a `SearchResult` that holds the
 * matched friends, the matched group ids and two maps from group id to group-name or member-name
 * matches. The activity keeps the current keyword and the latest result lists in fields. The
 * adapters read them while drawing rows, `updateNoResultView` reads them to toggle the empty
 * message, and the "more" rows forward them to follow-up activities. Each adapter shows at most
 * three rows.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.rongyun.bean.GroupInfoBean;
import com.seltaria.androidapp.rongyun.bean.GroupMember;
import com.seltaria.androidapp.rongyun.bean.SearchConversation;
import com.seltaria.androidapp.rongyun.bean.SearchResult;
import com.seltaria.androidapp.rongyun.bean.UserInfoBean;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.rongyun.utils.search.GroupInfo;
import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own click listener for the back button and the three "more" rows. Item clicks,
 * text changes, editor actions and touches on the input go to separate listener objects that
 * receive this activity.
 */
public class ChatSearchActivity extends BaseFrameActivity implements View.OnClickListener {

    EditText searchInput;

    LinearLayout friendListLayout;

    ListView friendListView;

    LinearLayout moreFriendsLayout;

    LinearLayout groupListLayout;

    ListView groupListView;

    LinearLayout moreGroupsLayout;

    private TextView noResultView;

    LinearLayout recordListLayout;

    LinearLayout moreRecordsLayout;

    ListView recordListView;
    /**
     * Singleton from `PinyinHelper.getInstance()`, shared by all three adapters to highlight
     * `filterString` inside names, member lists and message text.
     */
    private PinyinHelper resultFormatter;
    /**
     * The keyword currently shown. Adapters read it while binding each row, and `onClick` forwards
     * it as the "filterString" extra, so it must match the data the lists were built from.
     */
    String filterString;
    /**
     * Cancelled with interruption and cleared in `onDestroy`, so any running search is stopped
     * when the screen goes away.
     */
    AsyncTask searchTask;
    /**
     * Thread pool created in `initData`. Its `LinkedBlockingQueue` has no capacity limit, so tasks
     * queue up behind the three core threads rather than starting extra threads up to the maximum
     * of five.
     */
    ThreadPoolExecutor executor;
    /**
     * Latest friend matches. `updateNoResultView` calls `size()` on this field, on `groupIds` and
     * on `conversationResults`, so all three must be non-null before it runs.
     */
    ArrayList<FriendsInfo.ApiListBean> friends;
    /**
     * Latest matching group ids, kept as an `ArrayList` so `onClick` can pass it through
     * `putStringArrayListExtra`.
     */
    ArrayList<String> groupIds;
    List<SearchConversationResult> conversationResults;

    /**
     * Conversation matches handed to `SearchMoreChattingRecordsActivity` as a parcelable list
     * extra.
     */
    ArrayList<SearchConversationResult> conversationRecords;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set before `initViews`, because every `findViewById` there relies on
        // it being inflated.
        setContentLayout(R.layout.activity_chat_search);
        initViews();
        initData();
    }

    private void initData() {
        // Three core threads, at most five, with idle threads above the core count ended
        // immediately (keep-alive of 0 ms).
        this.executor = new ThreadPoolExecutor(3, 5, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        this.resultFormatter = PinyinHelper.getInstance();
    }

    private void initViews() {
        // Every view registered with `this` is routed through `onClick` by its view id.
        findViewById(R.id.back_rl).setOnClickListener(ChatSearchActivity.this);
        this.searchInput = (EditText) findViewById(R.id.ac_et_search);
        this.friendListLayout = (LinearLayout) findViewById(R.id.ac_ll_filtered_friend_list);
        this.friendListView = (ListView) findViewById(R.id.ac_lv_filtered_friends_list);
        this.moreFriendsLayout = (LinearLayout) findViewById(R.id.ac_ll_more_friends);
        this.moreFriendsLayout.setOnClickListener(this);
        this.groupListLayout = (LinearLayout) findViewById(R.id.ac_ll_filtered_group_list);
        this.groupListView = (ListView) findViewById(R.id.ac_lv_filtered_groups_list);
        this.moreGroupsLayout = (LinearLayout) findViewById(R.id.ac_ll_more_groups);
        this.moreGroupsLayout.setOnClickListener(this);
        this.noResultView = (TextView) findViewById(R.id.ac_tv_search_no_results);
        this.recordListLayout = (LinearLayout) findViewById(R.id.ac_ll_filtered_chatting_records_list);
        this.moreRecordsLayout = (LinearLayout) findViewById(R.id.ac_ll_more_chatting_records);
        this.moreRecordsLayout.setOnClickListener(this);
        this.recordListView = (ListView) findViewById(R.id.ac_lv_filtered_chatting_records_list);
        // Each list gets its own item-click listener object, built with this activity as its
        // argument.
        this.friendListView.setOnItemClickListener(new FriendItemClickListener(this));
        this.groupListView.setOnItemClickListener(new ChatSearchGroupClickListener(this));
        this.recordListView.setOnItemClickListener(new ConversationItemClickListener(this));
        // Watches typing in the search box. The editor-action listener handles the keyboard action
        // key, and the touch listener handles touches on the input's clear button.
        this.searchInput.addTextChangedListener(new ChatSearchHelper(this));
        this.searchInput.setOnEditorActionListener(new ChatSearchEditorListener(this));
        this.searchInput.setOnTouchListener(new ClearButtonTouchListener(this));
    }

    /**
     * Shows the "no results" message only when all three lists are empty and a keyword was typed.
     * If any list has entries, or the keyword is empty, the message is hidden.
     */
    final void updateNoResultView() {
        if (this.friends.size() == 0 && this.groupIds.size() == 0 && this.conversationResults.size() == 0) {
            // An empty keyword with empty lists is the idle state, not a failed search, so the
            // message stays hidden.
            if (this.filterString.equals("")) {
                this.noResultView.setVisibility(View.GONE);
                return;
            }
            this.noResultView.setVisibility(View.VISIBLE);
            // The message is built as prefix string, then the coloured keyword, then suffix
            // string. For keyword "tom" it reads pre + "tom" + suffix, with only "tom" tinted.
            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append(getResources().getString(R.string.ac_search_no_result_pre));
            SpannableStringBuilder keyword = new SpannableStringBuilder(this.filterString);
            // The span covers the whole keyword, from index 0 up to its length.
            // `SPAN_INCLUSIVE_EXCLUSIVE` only affects text inserted later at the span edges, which
            // does not happen here.
            keyword.setSpan(new ForegroundColorSpan(Color.parseColor("#ad936b")), 0, this.filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.append(keyword);
            text.append(getResources().getString(R.string.ac_search_no_result_suffix));
            this.noResultView.setText(text);
            return;
        }
        this.noResultView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                // The soft keyboard is hidden against the input's window before `finish`, so it
                // does not stay open over the previous screen.
                KeyboardUtils.hideSoftInput(this.searchInput, this);
                finish();
                return;
            case R.id.ac_ll_more_friends:
                Intent intent = new Intent(this, SearchMoreFriendsActivity.class);
                // The follow-up screen receives only the keyword and does its own friend search.
                intent.putExtra("filterString", this.filterString);
                startActivity(intent);
                return;
            case R.id.ac_ll_more_groups:
                Intent intent1 = new Intent(this, SearchMoreGroupActivity.class);
                intent1.putExtra("filterString", this.filterString);
                // Group ids are sent with the keyword under "filterGroupId", so the next screen
                // starts from the groups already found here.
                intent1.putStringArrayListExtra("filterGroupId", this.groupIds);
                startActivity(intent1);
                return;
            case R.id.ac_ll_more_chatting_records:
                Intent intent2 = new Intent(this, SearchMoreChattingRecordsActivity.class);
                intent2.putExtra("filterString", this.filterString);
                // Conversation results are passed as parcelables under "conversationRecords".
                intent2.putParcelableArrayListExtra("conversationRecords", this.conversationRecords);
                startActivity(intent2);
                return;
            default:
                return;
        }
    }

    /**
     * Builds a `SearchResult` for a keyword. `synchronized` lets only one search run at a time on
     * this activity. The empty keyword and any keyword containing an apostrophe skip the database
     * and return empty lists and maps.
     */
    synchronized SearchResult search(String filterString) {
        SearchResult searchResult;
        ArrayList<FriendsInfo.ApiListBean> filterFriendList = new ArrayList<>();
        List<String> filterGroupId = new ArrayList<>();
        Map<String, List<GroupMember>> filterGroupNameListMap = new HashMap<>();
        Map<String, List<GroupMember>> filterGroupMemberNameListMap = new HashMap<>();
        SearchResult searchResult2 = new SearchResult();
        // Empty keyword: `filterStr` is set to "" and every collection is empty.
        if (filterString.equals("")) {
            searchResult2 = new SearchResult();
            searchResult2.setFilterStr("");
            searchResult2.setFilterFriendList(filterFriendList);
            searchResult2.setFilterGroupId(filterGroupId);
            searchResult2.setFilterGroupNameListMap(filterGroupNameListMap);
            searchResult2.setFilterGroupMemberNameListMap(filterGroupMemberNameListMap);
            searchResult = searchResult2;
        } else if (filterString.contains("'")) {
            searchResult2 = new SearchResult();
            searchResult2.setFilterStr(filterString);
            searchResult2.setFilterFriendList(filterFriendList);
            searchResult2.setFilterGroupId(filterGroupId);
            searchResult2.setFilterGroupNameListMap(filterGroupNameListMap);
            searchResult2.setFilterGroupMemberNameListMap(filterGroupMemberNameListMap);
            searchResult = searchResult2;
        } else {
            // Friend matches come from `queryFriends` with the method parameter. The group queries
            // below build their patterns from the `filterString` field.
            List<FriendsInfo.ApiListBean> filterFriendList2 = queryFriends(filterString);
            DatabaseManager dbManager = DatabaseManager.getInstance(this);
            // Group-name hits: every `groupDetail` row whose name contains the keyword adds its
            // `groupId`. For field value "an" the pattern is "%an%".
            Cursor cursor = dbManager.query("groupDetail", "name like ?", new String[]{"%" + this.filterString + "%"});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            filterGroupId.add(cursor.getString(cursor.getColumnIndex("groupId")));
                        } while (cursor.moveToNext());
                    }
                } catch (Throwable e) {
                    cursor.close();
                    throw e;
                }
            }
            cursor.close();
            // Member hits: `groupManager` rows where either the name or the display name contains
            // the keyword. Each row becomes a `GroupMember`, and its group joins `filterGroupId`.
            Cursor cursor2 = dbManager.query("groupManager", "name like ? or displayName like ?", new String[]{"%" + this.filterString + "%", "%" + this.filterString + "%"});
            List<GroupMember> queryFriendMatches = new ArrayList<>();
            if (cursor2 != null && cursor2.moveToFirst()) {
                do {
                    GroupMember groupMember = new GroupMember();
                    String groupId = cursor2.getString(cursor2.getColumnIndex("groupId"));
                    groupMember.setGroupId(groupId);
                    String name = cursor2.getString(cursor2.getColumnIndex("name"));
                    groupMember.setName(name);
                    String displayName = cursor2.getString(cursor2.getColumnIndex("displayName"));
                    groupMember.setDisplayName(displayName);
                    queryFriendMatches.add(groupMember);
                    // Keeps each group id once. A group found by name and again through a member,
                    // such as "g1" in both tables, is listed a single time.
                    if (!filterGroupId.contains(groupId)) {
                        filterGroupId.add(groupId);
                    }
                } while (cursor2.moveToNext());
            }
            dbManager.closeCursor(cursor2);
            // For every collected group, two lookups are stored. One is its own name matches, from
            // a fresh `groupDetail` query. The other is the member matches already loaded,
            // filtered to this group.
            for (String id : filterGroupId) {
                List<GroupMember> groupNameMatches = queryGroupMatches(id, filterString);
                List<GroupMember> groupMemberMatches = filterGroupMembers(id, queryFriendMatches);
                if (groupNameMatches.size() != 0) {
                    filterGroupNameListMap.put(id, groupNameMatches);
                } else {
                    // Groups without a name match are stored with a null value instead of an empty
                    // list. `GroupsAdapter` tests for null to pick the row layout.
                    filterGroupNameListMap.put(id, null);
                }
                if (groupMemberMatches.size() != 0) {
                    filterGroupMemberNameListMap.put(id, groupMemberMatches);
                } else {
                    // Null here marks a group that was found only by its name, with no matching
                    // member.
                    filterGroupMemberNameListMap.put(id, null);
                }
            }
            // All three cursors are done by this point, so the database manager is closed before
            // the result is filled in.
            dbManager.close();
            searchResult2.setFilterStr(filterString);
            searchResult2.setFilterFriendList(filterFriendList2);
            searchResult2.setFilterGroupId(filterGroupId);
            searchResult2.setFilterGroupNameListMap(filterGroupNameListMap);
            searchResult2.setFilterGroupMemberNameListMap(filterGroupMemberNameListMap);
            searchResult = searchResult2;
        }
        return searchResult;
    }

    /**
     * Picks out the members of one group from all member matches. Null or empty input returns an
     * empty list. For example, matches in groups g1, g2 and g1, filtered for "g1", give two
     * entries.
     */
    private List<GroupMember> filterGroupMembers(String groupId, List<GroupMember> queryFriendMatches) {
        List<GroupMember> filterGroupMemberList = new ArrayList<>();
        if (queryFriendMatches != null && queryFriendMatches.size() != 0) {
            for (GroupMember groupMember : queryFriendMatches) {
                if (groupId.equals(groupMember.getGroupId())) {
                    filterGroupMemberList.add(groupMember);
                }
            }
        }
        return filterGroupMemberList;
    }

    /**
     * Queries `groupDetail` for rows of this group whose name contains the keyword. Each row
     * becomes a `GroupMember` that carries only the group id, group name and avatar. An empty list
     * means the group name did not match.
     */
    private List<GroupMember> queryGroupMatches(String groupId, String filterString) {
        List<GroupMember> groupMembers = new ArrayList<>();
        DatabaseManager dbManager = DatabaseManager.getInstance(this);
        Cursor cursor = dbManager.query("groupDetail", "groupId=? and name like ?", new String[]{groupId, "%" + filterString + "%"});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                GroupMember groupMember = new GroupMember();
                groupMember.setGroupId(groupId);
                groupMember.setGroupName(name);
                groupMember.setGroupPortraitUri(avatar);
                groupMembers.add(groupMember);
            } while (cursor.moveToNext());
        }
        // Closes the cursor and then the database manager before returning, as `queryFriends`
        // does.
        dbManager.closeCursor(cursor);
        dbManager.close();
        return groupMembers;
    }

    /**
     * Returns one entry per row of the `friends` table whose name or display name contains the
     * keyword. A null cursor or no rows gives an empty list.
     */
    private List<FriendsInfo.ApiListBean> queryFriends(String filterString) {
        List<FriendsInfo.ApiListBean> queryFriendMatches = new ArrayList<>();
        DatabaseManager dbManager = DatabaseManager.getInstance(this);
        Cursor cursor = dbManager.query("friends", "name like ? or displayName like ?", new String[]{"%" + filterString + "%", "%" + filterString + "%"});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                String userId = cursor.getString(cursor.getColumnIndex("userId"));
                FriendsInfo.ApiListBean bean = new FriendsInfo.ApiListBean();
                bean.setUserId(userId);
                // Table column `name` maps to the real name and `displayName` maps to the rename,
                // the fields the adapters use for one-line or two-line display.
                bean.setRealName(name);
                bean.setRename(displayName);
                bean.setAvatar(avatar);
                queryFriendMatches.add(bean);
            } while (cursor.moveToNext());
        }
        dbManager.closeCursor(cursor);
        dbManager.close();
        return queryFriendMatches;
    }

    /**
     * Loads a group through `GroupInfoBean.getInfoToDb`. Returns null when the loaded bean has an
     * empty group id, so callers must null-check it. Otherwise it copies the name, avatar and
     * requested id.
     */
    final GroupInfo getGroupInfo(String id) {
        GroupInfo groupInfo = null;
        GroupInfoBean bean = new GroupInfoBean();
        bean.getInfoToDb(id);
        if (!TextUtils.isEmpty(bean.getGroupId())) {
            String name = bean.getGroupName();
            String avatar = bean.getGroupImg();
            groupInfo = new GroupInfo();
            groupInfo.setPortraitUri(avatar);
            groupInfo.setName(name);
            groupInfo.setId(id);
        }
        return groupInfo;
    }

    /**
     * Same pattern for a friend, based on `UserInfoBean`. A load with an empty friend id gives
     * null, and the adapter then falls back to Rong's user-info cache.
     */
    private FriendsInfo.ApiListBean getFriendInfo(String id) {
        FriendsInfo.ApiListBean friendInfo = null;
        UserInfoBean bean = new UserInfoBean();
        bean.getInfoFromDb(id);
        if (!TextUtils.isEmpty(bean.getFriendId())) {
            friendInfo = new FriendsInfo.ApiListBean();
            friendInfo.setAvatar(bean.getAvatar());
            friendInfo.setRealName(bean.getRealname());
            friendInfo.setRename(bean.getRename());
            friendInfo.setUserId(id);
        }
        return friendInfo;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity while some view has focus only closes the keyboard and
        // consumes the event. Otherwise it is passed on normally.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        // On every resume the search box is focused before the keyboard is requested, because
        // `showSoftInput` works on the focused view.
        this.searchInput.requestFocus();
        ((InputMethodManager) getSystemService("input_method")).showSoftInput(this.searchInput, 0);
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a late search from running after the activity is destroyed.
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
            this.searchTask = null;
        }
        super.onDestroy();
    }

    /**
     * Caches the views of one chat-record row. It is stored as the row's tag so recycled rows skip
     * `findViewById`.
     */
    class ChatRecordHolder {
        RoundImageView avatarView;
        TextView detailView;
        LinearLayout detailLayout;
        TextView nameView;

        ChatRecordHolder() {
        }
    }

    /**
     * Lists conversation matches, at most three. Row binding also fills the id, title and portrait
     * of each `SearchConversation`, so items returned by `getItem` carry display data once drawn.
     */
    class ConversationsAdapter extends BaseAdapter {
        private List<SearchConversation> items;

        public ConversationsAdapter(List<SearchConversationResult> conversations) {
            // Converted once at construction into a new list of `SearchConversation`, holding each
            // result's conversation and match count.
            this.items = toSearchConversations(conversations);
        }

        private List<SearchConversation> toSearchConversations(List<SearchConversationResult> conversations) {
            List<SearchConversation> list = new ArrayList<>();
            for (SearchConversationResult result : conversations) {
                SearchConversation searchConversation = new SearchConversation();
                searchConversation.setConversation(result.getConversation());
                searchConversation.setMatchCount(result.getMatchCount());
                list.add(searchConversation);
            }
            return list;
        }

        @Override
        public int getCount() {
            // Shows at most three rows: 5 items gives 3, 2 items gives 2, no list gives 0.
            return this.items != null ? this.items.size() <= 3 ? this.items.size() : 3 : 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end give null rather than throwing.
            if (this.items == null || position >= this.items.size()) {
                return null;
            }
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one conversation row. The name and avatar depend on the conversation type. The
         * detail line is the highlighted latest message for a single hit, or a count text
         * otherwise.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatRecordHolder holder;
            SearchConversation searchConversation = (SearchConversation) getItem(position);
            Conversation conversation = searchConversation.getConversation();
            int matchCount = searchConversation.getMatchCount();
            // A new row is inflated and its views cached only when no recycled view is offered.
            // Otherwise the holder is read back from the tag.
            if (convertView == null) {
                holder = new ChatRecordHolder();
                convertView = View.inflate(ChatSearchActivity.this, R.layout.item_filter_chatting_records_list, null);
                holder.avatarView = (RoundImageView) convertView.findViewById(R.id.item_iv_record_image);
                holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.item_ll_chatting_records_detail);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_chat_name);
                holder.detailView = (TextView) convertView.findViewById(R.id.item_tv_chatting_records_detail);
                convertView.setTag(holder);
            } else {
                holder = (ChatRecordHolder) convertView.getTag();
            }
            // Private chat: the friend record from the local database is preferred. Its rename
            // wins over the real name for both the title and the shown name.
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                FriendsInfo.ApiListBean friendInfo = ChatSearchActivity.this.getFriendInfo(conversation.getTargetId());
                if (friendInfo != null) {
                    searchConversation.setId(friendInfo.getUserId());
                    String avatarUri = RongYunUtils.toFullUrl(friendInfo.getAvatar());
                    searchConversation.setPortraitUri(avatarUri);
                    ImageLoader.getInstance().displayImage(avatarUri, holder.avatarView, ImageOptions.avatarOptions);
                    if (!TextUtils.isEmpty(friendInfo.getRename())) {
                        searchConversation.setTitle(friendInfo.getRename());
                        holder.nameView.setText(friendInfo.getRename());
                    } else {
                        searchConversation.setTitle(friendInfo.getRealName());
                        holder.nameView.setText(friendInfo.getRealName());
                    }
                } else {
                    // Not a local friend: falls back to Rong's cached `UserInfo`. A missing
                    // portrait passes a null Uri to `resolveAvatarUrl`. The title is the user's
                    // name, then the user id, then the conversation's target id.
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                    Uri uri = userInfo == null ? null : userInfo.getPortraitUri();
                    String avatarUri2 = RongYunUtils.resolveAvatarUrl(uri, ChatSearchActivity.this);
                    searchConversation.setPortraitUri(avatarUri2);
                    ImageLoader.getInstance().displayImage(avatarUri2, holder.avatarView, ImageOptions.avatarOptions);
                    searchConversation.setId(conversation.getTargetId());
                    if (userInfo != null) {
                        if (!TextUtils.isEmpty(userInfo.getName())) {
                            searchConversation.setTitle(userInfo.getName());
                            holder.nameView.setText(userInfo.getName());
                        } else {
                            searchConversation.setTitle(userInfo.getUserId());
                            holder.nameView.setText(userInfo.getUserId());
                        }
                    } else {
                        searchConversation.setId(conversation.getTargetId());
                        searchConversation.setTitle(conversation.getTargetId());
                        holder.nameView.setText(conversation.getTargetId());
                    }
                }
            }
            // Group chat: name and avatar come from the local group record, and the title falls
            // back to the group id when the name is empty. If no group record exists, nothing is
            // set for the name or avatar.
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                GroupInfo groupInfo = ChatSearchActivity.this.getGroupInfo(conversation.getTargetId());
                if (groupInfo != null) {
                    searchConversation.setId(groupInfo.getId());
                    String uri2 = RongYunUtils.parseGroupAvatarUri(groupInfo.getPortraitUri(), ChatSearchActivity.this).toString();
                    // The portrait is stored on the item only when the parsed URI is non-empty,
                    // but the image is always requested with that string.
                    if (!TextUtils.isEmpty(uri2)) {
                        searchConversation.setPortraitUri(uri2);
                    }
                    ImageLoader.getInstance().displayImage(uri2, holder.avatarView, ImageOptions.avatarOptions);
                    if (!TextUtils.isEmpty(groupInfo.getName())) {
                        searchConversation.setTitle(groupInfo.getName());
                        holder.nameView.setText(groupInfo.getName());
                    } else {
                        searchConversation.setTitle(groupInfo.getId());
                        holder.nameView.setText(groupInfo.getId());
                    }
                }
            }
            // Exactly one matching message shows its text with the keyword highlighted. Any other
            // count, such as 4, shows the `search_item_chat_records` string formatted with that
            // number.
            if (matchCount == 1) {
                holder.detailView.setText(ChatSearchActivity.this.resultFormatter.highlight(ChatSearchActivity.this.filterString, searchConversation.getConversation().getLatestMessage()));
            } else {
                holder.detailView.setText(ChatSearchActivity.this.getResources().getString(R.string.search_item_chat_records, Integer.valueOf(matchCount)));
            }
            return convertView;
        }
    }

    /**
     * Caches the views of one group row, which has two layouts: a single highlighted group name,
     * or the group name plus the matching members.
     */
    class GroupHolder {
        RoundImageView avatarView;
        LinearLayout memberLayout;
        TextView displayNameView;
        TextView nameView;
        TextView singleNameView;

        GroupHolder() {
        }
    }

    /**
     * Shows matching groups, at most three, built from the id list and the two maps produced by
     * `search`. The maps hold null for a group with no hits of that kind.
     */
    public class GroupsAdapter extends BaseAdapter {
        private List<String> groupIds;
        private Map<String, List<GroupMember>> groupNameMatches;
        private Map<String, List<GroupMember>> memberNameMatches;

        public GroupsAdapter(List<String> groupIds2, Map<String, List<GroupMember>> groupNameMatches2, Map<String, List<GroupMember>> memberNameMatches2) {
            this.groupIds = groupIds2;
            this.groupNameMatches = groupNameMatches2;
            this.memberNameMatches = memberNameMatches2;
        }

        @Override
        public int getCount() {
            if (this.groupIds == null) {
                return 0;
            }
            // Caps the group rows at three, as in the other adapters. Remaining groups are reached
            // through the "more groups" row.
            return this.groupIds.size() <= 3 ? this.groupIds.size() : 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // Each bind reloads the group's name and avatar through `getGroupInfo`, so the rows
            // show the current stored data.
            String id = (String) getItem(position);
            GroupInfo groupInfo = ChatSearchActivity.this.getGroupInfo(id);
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = View.inflate(ChatSearchActivity.this, R.layout.item_filter_group_list, null);
                holder.avatarView = (RoundImageView) convertView.findViewById(R.id.item_iv_group_image);
                holder.memberLayout = (LinearLayout) convertView.findViewById(R.id.item_ll_group_contains_member);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_group_name);
                holder.displayNameView = (TextView) convertView.findViewById(R.id.item_tv_friend_display_name);
                holder.singleNameView = (TextView) convertView.findViewById(R.id.item_tv_group_name_single);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            if (groupInfo != null) {
                String uri = RongYunUtils.parseGroupAvatarUri(groupInfo.getPortraitUri(), ChatSearchActivity.this).toString();
                ImageLoader.getInstance().displayImage(uri, holder.avatarView, ImageOptions.avatarOptions);
                // Both maps are keyed by group id. A group that is missing from a map reads as
                // null, the same as having no matches.
                List<GroupMember> memberMatches = this.memberNameMatches.get(id);
                List<GroupMember> groupMatches = this.groupNameMatches.get(id);
                // A group-name match takes precedence: only the highlighted name is shown. Member
                // matches are shown only when the name itself did not match. With neither, the
                // row's layouts are left as they were.
                if (groupMatches != null) {
                    holder.singleNameView.setVisibility(View.VISIBLE);
                    holder.memberLayout.setVisibility(View.GONE);
                    holder.singleNameView.setText(ChatSearchActivity.this.resultFormatter.highlight(ChatSearchActivity.this.filterString, groupInfo.getName()));
                } else if (memberMatches != null) {
                    holder.memberLayout.setVisibility(View.VISIBLE);
                    holder.singleNameView.setVisibility(View.GONE);
                    holder.nameView.setText(groupInfo.getName());
                    holder.displayNameView.setText(ChatSearchActivity.this.resultFormatter.highlightMemberNames(ChatSearchActivity.this.filterString, memberMatches));
                }
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            if (this.groupIds == null || position >= this.groupIds.size()) {
                return null;
            }
            return this.groupIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Caches the views of one friend row: a two-line layout for rename plus real name, and a
     * single-name view.
     */
    class FriendHolder {
        RoundImageView avatarView;
        LinearLayout nameLayout;
        TextView displayNameView;
        TextView nameView;
        TextView singleNameView;

        FriendHolder() {
        }
    }

    /**
     * Shows friend matches, at most three, holding the list it is given.
     */
    class FriendsAdapter extends BaseAdapter {
        private List<FriendsInfo.ApiListBean> friends;

        public FriendsAdapter(List<FriendsInfo.ApiListBean> friends) {
            this.friends = friends;
        }

        @Override
        public int getCount() {
            if (this.friends == null) {
                return 0;
            }
            // Caps the rows at three. For example, 4 matching friends show 3, and the rest are
            // behind "more friends".
            return this.friends.size() <= 3 ? this.friends.size() : 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FriendHolder holder;
            FriendsInfo.ApiListBean friend = (FriendsInfo.ApiListBean) getItem(position);
            if (convertView == null) {
                holder = new FriendHolder();
                convertView = View.inflate(ChatSearchActivity.this, R.layout.item_filter_friend_list, null);
                holder.avatarView = (RoundImageView) convertView.findViewById(R.id.item_aiv_friend_image);
                holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.item_ll_friend_name);
                holder.displayNameView = (TextView) convertView.findViewById(R.id.item_tv_friend_display_name);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_friend_name);
                holder.singleNameView = (TextView) convertView.findViewById(R.id.item_tv_friend_name_single);
                convertView.setTag(holder);
            } else {
                holder = (FriendHolder) convertView.getTag();
            }
            // The stored avatar value is turned into a full URL before loading.
            String uri = RongYunUtils.toFullUrl(friend.getAvatar());
            ImageLoader.getInstance().displayImage(uri, holder.avatarView, ImageOptions.avatarOptions);
            // A non-empty rename shows the two-line layout, with both the rename and the real name
            // highlighted.
            if (!TextUtils.isEmpty(friend.getRename())) {
                holder.singleNameView.setVisibility(View.GONE);
                holder.nameLayout.setVisibility(View.VISIBLE);
                holder.displayNameView.setText(ChatSearchActivity.this.resultFormatter.highlight(ChatSearchActivity.this.filterString, friend.getRename()));
                holder.nameView.setText(ChatSearchActivity.this.resultFormatter.highlight(ChatSearchActivity.this.filterString, friend.getRealName()));
            } else if (!TextUtils.isEmpty(friend.getRealName())) {
                holder.nameLayout.setVisibility(View.GONE);
                holder.singleNameView.setVisibility(View.VISIBLE);
                holder.singleNameView.setText(ChatSearchActivity.this.resultFormatter.highlight(ChatSearchActivity.this.filterString, friend.getRealName()));
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            if (this.friends == null || position >= this.friends.size()) {
                return null;
            }
            return this.friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
