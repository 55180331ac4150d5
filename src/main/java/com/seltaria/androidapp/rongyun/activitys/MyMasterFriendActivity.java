/*
 * Lists the local friends whose userType is "master", except the signed-in user, sorted by
 * FriendsLetterComparator in a ListView with a letter SideBar. Search runs from the keyboard
 * action and narrows the sorted list by display name, real name or spelling; cancelling restores
 * the full list. A tap on a friend opens PersonalManagerActivity with that friend's id. A
 * "personalChang" broadcast reloads the list from the database.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.adapter.FriendListAdapter;
import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.rongyun.utils.FriendsLetterComparator;
import com.seltaria.androidapp.rongyun.view.MessageShareDialog;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.mention.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyMasterFriendActivity extends BaseFrameActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MessageShareDialog.ActionListener {
    ListView listView;
    FriendListAdapter adapter;
    /**
     * Sorted master friends, the source for both the full list and every search.
     */
    private List<FriendsInfo.ApiListBean> allFriends;
    private SideBar sideBar;
    private FriendsLetterComparator pinyinComparator;
    private TextView letterDialog;
    /**
     * Read in setUpViews and used to leave the signed-in user out of the query.
     */
    private String userId;
    private XRefreshView refreshView;
    private PersonalChangeReceiver personalChangeReceiver;
    EditText searchEdit;
    private LinearLayout searchButton;
    private LinearLayout searchBar;
    /**
     * Created in setUpViews and refilled by filterFriends on each search.
     */
    private List<FriendsInfo.ApiListBean> filteredFriends;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_masterfriend);
        // setUpViews must come first: initViews sets the adapter on listView and calls
        // refreshView, both bound there.
        setUpViews();
        initViews();
        registerPersonalChangeReceiver();
        // loadMastersFromDb reads the database and must run after initViews creates allFriends
        // and the adapter.
        loadMastersFromDb();
    }

    /**
     * Binds the views and reads the current user id. An empty id is used
     * when none is stored.
     */
    private void setUpViews() {
        filteredFriends = new ArrayList<>();
        findViewById(R.id.back_rl).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        letterDialog = (TextView) findViewById(R.id.group_dialog);
        sideBar.setTextView(letterDialog);
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        // In SQL a row with a NULL userId fails userId!=?, so such rows are left out whatever id
        // is stored here.
        userId = sharedPreferences.getString("userid", "");
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
        refreshView = (XRefreshView) findViewById(R.id.contacts_xrefresh);
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        searchButton = (LinearLayout) findViewById(R.id.contacts_search_btn);
        searchButton.setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.contacts_search_edit);
        findViewById(R.id.search_cancel).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new MasterFriendSearchListener(this));

    }

    /**
     * Applies a search. Results come only from allFriends and are not
     * re-sorted, so they keep the sorted order.
     */
    void searchFriend(String trim) {
        filterFriends(trim);
        // Same order as the search_cancel click, which passes "" and allFriends instead.
        adapter.clearFilter();
        adapter.setFilter(trim);
        adapter.addItems(filteredFriends);
    }

    private void filterFriends(String trim) {
        filteredFriends.clear();
        for (int i = 0; i < allFriends.size(); i++) {
            FriendsInfo.ApiListBean apiListBean = allFriends.get(i);
            String nameSpelling = apiListBean.getNameSpelling();
            String realName = apiListBean.getRealName();
            String rename = apiListBean.getRename();
            // Checks display name, then real name, then spelling, and stops at the first hit, so
            // each friend is added once. Matching is case-sensitive. For rename "Master Li" and
            // search text "Li", the first check adds the friend and the other two are skipped.
            if (rename != null && rename.contains(trim)) {
                filteredFriends.add(apiListBean);
            } else {
                if (realName != null && realName.contains(trim)) {
                    filteredFriends.add(apiListBean);
                } else {
                    if (nameSpelling != null && nameSpelling.contains(trim)) {
                        filteredFriends.add(apiListBean);
                    }
                }
            }
        }
    }

    private void initViews() {
        adapter = new FriendListAdapter(this);
        listView.setAdapter(adapter);
        // The shared comparator instance, used to sort allFriends on each load.
        pinyinComparator = FriendsLetterComparator.getInstance();
        listView.setOnItemClickListener(this);
        allFriends = new ArrayList<>();
        refreshView.startRefresh();


    }

    /**
     * Reloads friends whose userId differs from the current user and whose
     * userType is "master". It then sorts them and hands them to the adapter. The "personalChang"
     * broadcast calls it again.
     */
    private void loadMastersFromDb() {
        allFriends.clear();
        // Bound in order to the two placeholders: userId!=? gets the stored id, and userType=?
        // gets "master".
        String[] strings = new String[]{userId, "master"};
        DatabaseManager databaseManager = DatabaseManager.getInstance(MyApp.getInstance());
        Cursor cursor = databaseManager.query("friends", "userId!=? and userType=?", strings);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FriendsInfo.ApiListBean apiListBean = new FriendsInfo.ApiListBean();
                apiListBean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                apiListBean.setRealName(cursor.getString(cursor.getColumnIndex("name")));
                apiListBean.setRename(cursor.getString(cursor.getColumnIndex("displayName")));
                apiListBean.setTempleId(cursor.getString(cursor.getColumnIndex("templeId")));
                apiListBean.setTempleName(cursor.getString(cursor.getColumnIndex("templeName")));
                apiListBean.setUserType(cursor.getString(cursor.getColumnIndex("userType")));
                apiListBean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                apiListBean.setLevel(cursor.getString(cursor.getColumnIndex("integral")));
                apiListBean.setTempleType(cursor.getString(cursor.getColumnIndex("listId")));
                apiListBean.setLeeterSpelling();
                allFriends.add(apiListBean);
            } while (cursor.moveToNext());
        }

        databaseManager.closeCursor(cursor);
        databaseManager.close();
        // Sorted before handing off, so the adapter gets rows in comparator order.
        Collections.sort(allFriends, pinyinComparator);
        // No clear happens here; the receiver calls adapter.clearFilter before reloading.
        adapter.addItems(allFriends);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                KeyboardUtils.hideSoftInput(searchEdit, this);
                finish();
                break;
            case R.id.contacts_search_btn:
                searchButton.setVisibility(View.GONE);
                searchBar.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                KeyboardUtils.showSoftInput(searchEdit, this);
                break;
            case R.id.search_cancel:
                searchEdit.setText("");
                KeyboardUtils.hideSoftInput(searchEdit, this);
                searchButton.setVisibility(View.VISIBLE);
                searchBar.setVisibility(View.GONE);
                adapter.clearFilter();
                adapter.setFilter("");
                // Restores the full sorted list after the filter is reset to "".
                adapter.addItems(allFriends);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem may return null, so both the position and the item are checked before the
        // profile page opens. The keyboard is hidden first.
        if (position >= 0) {
            FriendsInfo.ApiListBean apiListBean = (FriendsInfo.ApiListBean) adapter.getItem(position);
            if (apiListBean != null) {
                KeyboardUtils.hideSoftInput(searchEdit, this);
                Intent intent = new Intent(this, PersonalManagerActivity.class);
                intent.putExtra("visit_userid", apiListBean.getUserId());
                startActivity(intent);
            }
        }
    }


    @Override
    public void onCancel(MessageShareDialog messageShareDialog) {
        messageShareDialog.dismiss();
    }

    @Override
    public void onConfirm(MessageShareDialog messageShareDialog) {
        messageShareDialog.dismiss();
        finish();
    }

    /**
     * Registers the "personalChang" receiver. The receiver is unregistered
     * in onDestroy.
     */
    private void registerPersonalChangeReceiver() {
        personalChangeReceiver = new PersonalChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("personalChang");
        registerReceiver(personalChangeReceiver, intentFilter);
    }

    private class PersonalChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only personalChang triggers a reload. clearFilter runs first, as it does in onClick
            // before addItems, because loadMastersFromDb adds to the adapter without clearing it.
            if (intent != null && intent.getAction().equals("personalChang")) {
                if (adapter != null) {
                    adapter.clearFilter();
                    loadMastersFromDb();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(personalChangeReceiver);
        HttpHelper.cancelRequests(this, true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());// 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


}
