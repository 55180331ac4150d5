/*
 * Shows the user's friends from the local "friends" table, sorted by a letter comparator, with a
 * letter side bar for jumping and a search box that filters by real name, display name or
 * spelling. It runs in one of two modes, set by the "isCard" argument. In the normal mode, a
 * header of entry rows sits above the list and tapping a friend opens their profile. In card mode
 * there is no header, and tapping a friend builds a card message and offers to share it into the
 * conversation passed in the arguments. A broadcast receiver, registered with the view and
 * unregistered in onDestroyView, reloads the list or toggles the new-friend badge.
 */
package com.seltaria.androidapp.rongyun.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.fragment.BaseFragment;
import com.seltaria.androidapp.rongyun.activitys.MyGroupActivity;
import com.seltaria.androidapp.rongyun.activitys.MyMasterFriendActivity;
import com.seltaria.androidapp.rongyun.activitys.NewsFriendsActivity;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.rongyun.adapter.FriendListAdapter;
import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.rongyun.message.CardMessage;
import com.seltaria.androidapp.rongyun.utils.FriendsLetterComparator;
import com.seltaria.androidapp.rongyun.view.MessageShareDialog;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.SharedPrefsUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.SideBar;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsFragment extends BaseFragment implements View.OnClickListener ,AdapterView.OnItemClickListener ,MessageShareDialog.ActionListener{
    /**
     * Package-private so ContactsSideBarListener can read the adapter's sections and move this
     * list.
     */
    FriendListAdapter adapter;
    ListView listView;
    private LinearLayout searchButton;
    private ImageView unreadBadge;
    private LayoutInflater inflater;
    private FriendsLetterComparator pinyinComparator;
    private android.view.View headerView;
    private android.widget.LinearLayout searchLayout;
    private String userId;
    private TextView dialogText;
    private SideBar sideBar;
    private ContactsBroadcastReceiver receiver;
    android.widget.EditText searchEdit;
    /**
     * allFriends holds every loaded friend in sorted order, and displayedFriends holds only the
     * current search matches, rebuilt on each search.
     */
    private List<FriendsInfo.ApiListBean> allFriends;
    private List<FriendsInfo.ApiListBean> displayedFriends;
    private XRefreshView refreshView;

    @Override
    protected void initView(final Bundle savedInstanceState) {
        // Kept as a field because initViews inflates the header row with it as well.
        inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.fragment_address,null);
        // Must run before initViews and loadFriendsFromDb, because both branch on isCard.
        readArguments();
        setContentView(view);
        initViews(view);
        // Creates allFriends and the comparator, so it has to come before loadFriendsFromDb, which
        // clears, fills and sorts that list.
        initAdapter();
        registerReceiver();
        loadFriendsFromDb();
    }
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getBoolean yields false when the key is absent, so missing arguments mean normal
            // mode and conversation stays null.
            isCard = arguments.getBoolean("isCard");
            if(isCard){
                conversation=arguments.getParcelable("conversation");
            }
        }
    }
    private void initViews(View view) {
        displayedFriends=new ArrayList<>();
        headerView = inflater.inflate(R.layout.item_contact_list_header, null);
        listView = (ListView) view.findViewById(R.id.listview);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialogText = (TextView) view.findViewById(R.id.group_dialog);
        sideBar.setTextView(dialogText);
        unreadBadge = (ImageView) headerView.findViewById(R.id.tv_unread);
        // The badge state survives recreation through the "addFriend" flag in the "share_data"
        // preferences, which the "RequestFriend" broadcast sets to true.
        boolean unRead= (boolean) SharedPrefsUtils.getPreference(activity, "addFriend", false, "share_data");
        if(unRead){
            unreadBadge.setVisibility(View.VISIBLE);
        }else{
            unreadBadge.setVisibility(View.GONE);
        }
        RelativeLayout newFriendLayout = (RelativeLayout) headerView.findViewById(R.id.re_newfriends);
        RelativeLayout chatRoomLayout = (RelativeLayout) headerView.findViewById(R.id.re_chatroom);
        RelativeLayout publicService = (RelativeLayout) headerView.findViewById(R.id.publicservice);
        RelativeLayout re_red_chatroom = (RelativeLayout) headerView.findViewById(R.id.re_red_chatroom);
        headerView.findViewById(R.id.re_master_friend).setOnClickListener(this);
        // Falls back to an empty string when no user id is stored; loadFriendsFromDb then excludes
        // only rows whose userId is empty.
        userId=activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userid", "");
        // The header is added only in normal mode, and it shifts every list position by one, which
        // onItemClick undoes.
        if(!isCard){
            listView.addHeaderView(headerView);
        }
        chatRoomLayout.setOnClickListener(this);
        newFriendLayout
                .setOnClickListener(this);
        publicService.setOnClickListener(this);
        re_red_chatroom.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new ContactsSideBarListener(this));
        refreshView= (XRefreshView) findViewById(R.id.contacts_xrefresh);
        // Both pull gestures are off, so the list changes only through database loads, search and
        // search cancel.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        searchButton= (LinearLayout) findViewById(R.id.contacts_search_btn);
        searchButton.setOnClickListener(this);
        searchLayout= (LinearLayout) findViewById(R.id.contacts_search_edit);
        findViewById(R.id.search_cancel).setOnClickListener(this);
        searchEdit= (EditText) findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }
    /**
     * Rebuilds displayedFriends for the text, then resets the adapter in a fixed order: clear the
     * filter, set the new filter text, add the matches. For example, searching "zh" keeps only
     * friends whose real name, display name or spelling contains "zh".
     */
    void applySearch(String newText) {
        filterFriends(newText);
        adapter.clearFilter();
        adapter.setFilter(newText);
        adapter.addItems(displayedFriends);
    }
    /**
     * Matching is a case-sensitive substring test, so "li" matches the spelling "lisi" but not
     * "Li". Null fields are skipped, and an empty text keeps every friend that has at least one
     * non-null field of the three.
     */
    private void filterFriends(String newText) {
        displayedFriends.clear();
        for (int index = 0; index < allFriends.size(); index++) {
            FriendsInfo.ApiListBean information = allFriends.get(index);
            String pinyin = information.getNameSpelling();
            String realName = information.getRealName();
            String displayName = information.getRename();
            boolean matches= (realName!=null&&realName.contains(newText))||
                    (displayName!=null&&displayName.contains(newText))||
                    (pinyin!=null&&pinyin.contains(newText));
            if(matches){
                displayedFriends.add(information);
            }
        }
    }
    private void initAdapter() {
        adapter=new FriendListAdapter(activity);
        listView.setAdapter(adapter);
        pinyinComparator=FriendsLetterComparator.getInstance();
        listView.setOnItemClickListener(this);
        allFriends = new ArrayList<>();
        refreshView.startRefresh();
    }
    /**
     * Card mode excludes only the current user. Normal mode also drops users whose type is
     * "master", who are reached instead through the master-friend header row.
     */
    private void loadFriendsFromDb() {
        allFriends.clear();
        String where;
        String[] whereValue;
        if(isCard){
            where = "userId!=?";
            whereValue = new String[] { userId};
        }else{
            where = "userId!=? and userType!=?";
            whereValue = new String[] { userId ,"master"};
        }
        DatabaseManager friendsDatabase = DatabaseManager.getInstance(MyApp.getInstance());
        Cursor cursor = friendsDatabase.query("friends", where, whereValue);
        // A null cursor or empty result leaves allFriends empty, and the adapter then receives an
        // empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FriendsInfo.ApiListBean information = new FriendsInfo.ApiListBean();
                information.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                // Column names differ from the bean's: "displayName" goes to rename, "name" to
                // realName, "integral" to level and "listId" to templeType.
                information.setRename(cursor.getString(cursor.getColumnIndex("displayName")));
                information.setRealName(cursor.getString(cursor.getColumnIndex("name")));
                information.setTempleId(cursor.getString(cursor.getColumnIndex("templeId")));
                information.setTempleName(cursor.getString(cursor.getColumnIndex("templeName")));
                information.setUserType(cursor.getString(cursor.getColumnIndex("userType")));
                information.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                information.setLevel(cursor.getString(cursor.getColumnIndex("integral")));
                information.setTempleType(cursor.getString(cursor.getColumnIndex("listId")));
                // Called after every other field is set, just before the bean joins the list.
                information.setLeeterSpelling();
                allFriends.add(information);
            }while (cursor.moveToNext());
        }
        // Each load opens and closes both the cursor and the database.
        friendsDatabase.closeCursor(cursor);
        friendsDatabase.close();
        // Sorting has to come before handing the list to the adapter, because the side bar looks
        // up section positions in that order.
        Collections.sort(allFriends, pinyinComparator);
        // Reload paths call adapter.clearFilter() before reaching here, as the receiver and search
        // cancel both do.
        adapter.addItems(allFriends);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Swaps the search button for the edit row and opens the keyboard on the edit field.
            case R.id.contacts_search_btn:
                searchButton.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                KeyboardUtils.showSoftInput(searchEdit, activity);
                break;
            case R.id.search_cancel:
                KeyboardUtils.hideSoftInput(searchEdit, activity);
                searchEdit.setText("");
                searchButton.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                // Uses the same reset order as applySearch, but with an empty filter and the full
                // list, which restores the unfiltered view.
                adapter.clearFilter();
                adapter.setFilter("");
                adapter.addItems(allFriends);
                break;
            case R.id.re_newfriends:
                // Hides the badge only on screen; the "addFriend" preference is not cleared here.
                unreadBadge.setVisibility(View.GONE);
                startActivity(new Intent(activity, NewsFriendsActivity.class));
                break;
            case R.id.re_red_chatroom:
                Intent intent1 = new Intent(activity, MyGroupActivity.class);
                // Both group rows open MyGroupActivity; the "type" extra, "1" here and "0" for the
                // other row, tells it which row was tapped.
                intent1.putExtra("type", "1");
                startActivity(intent1);
                break;
            case R.id.publicservice:
                // Opens a private chat with a fixed target id, titled with the customer_service
                // string.
                RongIM.getInstance().startPrivateChat(activity, "1246393", getString(R.string.customer_service));
                break;
            case R.id.re_chatroom:
                Intent intent = new Intent(activity, MyGroupActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.re_master_friend:
                startActivity(new Intent(activity, MyMasterFriendActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!isCard){
            // With the header present, list position 0 is the header and becomes -1, which the
            // check below ignores. Position 1 maps to adapter item 0.
            position -=1;//去掉头部
        }
        if (position >= 0) {
            FriendsInfo.ApiListBean friend = (FriendsInfo.ApiListBean) adapter.getItem(position);
            if(friend!=null){
                KeyboardUtils.hideSoftInput(searchEdit, activity);
                if(!isCard){
                    Intent intent = new Intent(activity, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", friend.getUserId());
                    startActivity(intent);
                }else{
                    // These fields carry the tapped friend into showCardDialog.
                    cardUserId = friend.getUserId();
                    cardAvatar = friend.getAvatar();
                    cardName = friend.getRealName();
                    showCardDialog();
                }
            }
        }
    }

    @Override
    public void onCancel(MessageShareDialog shareDialog) {
        shareDialog.dismiss();
    }

    @Override
    public void onConfirm(MessageShareDialog shareDialog) {
        // Confirming the share also closes the host activity.
        shareDialog.dismiss();
        activity.finish();
    }
    /**
     * 分享名片dialog
     */
    private void showCardDialog() {
        final MessageShareDialog shareDialog = new MessageShareDialog(activity);
        shareDialog.setListener(this);
        // Builds the card from the real name, avatar and user id that onItemClick stored just
        // before.
        CardMessage cardMessage = CardMessage.obtain(cardName, cardAvatar, cardUserId);
        if(conversation!=null){
            shareDialog.bindMessage(cardMessage,conversation.getTargetId(),
                    conversation.getPortraitUrl(),conversation.getConversationTitle(),conversation.getConversationType());
        }else{
            shareDialog.bindMessage(cardMessage,conversation.getTargetId(),
                    null,null,conversation.getConversationType());
        }
        shareDialog.show();
    }
    private boolean isCard;
    private String cardName, cardAvatar;
    private Conversation conversation;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver, which initView calls, so the receiver lives only as long as
        // the view.
        activity.unregisterReceiver(receiver);
    }
    private void registerReceiver() {
        receiver=new ContactsBroadcastReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("personalChang");
        intentFilter.addAction("RequestFriend");
        intentFilter.addAction("minuFriend");
        activity.registerReceiver(receiver,intentFilter);
    }
    private String cardUserId;
    /**
     * 实时变化的监听
     */
    private class ContactsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "personalChang" reloads everything from the database. "RequestFriend" persists the
            // badge flag and shows the badge. "minuFriend" hides the badge without touching the
            // stored flag.
            if(intent!=null&&intent.getAction().equals("personalChang")){
                if(adapter!=null){
                    adapter.clearFilter();
                    loadFriendsFromDb();
                }
            }else if(intent!=null&&intent.getAction().equals("RequestFriend")){
                SharedPrefsUtils.putPreference(context, "addFriend", true,
                        "share_data");
                if (unreadBadge != null)
                    unreadBadge.setVisibility(View.VISIBLE);
            }else if(intent!=null&&intent.getAction().equals("minuFriend")){
                if (unreadBadge != null)
                    unreadBadge.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page timing is keyed by the class's simple name; it starts here and ends in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
