/*
 * Shows a group's members in a five-column grid, built from a member list passed in the intent,
 * with the member count in the title. The list is not fetched here; it is shown as received. The
 * grid adapter reports item clicks to onMemberClick, which reads the item's type. Type "1" opens
 * SelectFriendsActivity to add members, and "2" opens MinusActivity to remove them. Any other
 * non-empty type opens that member's personal page, and an empty type does nothing.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.adapter.GroupMemberAdapter;
import com.seltaria.androidapp.rongyun.bean.UserListBean;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 查看群成员：点击群成员 “+”弹出选人界面
 */

public class GroupMoreActivity extends BaseFrameActivity implements View.OnClickListener,
        GroupMemberAdapter.OnMemberClickListener {
    private String groupId,groupName;
    private TextView titleView;
    private GroupMemberAdapter memberAdapter;
    /**
     * Comes from the "length" extra (default 0) and is only shown in the title; it is not derived
     * from userList.
     */
    private int memberCount;
    /**
     * Forwarded unchanged to SelectFriendsActivity as "userids".
     */
    private ArrayList<String> filterUserIds;
    /**
     * Parcelable list from the intent; fed to the adapter and forwarded in full to MinusActivity.
     */
    private ArrayList<UserListBean> userList;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_group_more);
        readIntentExtras();
        initViews();
    }

    /**
     * Read data from intent
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        filterUserIds = intent.getStringArrayListExtra("filterUserId");
        userList = intent.getParcelableArrayListExtra("userList");
        memberCount = intent.getIntExtra("length", 0);
    }

    /**
     * init views
     */
    private void initViews() {
        XRefreshView pullView = (XRefreshView) findViewById(R.id.group_more_refresh);
        // Pull-to-refresh is turned off, since the data only comes from the intent.
        pullView.setPullRefreshEnable(false);
        titleView = (TextView) findViewById(R.id.chat_title);
        String sizeName = "(" + memberCount + ")";
        // With 12 members the format argument is "(12)".
        titleView.setText(getString(R.string.group_member, sizeName));
        //set back button listener
        findViewById(R.id.back_rl).setOnClickListener(this);
        RecyclerView userGrid = (RecyclerView) findViewById(R.id.group_more_personal);
        // Five columns; the item width given to the adapter below uses the same divisor.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        userGrid.setLayoutManager(layoutManager);
        userGrid.setNestedScrollingEnabled(false);
        Paint textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.textview_12sp));
        Rect rect = new Rect();
        textPaint.getTextBounds(getString(R.string.north), 0, getString(R.string.north).length(), rect);
        int screenWidth = DisplayUtils.getScreenWidth(this);
        // Each item is a fifth of the screen width, truncated: 1080 pixels gives 216, and 1082
        // also gives 216.
        memberAdapter = new GroupMemberAdapter(this, (int) (screenWidth / 5D));
        memberAdapter.setMemberClickListener(this);
        userGrid.setAdapter(memberAdapter);
        // Items are added after the adapter is attached to the grid.
        memberAdapter.addItems(userList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMemberClick(UserListBean user) {
        String target = user.getType();
        // A null or empty type falls through with no action.
        if (!TextUtils.isEmpty(target)) {
            // Types are strings, so "1" and "2" are compared as text, not numbers.
            if (target.equals("1")){
                //Add Group Member
                Intent intent = new Intent(this, SelectFriendsActivity.class);
                intent.putExtra("userids", filterUserIds);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", groupName);
                // The title is passed as a literal string rather than a resource.
                intent.putExtra("title", "\u6dfb\u52a0\u8054\u7cfb\u4eba");
                startActivity(intent);
            }else if (target.equals("2")){
                //移除成员
                Intent intent = new Intent(this, MinusActivity.class);
                // The full member list is passed as received, not a filtered one.
                intent.putParcelableArrayListExtra("user", userList);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
            }else {
                //view personal data
                Intent intent = new Intent(this, PersonalManagerActivity.class);
                intent.putExtra("visit_userid",user.getUserId());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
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
        // Cancels HTTP requests started with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }
}
