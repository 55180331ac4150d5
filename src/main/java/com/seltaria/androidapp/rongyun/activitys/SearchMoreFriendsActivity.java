/*
 * Shows friends from the local "friends" table whose name or display name contains a query, with
 * the query highlighted. initPage takes "filterString" from the intent, then findViews and
 * initViews attach the text watcher, clear-text touch listener, back listener and item click. The
 * search text is set last, so the watcher that is already attached receives it. buildSearchResult
 * turns a query into a SearchResult and runs queryFriendsFromDb only for a non-empty query without
 * a quote. FriendsAdapter renders a friend list, and tapping a friend opens a RongIM private chat
 * titled with the friend's rename, or with the real name when no rename is set.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.rongyun.bean.SearchResult;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;


public class SearchMoreFriendsActivity extends BaseFrameActivity implements AdapterView.OnItemClickListener {
    EditText searchEditText;
    ListView listView;
    TextView emptyView;
    LinearLayout resultLayout;
    /**
     * The query from the intent; FriendsAdapter highlights against this field, not against the
     * argument given to buildSearchResult.
     */
    String filterString;
    /**
     * Cancelled and cleared in onDestroy when non-null.
     */
    AsyncTask searchTask;
    private PinyinHelper highlighter;

    /**
     * Because the LinkedBlockingQueue is unbounded, a ThreadPoolExecutor never grows past its 3
     * core threads; extra tasks wait in the queue and the maximum of 5 is not reached.
     */
    ThreadPoolExecutor executor;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_more_friends_detail_info);
        Intent intent = getIntent();
        filterString = intent.getStringExtra("filterString");
        findViews();
        initViews();
    }

    public void findViews() {
        searchEditText = (EditText) findViewById(R.id.ac_et_search);
        listView = (ListView) findViewById(R.id.ac_lv_friend_list_detail_info);
        emptyView = (TextView) findViewById(R.id.ac_tv_search_no_results);
        resultLayout = (LinearLayout) findViewById(R.id.ac_ll_friend_list_result);
    }

    public void initViews() {
        highlighter = PinyinHelper.getInstance();
        executor = new ThreadPoolExecutor(3, 5, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        searchEditText.addTextChangedListener(new FriendsSearchTextWatcher(this));
        searchEditText.setOnTouchListener(new ClearFriendsTextTouchListener(this));
        findViewById(R.id.back_rl).setOnClickListener(new FriendsFinishClickListener(this));
        listView.setOnItemClickListener(this);
        // Runs after addTextChangedListener, so the initial filterString goes through the same
        // watcher as typed text.
        searchEditText.setText(filterString);
    }

    /**
     * Synchronized on the activity, so only one thread at a time builds a result and opens and
     * closes the database. Examples: "" gives filter "" with an empty list, "o'n" gives "o'n" with
     * an empty list, and "an" gives "an" with the database matches. filterString must be non-null,
     * since equals is called on it.
     */
    synchronized SearchResult buildSearchResult(String filterString) {
        List<FriendsInfo.ApiListBean> filteredFriends = new ArrayList<>();
        SearchResult remoteFilter = new SearchResult();
        if (filterString.equals("")) {
            remoteFilter = new SearchResult();
            remoteFilter.setFilterStr("");
            remoteFilter.setFilterFriendList(filteredFriends);
        } else {
            // Filters containing a quote are not looked up in the database
            if (filterString.contains("'")) {
                remoteFilter = new SearchResult();
                remoteFilter.setFilterStr(filterString);
                remoteFilter.setFilterFriendList(filteredFriends);
            } else {
                filteredFriends = queryFriendsFromDb(filterString);
                remoteFilter.setFilterStr(filterString);
                remoteFilter.setFilterFriendList(filteredFriends);
            }
        }
        return remoteFilter;
    }

    /**
     * Matches the filter anywhere in name or displayName by wrapping it in % on both sides, e.g.
     * "an" becomes "%an%" and matches "Jane". The filter is passed as a bound argument, not pasted
     * into the SQL. Each row becomes an ApiListBean with name as the real name and displayName as
     * the rename.
     */
    List<FriendsInfo.ApiListBean> queryFriendsFromDb(String filterString) {
        ArrayList<FriendsInfo.ApiListBean> friends = new ArrayList<>();
        DatabaseManager manager = DatabaseManager.getInstance(this);
        Cursor cursor = manager.query("friends", "name like ? or displayName like ?",
                new String[]{"%" + filterString + "%", "%" + filterString + "%"});
        // A null cursor or one with no rows leaves the list empty; moveToFirst before the do-while
        // ensures the first row exists before it is read.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
                String avatarUrl = cursor.getString(cursor.getColumnIndex("avatar"));
                String userId = cursor.getString(cursor.getColumnIndex("userId"));
                FriendsInfo.ApiListBean friend = new FriendsInfo.ApiListBean();
                friend.setUserId(userId);
                friend.setRealName(name);
                friend.setRename(displayName);
                friend.setAvatar(avatarUrl);
                friends.add(friend);
            } while (cursor.moveToNext());
        }
        // The cursor and then the manager are closed whether or not any rows were found, so each
        // call releases what it opened.
        manager.closeCursor(cursor);
        manager.close();
        return friends;
    }

    /**
     * getItemAtPosition returns the adapter's item; anything that is not an ApiListBean, including
     * null, is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof FriendsInfo.ApiListBean) {
            FriendsInfo.ApiListBean user = (FriendsInfo.ApiListBean) item;
            if (TextUtils.isEmpty(user.getRename())) {
                RongIM.getInstance().startPrivateChat(this, user.getUserId(), user.getRealName());
            } else {
                RongIM.getInstance().startPrivateChat(SearchMoreFriendsActivity.this, user.getUserId(), user.getRename());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled with interruption allowed before super.onDestroy, and the field is cleared so
        // the task is no longer referenced.
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        super.onDestroy();
    }

    /**
     * Holds one row's views; getView switches between the two-line name layout and the single name
     * text.
     */
    class FriendHolder {
        RoundImageView avatarView;
        LinearLayout nameLayout;
        TextView displayNameView;
        TextView nameView;
        TextView singleNameView;

        public FriendHolder(View convertView) {
            avatarView = (RoundImageView) convertView.findViewById(R.id.item_aiv_friend_image);
            nameLayout = (LinearLayout) convertView.findViewById(R.id.item_ll_friend_name);
            displayNameView = (TextView) convertView.findViewById(R.id.item_tv_friend_display_name);
            nameView = (TextView) convertView.findViewById(R.id.item_tv_friend_name);
            singleNameView = (TextView) convertView.findViewById(R.id.item_tv_friend_name_single);
        }
    }

    /**
     * Wraps the given list without copying it; a null list shows no rows.
     */
    class FriendsAdapter extends BaseAdapter {
        private List<FriendsInfo.ApiListBean> friends;

        public FriendsAdapter(List<FriendsInfo.ApiListBean> result) {
            friends = result;
        }

        // Shows every matching friend
        @Override
        public int getCount() {
            return friends != null ? friends.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return friends != null && position < friends.size() ? friends.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FriendsInfo.ApiListBean friend = (FriendsInfo.ApiListBean) getItem(position);
            FriendHolder holder;
            if (convertView == null) {
                convertView = View.inflate(SearchMoreFriendsActivity.this, R.layout.item_filter_friend_list, null);
                holder = new FriendHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FriendHolder) convertView.getTag();
            }
            // The avatar path goes through toFullUrl before display, as in the chat records list.
            String url = RongYunUtils.toFullUrl(friend.getAvatar());
            ImageLoader.getInstance().displayImage(url, holder.avatarView, ImageOptions.avatarOptions);
            // With a rename, both the rename and the real name are shown highlighted on two lines;
            // with only a real name, the single line is used; with neither, visibility and text
            // are left as they were.
            if (!TextUtils.isEmpty(friend.getRename())) {
                holder.singleNameView.setVisibility(View.GONE);
                holder.nameLayout.setVisibility(View.VISIBLE);
                holder.displayNameView.setText(highlighter.highlight(filterString, friend.getRename()));
                holder.nameView.setText(highlighter.highlight(filterString, friend.getRealName()));
            } else if (!TextUtils.isEmpty(friend.getRealName())) {
                holder.nameLayout.setVisibility(View.GONE);
                holder.singleNameView.setVisibility(View.VISIBLE);
                holder.singleNameView.setText(highlighter.highlight(filterString, friend.getRealName()));
            }

            return convertView;
        }
    }

    @Override
    protected void onResume() {
        // Page tracking under the simple class name, paired with onPageEnd and onPause in onPause.
        super.onResume();
        MobclickAgent.onPageStart(SearchMoreFriendsActivity.this.getClass().getSimpleName());
        MobclickAgent.onResume(SearchMoreFriendsActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SearchMoreFriendsActivity.this.getClass().getSimpleName());
        MobclickAgent.onPause(SearchMoreFriendsActivity.this);
    }
}
