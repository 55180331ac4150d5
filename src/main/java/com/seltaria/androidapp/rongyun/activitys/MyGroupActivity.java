/*
 * Lists the groups stored in the local groupDetail table in a one-column RecyclerView through
 * FriendGroupAdapter, picking rows by isRedGroup from the "type" extra. A tap goes to onAction. In
 * share mode it opens a MessageShareDialog for the passed message, in select mode it toggles the
 * group in selectedGroups, and otherwise it starts a RongIM group chat. The join button posts the
 * ticked ids to the server, and an empty red-packet list falls back to a recommended-groups
 * request. A registered receiver reloads the list on "changeGroup" and closes the page on
 * "shareFinish".
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.adapter.FriendGroupAdapter;
import com.seltaria.androidapp.rongyun.bean.MyGroupInfo;
import com.seltaria.androidapp.rongyun.view.MessageShareDialog;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseFrameActivity implements View.OnClickListener, FriendGroupAdapter.OnGroupActionListener, MessageShareDialog.ActionListener {


    FriendGroupAdapter allGroupAdapter;
    List<MyGroupInfo.ApiListBean> allGroups;
    /**
     * Groups ticked in select mode, in tick order. onAction keeps duplicates out and the
     * join_groups click reads it.
     */
    List<MyGroupInfo.ApiListBean> selectedGroups;
    boolean selectMode;
    /**
     * Must be set before setUpViews and loadGroupsFromDb, which call equals on it. Only "0"
     * selects ordinary groups; any other value selects isRedGroup "1".
     */
    private String type;
    /**
     * When true, type is forced to "0" and taps open the share dialog instead of a chat, whatever
     * selectMode holds.
     */
    private boolean isShare;
    private String shareGroupId;
    private String shareGroupImg;
    private String shareGroupName;
    private TextView titleView;
    private GroupChangeReceiver groupReceiver;
    private MessageContent messageContent;
    EditText searchEdit;
    private LinearLayout searchButton;
    private LinearLayout searchBar;
    RelativeLayout parentLayout;
    /**
     * Search results, rebuilt from allGroups by filterGroups on each search.
     */
    private List<MyGroupInfo.ApiListBean> filteredGroups;

    /**
     * Order matters here. type is read first, the views and adapter are created before
     * loadGroupsFromDb fills them, and the receiver is registered in between.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_group);
        readExtras();
        setUpViews();
        registerGroupReceiver();
        selectMode = false;
        loadGroupsFromDb();
    }

    private void readExtras() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        isShare = intent.getBooleanExtra("isShare", false);
        messageContent = intent.getParcelableExtra("messageContent");
        // Share mode overrides any passed type, so sharing always lists ordinary groups under the
        // common-group title.
        if (isShare) {
            type = "0";
        }
        // Created here, before setUpViews and loadGroupsFromDb use them, and reused for the life
        // of the page.
        allGroups = new ArrayList<>();
        filteredGroups = new ArrayList<>();
        selectedGroups = new ArrayList<>();
    }

    private void registerGroupReceiver() {
        groupReceiver = new GroupChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changeGroup");
        // This page's own onConfirm also sends shareFinish, so the receiver hears its own
        // broadcast.
        intentFilter.addAction("shareFinish");
        registerReceiver(groupReceiver, intentFilter);
    }

    /**
     * Reloads groups from the database with isRedGroup equal to "1" or "0".
     * It also resets select mode and refills the adapter. The "changeGroup" broadcast calls it
     * again.
     */
    private void loadGroupsFromDb() {
        allGroups.clear();
        String[] strings;
        // If the intent has no type and isShare is false, type is null and this call throws. Type
        // "1" and any other non-"0" value both query isRedGroup "1".
        if (type.equals("0")) {
            strings = new String[]{"0"};
        } else {
            strings = new String[]{"1"};
        }
        DatabaseManager databaseManager = DatabaseManager.getInstance(MyApp.getInstance());
        // Each column read below must exist in groupDetail. getColumnIndex returns -1 for a
        // missing column, and getString then fails.
        Cursor cursor = databaseManager.query("groupDetail", "isRedGroup=?", strings);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MyGroupInfo.ApiListBean apiListBean = new MyGroupInfo.ApiListBean();
                apiListBean.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
                apiListBean.setGroupName(cursor.getString(cursor.getColumnIndex("name")));
                apiListBean.setGroupUserid(cursor.getString(cursor.getColumnIndex("creatorId")));
                apiListBean.setGroupImg(cursor.getString(cursor.getColumnIndex("avatar")));
                apiListBean.setRedPacket(cursor.getString(cursor.getColumnIndex("isRedGroup")));
                apiListBean.setUserAmount(cursor.getString(cursor.getColumnIndex("inNumber")));
                apiListBean.pinyinToLetter(apiListBean.getGroupName());
                allGroups.add(apiListBean);
            } while (cursor.moveToNext());
        }

        // The cursor and database are closed after the loop, whether or not rows were found.
        databaseManager.closeCursor(cursor);
        databaseManager.close();
        selectMode = false;
        // Select mode and the header are reset on each reload, so a refresh from changeGroup
        // starts from a plain list.
        allGroupAdapter.setSelectMode(false);
        allGroupAdapter.setHeaderView(null);
        // addItems does not clear first. The changeGroup receiver calls clearData before
        // reloading, and the first load starts from a new adapter.
        allGroupAdapter.addItems(allGroups);
        // An empty list on the red-packet page (type "1") asks the server for recommended groups;
        // any other type only shows a warning. parentLayout is hidden only when groups exist.
        if (allGroupAdapter.isEmpty()) {
            if (type.equals("1")) {
                requestRecommendedGroups();
            } else {
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.hasnt_join_any_group), 1.0);
            }
        } else {
            parentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Requests recommended red-packet groups. Without a token nothing
     * happens and no message is shown.
     */
    private void requestRecommendedGroups() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String access_token = getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", null);
            if (!TextUtils.isEmpty(access_token)) {
                showLoadingMessage(getString(R.string.loading_data));
                RequestParams params = new RequestParams();
                params.put("access_token", access_token);
                // The loading message is shown before the request, and MyGroupCallback gets this
                // page.
                HttpHelper.request(HttpMethod.POST, this, "https://api.chatapp.example/rongcloud/groupinfo/recommend_redpacket_group", params, new MyGroupCallback(this));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
        }
    }

    private void setUpViews() {
        titleView = (TextView) findViewById(R.id.head_comment_name);
        if (type.equals("1")) {
            titleView.setText(getString(R.string.my_redpocket_group));
        } else {
            titleView.setText(getString(R.string.my_common_group));
        }
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.no_list_empty, null);//设置显示空的显示
        XRefreshView xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setEmptyView(emptyView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_group_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        // A grid with one column gives a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        allGroupAdapter = new FriendGroupAdapter(this);
        allGroupAdapter.setActionListener(this);
        recyclerView.setAdapter(allGroupAdapter);
        parentLayout = (RelativeLayout) findViewById(R.id.parent);

        findViewById(R.id.comment_back_rl).setOnClickListener(this);
        findViewById(R.id.join_groups).setOnClickListener(this);
        searchButton = (LinearLayout) findViewById(R.id.contacts_search_btn);
        searchButton.setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.contacts_search_edit);
        findViewById(R.id.search_cancel).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        // Search runs from the keyboard action through GroupSearchEditorListener, not on each
        // keystroke.
        searchEdit.setOnEditorActionListener(new GroupSearchEditorListener(this));


    }

    /**
     * Leaves search: clears the keyword and shows the search button again.
     */
    void resetGroupList() {
        // Unlike the search_cancel click, this does not refill the adapter, so the list keeps
        // whatever was last shown.
        searchEdit.setText("");
        KeyboardUtils.hideSoftInput(searchEdit, this);
        searchButton.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.GONE);
        allGroupAdapter.setKeyword("");
    }

    void searchGroup(String trim) {
        // The list is filtered first, then the adapter data is replaced, with the keyword set
        // before the new items are added.
        filterGroups(trim);
        allGroupAdapter.clearData();
        allGroupAdapter.setKeyword(trim);
        allGroupAdapter.addItems(filteredGroups);
    }

    private void filterGroups(String trim) {
        filteredGroups.clear();
        for (int i = 0; i < allGroups.size(); i++) {
            MyGroupInfo.ApiListBean apiListBean = allGroups.get(i);
            String nameSpelling = apiListBean.getNameSpelling();
            String groupName = apiListBean.getGroupName();
            // The group name is checked first and the spelling only if the name misses, so each
            // group is added at most once. Matching is case-sensitive: with name "Book Club",
            // "Club" matches, but "club" matches only if the spelling contains it.
            if (groupName != null && groupName.contains(trim)) {
                filteredGroups.add(apiListBean);
            } else {
                if (nameSpelling != null && nameSpelling.contains(trim)) {
                    filteredGroups.add(apiListBean);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_rl:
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
                allGroupAdapter.clearData();
                allGroupAdapter.setKeyword("");
                allGroupAdapter.addItems(allGroups);
                break;
            case R.id.join_groups:
                // Ids are copied in tick order: with two groups ticked the array has length 2. An
                // empty array is passed on, and joinGroups then sends nothing.
                String[] groupIds = new String[selectedGroups.size()];
                for (int i = 0; i < selectedGroups.size(); i++) {
                    MyGroupInfo.ApiListBean apiListBean = selectedGroups.get(i);
                    groupIds[i] = apiListBean.getGroupId();
                }
                joinGroups(groupIds);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in registerGroupReceiver is unregistered here, so it does not
        // leak past the page.
        unregisterReceiver(groupReceiver);
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    public void onAction(View anchor, MyGroupInfo.ApiListBean apiList) {
        if (!isShare) {
            if (selectMode) {
                // In select mode the anchor must be the row's CheckBox. Its checked state, read
                // after the click, is copied to the bean.
                CheckBox checkBox = (CheckBox) anchor;
                boolean isChecked = checkBox.isChecked();
                apiList.setSelect(isChecked);
                if (isChecked) {
                    // contains and remove rely on the bean's equals, which keeps a group from
                    // being added twice when it is ticked again.
                    if (!selectedGroups.contains(apiList)) {
                        selectedGroups.add(apiList);
                    }
                } else {
                    selectedGroups.remove(apiList);
                }
            } else {
                RongIM.getInstance().startGroupChat(activity, apiList.getGroupId(), apiList.getGroupName());
            }
        } else {
            shareGroupId = apiList.getGroupId();
            // The dialog title appends the member count: name "Study" with amount "12" becomes
            // "Study(12)".
            shareGroupName = apiList.getGroupName() + "(" + apiList.getUserAmount() + ")";
            shareGroupImg = apiList.getGroupImg();
            showShareDialog();
        }
    }

    private void joinGroups(String... groupids) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            SharedPreferences user_info = getSharedPreferences("user_info", MODE_PRIVATE);
            String access_token = user_info.getString("access_token", null);
            // No token or no ids means no request and no message. The network warning shows only
            // when offline.
            if (!TextUtils.isEmpty(access_token) && groupids.length != 0) {
                showLoadingMessage(getString(R.string.joining_group_conversation));
                RequestParams params = new RequestParams();
                params.put("groupid_array", groupids);
                params.put("access_token", access_token);
                HttpHelper.request(HttpMethod.POST, this, "https://api.chatapp.example/rongcloud/groupinfo/add_group_new", params, new GroupSyncCallback(this));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
        }
    }

    private void showShareDialog() {
        MessageShareDialog messageShareDialog = new MessageShareDialog(this);
        messageShareDialog.setListener(this);
        // Binds the message from the "messageContent" extra with the chosen group's id, image and
        // title as a GROUP conversation.
        messageShareDialog.bindMessage(messageContent, shareGroupId, shareGroupImg, shareGroupName, Conversation.ConversationType.GROUP);
        messageShareDialog.show();
    }

    @Override
    public void onCancel(MessageShareDialog messageShareDialog) {
        messageShareDialog.dismiss();
    }

    @Override
    public void onConfirm(MessageShareDialog messageShareDialog) {
        Toast.makeText(this, getString(R.string.has_shared), Toast.LENGTH_SHORT).show();
        // The shareFinish broadcast reaches any page registered for it, including this page's own
        // receiver, before this page finishes.
        sendBroadcast(new Intent("shareFinish"));
        messageShareDialog.dismiss();
        finish();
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

    private class GroupChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On changeGroup the adapter is cleared before loadGroupsFromDb, because that method
            // adds to the adapter without clearing it.
            if (intent != null && intent.getAction().equals("changeGroup")) {
                if (allGroupAdapter != null) {
                    allGroupAdapter.clearData();
                    loadGroupsFromDb();
                }
            } else {
                if (intent != null && intent.getAction().equals("shareFinish")) {
                    finish();
                }
            }
        }
    }
}
