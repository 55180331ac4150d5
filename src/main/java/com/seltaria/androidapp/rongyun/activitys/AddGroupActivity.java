/*
 * Shows a group, named by the "groupId" extra, and lets the user join it, or open its chat if they
 * are already a member. initPage binds the views and fires two independent GET requests: the group
 * info request with AddGroupInfoCallback and the user's group nickname request with
 * GroupMembershipCallback. Both callbacks receive this activity, and the package-private view
 * fields, isMember and loadAvatar are open to code in the same package. Each request reads the
 * token and user id from the "user_info" preferences at call time, and is skipped when offline or
 * when a required value is empty.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

public class AddGroupActivity extends BaseFrameActivity implements View.OnClickListener {

    String groupId;
    TextView addText,groupName,memberCount;
    RoundImageView groupAvatar;
    Button addButton;
    /**
     * Starts false, so the button tries to join until something sets it to true.
     */
    boolean isMember;
    /**
     * A fixed string resource used as the chat title, not the group's own name.
     */
    String conversationTitle;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_add_group);
        groupId=getIntent().getStringExtra("groupId");
        findViewById(R.id.back_rl).setOnClickListener(this);
        addButton= (Button) findViewById(R.id.add_group);
        addText= (TextView) findViewById(R.id.add_group_text);
        groupAvatar= (RoundImageView) findViewById(R.id.add_group_image);
        groupName= (TextView) findViewById(R.id.add_group_name);
        memberCount= (TextView) findViewById(R.id.add_group_num);
        conversationTitle = getString(R.string.group_conversation);

        // The two requests are not ordered, and their results arrive in their callbacks in
        // whatever order the server answers.
        requestGroupInfo(groupId);
        requestGroupNickname();
    }

    private void requestGroupInfo(String groupId) {
        // With no network or no group id, the request is skipped with no message and the views
        // keep their layout defaults.
        if (NetworkUtils.isNetworkAvailable(this)&& !TextUtils.isEmpty(groupId)) {
            SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = sharedPreferences.getString("access_token", null);
            if (!TextUtils.isEmpty(accessToken) ) {
                RequestParams params = new RequestParams();
                params.put("groupid", groupId);
                params.put("access_token", accessToken);
                HttpHelper.request(HttpMethod.GET, this, "https://api.app-backend.example/rongcloud/groupinfo/info", params, new AddGroupInfoCallback(this));
            }
        }
    }

    /**
     * Relative paths get ApiConfig.baseUrl in front; for example, "/g/1.png" becomes baseUrl +
     * "/g/1.png". URLs starting with "http" (including "https") are left as they are. A null or
     * empty image becomes "", so ImageOptions.avatarOptions decides what to show for an empty URI.
     */
    void loadAvatar(ImageView imageView, String image) {
        String url=TextUtils.isEmpty(image)?"":image;
        if(!TextUtils.isEmpty(url)&&!url.startsWith("http")){
            url= ApiConfig.baseUrl+url;
        }
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.avatarOptions);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_rl:
                finish();
                break;
            case R.id.add_group:
                // A non-member sends a join request; a member goes straight to the RongIM group
                // chat, and this screen finishes so that back does not return to it.
                if(!isMember){
                    joinGroup();
                }else{
                    RongIM.getInstance().startGroupChat(this,groupId,conversationTitle);
                    finish();
                }
                break;
        }
    }

    private void joinGroup() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1d);
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = sharedPreferences.getString("access_token", null);
            String userId = sharedPreferences.getString("userid", null);
            // A missing token or user id silently skips the join, before any loading message is
            // shown.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
                showLoadingMessage(getString(R.string.joining_group_conversation));
                // The user id is sent as a one-element array under "userid".
                String[] userIds={userId};
                RequestParams params = new RequestParams();
                params.put("userid", userIds);
                params.put("groupid", groupId);
                // Sends whatever the name view shows at that moment, so before the group info
                // arrives it carries the layout's default text.
                params.put("groupname", groupName.getText().toString());
                params.put("access_token", accessToken);
                HttpHelper.request(HttpMethod.POST, this, "https://api.app-backend.example/rongcloud/groupinfo/add", params, new AddGroupCallback(this));
            }
        }
    }

    private void requestGroupNickname() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = sharedPreferences.getString("access_token", null);
        String userId = sharedPreferences.getString("userid", null);
        // All of network, user id, group id and token must be present, or the nickname request is
        // not sent.
        if (NetworkUtils.isNetworkAvailable(this) &&!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(accessToken)) {
            RequestParams params = new RequestParams();
            params.put("groupid", groupId);
            params.put("userid", userId);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.GET, this, "https://api.app-backend.example/rongcloud/groupinfo/group_nickname", params, new GroupMembershipCallback(this));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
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
        // Drops the requests still pending for this activity once it is destroyed.
        HttpHelper.cancelRequests(this,true);
    }
}
