/*
 * Shows the full list of conversations whose messages matched a chat search, taken from the
 * "filterString" and "conversationRecords" intent extras. initPage reads the extras, findViews
 * looks up the views, and initViews fills the title, search box and list and attaches the
 * listeners, in that order. ChattingRecordsAdapter copies each SearchConversationResult into a
 * SearchConversation once. Each time a row is bound it works out a title and avatar: for private
 * chats from the saved-friend store via findSavedFriend, then RongUserInfoManager's cache, then
 * the raw target id; for groups from loadGroupInfo. The resulting id, title and portrait are
 * written onto the SearchConversation as well as into the row, and the soft keyboard is shown on
 * resume and hidden on pause.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.rongyun.bean.GroupInfoBean;
import com.seltaria.androidapp.rongyun.bean.SearchConversation;
import com.seltaria.androidapp.rongyun.bean.UserInfoBean;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.rongyun.utils.search.GroupInfo;
import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;


public class SearchMoreChattingRecordsActivity extends BaseFrameActivity {
    EditText searchEditText;
    ListView listView;
    TextView emptyView;
    TextView titleView;
    /**
     * The query from the previous screen; it fills the search box and is the term highlighted in
     * single-match rows.
     */
    String filterString;
    /**
     * Read as a parcelable list from the intent and handed to the adapter once in initViews.
     */
    private ArrayList<SearchConversationResult> conversationRecords;
    List<SearchConversationResult> filteredRecords;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_chat_search_more_info);
        // Both extras are read before the views are set up, because initViews puts filterString
        // into the search box and builds the adapter from conversationRecords.
        Intent filterIntent = getIntent();
        filterString = filterIntent.getStringExtra("filterString");
        conversationRecords = filterIntent.getParcelableArrayListExtra("conversationRecords");
        // This only looks up the views; initViews relies on those fields being
        // set first.
        findViews();
        initViews();
    }

    private void findViews() {
        searchEditText = (EditText) findViewById(R.id.ac_et_search);
        titleView = (TextView) findViewById(R.id.ac_tv_seal_search_more_info_title);
        listView = (ListView) findViewById(R.id.ac_lv_more_info_list_detail_info);
        emptyView = (TextView) findViewById(R.id.ac_tv_search_no_results);
    }

    private void initViews() {
        titleView.setText(getString(R.string.ac_search_chatting_records));
        // The text is set before addTextChangedListener, so ChatSearchTextWatcher does not receive
        // this initial value.
        searchEditText.setText(filterString);
        filteredRecords = new ArrayList<>();
        ChattingRecordsAdapter adapter = new ChattingRecordsAdapter(conversationRecords);
        listView.setAdapter(adapter);
        searchEditText.addTextChangedListener(new ChatSearchTextWatcher(this));
        searchEditText.setOnTouchListener(new ClearTextTouchListener(this));
        findViewById(R.id.back_rl).setOnClickListener(new FinishClickListener(this));
        listView.setOnItemClickListener(new SearchRecordClickListener(this));
    }

    /**
     * Builds a friend entry from the local store. It returns null when
     * no friend id is stored for targetId, meaning the target is not a saved friend.
     */
    private FriendsInfo.ApiListBean findSavedFriend(String targetId) {
        FriendsInfo.ApiListBean otherFriend = null;
        UserInfoBean userInfo = new UserInfoBean();
        // getInfoFromDb fills the bean for targetId from the local store; an empty friend id
        // afterwards is what marks the target as not a saved friend.
        userInfo.getInfoFromDb(targetId);
        if (!TextUtils.isEmpty(userInfo.getFriendId())) {
            otherFriend = new FriendsInfo.ApiListBean();
            otherFriend.setAvatar(userInfo.getAvatar());
            otherFriend.setRealName(userInfo.getRealname());
            otherFriend.setRename(userInfo.getRename());
            otherFriend.setUserId(targetId);
        }
        return otherFriend;
    }

    /**
     * One adapter holds the converted list for the whole screen; the intent list is not read again
     * after construction.
     */
    class ChattingRecordsAdapter extends BaseAdapter {
        private List<SearchConversation> items;

        public ChattingRecordsAdapter(List<SearchConversationResult> conversationRecords) {
            items = toSearchConversations(conversationRecords);
        }

        /**
         * Keeps only the conversation and its match count from each result, in the same order, so
         * row n is result n from the intent. The list must be non-null, since the loop iterates it
         * directly.
         */
        private List<SearchConversation> toSearchConversations(List<SearchConversationResult> list) {
            List<SearchConversation> conversations = new ArrayList<>();
            for (SearchConversationResult searchConversationResult : list) {
                SearchConversation con = new SearchConversation();
                con.setConversation(searchConversationResult.getConversation());
                con.setMatchCount(searchConversationResult.getMatchCount());
                conversations.add(con);
            }
            return conversations;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Any position at or past the end returns null.
            return items != null && position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled: a view is inflated only when convertView is null and its holder is
         * stored as the tag, so later binds skip the findViewById calls.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchConversation searchRecord = (SearchConversation) getItem(position);
            Conversation conversation = searchRecord.getConversation();
            int matchCount = searchRecord.getMatchCount();
            ChattingRecordHolder holder;

            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), R.layout.item_filter_chatting_records_list, null);
                holder = new ChattingRecordHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChattingRecordHolder) convertView.getTag();
            }

            // Private chats prefer the saved friend, whose rename wins over the real name when
            // set; otherwise the cached UserInfo is used, its name falling back to its user id,
            // and with no cached entry the target id becomes the title.
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                FriendsInfo.ApiListBean containerFriend = findSavedFriend(conversation.getTargetId());
                if (containerFriend != null) {
                    searchRecord.setId(containerFriend.getUserId());
                    // The stored avatar path is passed through toFullUrl, and the same URL is kept
                    // on the item and given to ImageLoader.
                    String url = RongYunUtils.toFullUrl(containerFriend.getAvatar());
                    searchRecord.setPortraitUri(url);
                    ImageLoader.getInstance().displayImage(url, holder.avatarView, ImageOptions.avatarOptions);
                    if (TextUtils.isEmpty(containerFriend.getRename())) {
                        searchRecord.setTitle(containerFriend.getRealName());
                        holder.chatNameView.setText(containerFriend.getRealName());
                    } else {
                        searchRecord.setTitle(containerFriend.getRename());
                        holder.chatNameView.setText(containerFriend.getRename());
                    }
                } else {
                    // The cache lookup runs on every bind of the row; a missing entry leaves
                    // userInfo null, which is handled in the branches below.
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                    String url = RongYunUtils.resolveAvatarUrl(userInfo != null ? userInfo.getPortraitUri() : null, SearchMoreChattingRecordsActivity.this);
                    searchRecord.setPortraitUri(url);
                    searchRecord.setId(conversation.getTargetId());
                    ImageLoader.getInstance().displayImage(url, holder.avatarView, ImageOptions.avatarOptions);
                    if (userInfo != null) {
                        if (TextUtils.isEmpty(userInfo.getName())) {
                            searchRecord.setTitle(userInfo.getUserId());
                            holder.chatNameView.setText(userInfo.getUserId());
                        } else {
                            searchRecord.setTitle(userInfo.getName());
                            holder.chatNameView.setText(userInfo.getName());
                        }
                    } else {
                        searchRecord.setTitle(conversation.getTargetId());
                        holder.chatNameView.setText(conversation.getTargetId());
                    }
                }
            }

            // Group rows use loadGroupInfo, and the title falls back from the group name to the
            // group id. Any other conversation type gets no title or avatar here, only the detail
            // text below.
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                GroupInfo groupInfo = loadGroupInfo(conversation.getTargetId());
                if (groupInfo != null) {
                    // The parsed URI is turned into a string so that one value is both stored on
                    // the item and passed to ImageLoader.
                    String uri = RongYunUtils.parseGroupAvatarUri(groupInfo.getGroupImg(), SearchMoreChattingRecordsActivity.this).toString();
                    searchRecord.setId(groupInfo.getId());
                    searchRecord.setPortraitUri(uri);
                    ImageLoader.getInstance().displayImage(uri, holder.avatarView, ImageOptions.avatarOptions);
                    if (TextUtils.isEmpty(groupInfo.getGroupName())) {
                        searchRecord.setTitle(groupInfo.getId());
                        holder.chatNameView.setText(groupInfo.getId());
                    } else {
                        searchRecord.setTitle(groupInfo.getGroupName());
                        holder.chatNameView.setText(groupInfo.getGroupName());
                    }
                }
            }
            // A single match shows the highlighted message itself, otherwise only the match count
            if (matchCount == 1) {
                holder.detailView.setText(PinyinHelper.getInstance()
                        .highlight(filterString, searchRecord.getConversation().getLatestMessage()));
            } else {
                holder.detailView.setText(getResources().getString(R.string.search_item_chat_records, matchCount));
            }
            return convertView;
        }
    }

    /**
     * Reads the group record from the local store before checking id; an empty id gives null, and
     * any other id gives a GroupInfo whose name and image are whatever the record held, possibly
     * empty.
     */
    private GroupInfo loadGroupInfo(String id) {
        GroupInfo info = null;
        GroupInfoBean infoBeans = new GroupInfoBean();
        infoBeans.getInfoToDb(id);
        if (!TextUtils.isEmpty(id)) {
            String groupName = infoBeans.getGroupName();
            String groupImg = infoBeans.getGroupImg();
            info = new GroupInfo();
            info.setGroupImg(groupImg);
            info.setGroupName(groupName);
            info.setId(id);
        }
        return info;
    }

    /**
     * Caches one row's child views so each inflated row looks them up only once.
     */
    class ChattingRecordHolder {
        RoundImageView avatarView;
        LinearLayout detailLayout;
        TextView chatNameView;
        TextView detailView;

        public ChattingRecordHolder(View convertView) {
            avatarView = (RoundImageView) convertView.findViewById(R.id.item_iv_record_image);
            detailLayout = (LinearLayout) convertView.findViewById(R.id.item_ll_chatting_records_detail);
            chatNameView = (TextView) convertView.findViewById(R.id.item_tv_chat_name);
            detailView = (TextView) convertView.findViewById(R.id.item_tv_chatting_records_detail);
        }
    }

    @Override
    protected void onResume() {
        // Focusing the search box and requesting the soft keyboard on each resume lets the user
        // edit the query straight away.
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) SearchMoreChattingRecordsActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
        super.onResume();
        // Page tracking under the simple class name, ended in onPause.
        MobclickAgent.onPageStart(SearchMoreChattingRecordsActivity.this.getClass().getSimpleName());
        MobclickAgent.onResume(SearchMoreChattingRecordsActivity.this);
    }

    @Override
    protected void onPause() {
        // Closes the keyboard opened in onResume, using the search box's window token.
        InputMethodManager imm = (InputMethodManager) SearchMoreChattingRecordsActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        super.onPause();
        MobclickAgent.onPageEnd(SearchMoreChattingRecordsActivity.this.getClass().getSimpleName());
        MobclickAgent.onPause(SearchMoreChattingRecordsActivity.this);
    }
}
