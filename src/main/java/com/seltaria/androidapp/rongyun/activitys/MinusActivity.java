/*
 * Shows the group members passed in the "user" extra, minus those whose type is "1" or "2", and
 * lets the user tick members in a DiscussionSelectAdapter. The ticked members' ids are posted with
 * the "groupId" extra to the quit endpoint. Typing in the search box narrows the list through
 * filterUsers by real name or spelling, and clearing the box restores the full list. The request
 * callback gets this page and the number of ticked members, and handleMessage2 closes the page on
 * what 0.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.adapter.DiscussionSelectAdapter;
import com.seltaria.androidapp.rongyun.bean.UserListBean;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 减少讨论组成员的页面
 */
public class MinusActivity extends BaseFrameActivity implements TextWatcher, View.OnClickListener {


    /**
     * Removable members left after the type filter. Each search filters this list, not the
     * adapter's current contents.
     */
    ArrayList<UserListBean> users;
    String groupId;
    private ListView listView;
    private EditText searchEdit;
    private DiscussionSelectAdapter dAdapter;
    /**
     * Reused for every search: filterUsers clears and refills it before it is handed to the
     * adapter.
     */
    private ArrayList<UserListBean> searchResults;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_minus);
        readExtrasAndSetUpViews();
    }

    /**
     * Reads the intent extras and wires up the views. It expects a "user"
     * list extra and throws if the extra is absent, because the loop calls size() on it unchecked.
     */
    private void readExtrasAndSetUpViews() {
        searchResults = new ArrayList<UserListBean>();
        users = new ArrayList<UserListBean>();
        Intent intent = getIntent();
        ArrayList<UserListBean> passedMembers = intent.getParcelableArrayListExtra("user");
        groupId = intent.getStringExtra("groupId");
        for (int i = 0; i < passedMembers.size(); i++) {
            UserListBean userListBean = passedMembers.get(i);
            String type = userListBean.getType();
            // Members whose type is "1" or "2" are left out of the removable list. type must be
            // non-null, since equals is called on it. For example, members with types "1", "3" and
            // "2" leave only the "3" member.
            if (!type.equals("1") && !type.equals("2")) {
                userListBean.setLeeterSpelling();
                users.add(userListBean);
            }
        }
        TextView select_right = (TextView) findViewById(R.id.select_right);
        select_right.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.select_edit);
        searchEdit.addTextChangedListener(this);
        listView = (ListView) findViewById(R.id.dis_friendlistview);
        // The adapter gets select_right, the same view whose click runs removeSelectedMembers.
        dAdapter = new DiscussionSelectAdapter(this, select_right);
        listView.setAdapter(dAdapter);
        dAdapter.addItems(users);
        findViewById(R.id.chat_back_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_right:
                removeSelectedMembers();
                break;
            case R.id.chat_back_rl:
                finish();
                break;
            default:
                break;
        }
    }

    private void removeSelectedMembers() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            SharedPreferences user_info = getSharedPreferences("user_info", MODE_PRIVATE);
            String access_token = user_info.getString("access_token", null);
            String userid = user_info.getString("userid", null);
            // Without a stored token or user id, the click does nothing and shows no message.
            // userid is read only for this check and is not sent.
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userid)) {
                showLoadingMessage(getString(R.string.delete_contact));
                List<UserListBean> selectedItems = dAdapter.getSelectedItems();
                int size = selectedItems.size();
                // Ids follow the adapter's selection order. With three ticked members the array
                // has three entries and size 3 goes to the callback. With nothing ticked the
                // request is still sent, with an empty array.
                String[] array = new String[size];
                for (int i = 0; i < size; i++) {
                    UserListBean userListBean = selectedItems.get(i);
                    array[i] = userListBean.getUserId();
                }
                RequestParams requestParams = new RequestParams();
                // The "userid" key carries the members being removed, not the signed-in user.
                requestParams.put("userid", array);
                requestParams.put("groupid", groupId);
                requestParams.put("access_token", access_token);
                HttpHelper.request(HttpMethod.POST, this, "https://api.chatapp.example/rongcloud/groupinfo/quit", requestParams, new DeleteGroupCallback(this, size));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        // Only what 0 is acted on, and it closes the page. Any other value falls through and is
        // ignored.
        switch (msg.what) {
            case 0:
                finish();
                break;
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String trim = s.toString().trim();
        // The emptiness test uses the untrimmed text. Input of only spaces therefore reaches
        // filterUsers as an empty string. Every string contains "", so each member with a non-null
        // name or spelling stays listed.
        if (TextUtils.isEmpty(s)) {
            dAdapter.clearItems(false);
            dAdapter.addItems(users);
        } else {
            filterUsers(trim);
            dAdapter.clearItems(false);
            dAdapter.addItems(this.searchResults);
        }
    }

    /**
     * Filters users by substring, real name first and then spelling.
     * Each member is added at most once. Matching is case-sensitive.
     */
    private void filterUsers(String trim) {
        this.searchResults.clear();
        for (int i = 0; i < users.size(); i++) {
            UserListBean userListBean = users.get(i);
            String nameSpelling = userListBean.getNameSpelling();
            String realName = userListBean.getRealName();
            if (realName != null && realName.contains(trim)) {
                this.searchResults.add(userListBean);
            } else {
                if (nameSpelling != null && nameSpelling.contains(trim)) {
                    this.searchResults.add(userListBean);
                }
            }
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, with this activity, the same context every
        // HttpHelper.request here receives.
        HttpHelper.cancelRequests(this,true);
    }
}
