/*
 * Shows a four-column grid of seven share targets for recommending the app, and acts on the tapped
 * target. The five social targets share a fixed link through ShareUtils. SMS and copy-link need
 * invitation text in shareText. While it is null they disable the tapped view and request it from
 * the server, with the platform and view handed to RecommendShareCallback. Once the text exists,
 * SMS opens a message composer and copy-link puts the text on the clipboard with a success
 * snackbar.
 */
package com.seltaria.androidapp.activitys;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.RecomFriendsAdapter;
import com.seltaria.androidapp.bean.RecomFriendsInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ClipboardUtil;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐给好友
 */

public class RecomFriendsActivity extends BaseActivity implements View.OnClickListener, RecomFriendsAdapter.OnFriendClickListener {

    /**
     * Invitation text for SMS and copy-link; while null, those targets make a server request
     * instead of sharing directly.
     */
    String shareText;


    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_recom_friends);
        initShareGrid();
    }

    private void initShareGrid() {
        findViewById(R.id.back_rl).setOnClickListener(this);
        RecomFriendsAdapter adapter = new RecomFriendsAdapter(this);
        adapter.setListener(this);
        RecyclerView gv_friends = (RecyclerView) findViewById(R.id.recom_friends);
        // Nested scrolling is disabled, so the grid does not scroll on its own inside its parent.
        gv_friends.setNestedScrollingEnabled(false);
        gv_friends.setLayoutManager(new GridLayoutManager(this, 4));
        gv_friends.setAdapter(adapter);
        List<RecomFriendsInfo> shareTargets = buildShareTargets();
        adapter.addItems(shareTargets);

    }

    /**
     * Each target pairs a label, a platform key and an icon. The keys must match the cases in
     * onFriendClick, and list order is grid order.
     */
    private List<RecomFriendsInfo> buildShareTargets() {
        List<RecomFriendsInfo> infos = new ArrayList<>();
        RecomFriendsInfo friendsInfo = new RecomFriendsInfo();
        RecomFriendsInfo friendsInfo1 = new RecomFriendsInfo();
        RecomFriendsInfo friendsInfo2 = new RecomFriendsInfo();
        RecomFriendsInfo friendsInfo3 = new RecomFriendsInfo();
        RecomFriendsInfo friendsInfo4 = new RecomFriendsInfo();
        RecomFriendsInfo friendsInfo5 = new RecomFriendsInfo();
        RecomFriendsInfo friendsInfo6 = new RecomFriendsInfo();


        friendsInfo.setContent(this.getString(R.string.share_weixin));
        friendsInfo1.setContent(this.getString(R.string.share_friends));
        friendsInfo2.setContent(this.getString(R.string.share_qq));
        friendsInfo3.setContent(this.getString(R.string.share_space));
        friendsInfo4.setContent(this.getString(R.string.share_weibo));
        friendsInfo5.setContent(this.getString(R.string.share_sms));
        friendsInfo6.setContent(this.getString(R.string.copy_link_url));


        friendsInfo.setPlatform("weixin");
        friendsInfo1.setPlatform("friends");
        friendsInfo2.setPlatform("qq");
        friendsInfo3.setPlatform("space");
        friendsInfo4.setPlatform("weibo");
        friendsInfo5.setPlatform("sms");
        friendsInfo6.setPlatform("link");

        friendsInfo.setId(R.drawable.ssdk_oks_classic_wechat);
        friendsInfo1.setId(R.drawable.ssdk_oks_classic_wechatmoments);
        friendsInfo2.setId(R.drawable.ssdk_oks_classic_qq);
        friendsInfo3.setId(R.drawable.ssdk_oks_classic_qzone);
        friendsInfo4.setId(R.drawable.ssdk_oks_classic_sinaweibo);
        friendsInfo5.setId(R.mipmap.share_sms);
        friendsInfo6.setId(R.mipmap.copy_link);
        infos.add(friendsInfo);
        infos.add(friendsInfo1);
        infos.add(friendsInfo2);
        infos.add(friendsInfo3);
        infos.add(friendsInfo4);
        infos.add(friendsInfo5);
        infos.add(friendsInfo6);
        return infos;
    }

    @Override
    public void onClick(View view) {
        // Only the back button uses this listener; grid taps go to onFriendClick.
        switch (view.getId()) {
            case R.id.back_rl:
                finish();
                break;
        }
    }


    @Override
    public void onFriendClick(View view, RecomFriendsInfo info) {
        String platform = info.getPlatform();
        String title = this.getString(R.string.app_name);
        String content = this.getString(R.string.recommend_app_to_friends);
        // All five social shares use this link with the same title and text, differing only in the
        // channel name.
        String url = "http://dwz.cn/4Va17u";

        switch (platform) {
            case "weixin":
                ShareUtils.shareLinkWithChannel(this, title, content, ApiConfig.RESOURCE_SHARE_APP, url, Wechat.NAME);
                break;
            case "friends":
                // For Moments the text goes in the title slot and the app name in the content
                // slot, the opposite of the other channels.
                ShareUtils.shareLinkWithChannel(this, content, title, ApiConfig.RESOURCE_SHARE_APP, url, WechatMoments.NAME);
                break;
            case "qq":
                ShareUtils.shareLinkWithChannel(this, title, content, ApiConfig.RESOURCE_SHARE_APP, url, QQ.NAME);
                break;
            case "space":
                ShareUtils.shareLinkWithChannel(this, title, content, ApiConfig.RESOURCE_SHARE_APP, url, QZone.NAME);
                break;
            case "weibo":
                ShareUtils.shareLinkWithChannel(this, title, content, ApiConfig.RESOURCE_SHARE_APP, url, SinaWeibo.NAME);
                break;
            case "sms":
                // The view is disabled first to block repeated taps while a request may be in
                // flight; sendInvitation enables it again on every path where it sends no request.
                view.setEnabled(false);
                if (shareText == null) {
                    sendInvitation(view, platform);
                } else {
                    shareBySms(shareText);
                }

                break;
            case "link":
                view.setEnabled(false);
                if (shareText == null) {
                    sendInvitation(view, platform);
                } else {
                    ClipboardUtil.copyToClipboard(activity, shareText);
                    AppUtils.showSuccessSnackbarTimed(activity, activity.getString(R.string.share_link), 1.0);
                }

                break;
        }

    }

    /**
     * Requests the invitation text only when the network is up and stored credentials exist;
     * otherwise it warns about the network or silently re-enables the view.
     */
    private void sendInvitation(View view, String platform) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
            view.setEnabled(true);
        } else {
            // The token and user id come from the private "user_info" preferences, and either one
            // being empty or absent means no request.
            SharedPreferences preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String token = preferences.getString("access_token", null);
            String userId = preferences.getString("userid", null);
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
                view.setEnabled(true);
            } else {
                RequestParams params = new RequestParams();
                params.put("userid", userId);
                params.put("access_token", token);
                // GET request with the user id and token; RecommendShareCallback gets this
                // activity, the platform key and the disabled view.
                HttpHelper.request(HttpMethod.GET, activity,
                        "https://api.app-service.example/rongcloud/userinfo/send_invitation", params,
                        new RecommendShareCallback(this, platform, view));
            }
        }
    }

    /**
     * Opens an SMS composer with no recipient and shareText as the body; with no app able to
     * handle "smsto:", the exception is swallowed and nothing happens.
     */
    void shareBySms(String shareText) {
        try {
            Uri smsToUri = Uri.parse("smsto:");
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            mIntent.putExtra("sms_body", shareText);
            activity.startActivity(mIntent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
