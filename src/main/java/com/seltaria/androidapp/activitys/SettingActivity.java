/*
 * Runs the account settings page: cache clearing, logout, phone and password entry points, and
 * binding the account to WeChat, Twitter, Facebook or LINE. onResume rereads the "user_info"
 * preferences every time the page comes forward and shows either the WeChat row or the
 * foreign-platform row, depending on region. A bind tap stores the platform in selectedPlatform,
 * and the confirm dialog then leads to onConfirm, which starts ShareSDK authorization or the LINE
 * login activity. ShareSDK results come back through the PlatformActionListener methods and are
 * posted to handleMessage, while LINE returns through onActivityResult. Both paths end in a POST
 * through HttpHelper, whose callback objects handle the reply.
 */
package com.seltaria.androidapp.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.BindPhoneActivity;
import com.seltaria.androidapp.rongyun.activitys.IsBindPhoneActivity;
import com.seltaria.androidapp.rongyun.activitys.IsBindWxActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.CacheCleaner;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

/**
 * The activity is its own click, ShareSDK, Handler and dialog-confirm listener, so every callback
 * works on the same fields below, above all selectedPlatform, isWxBound and the three cached bind
 * statuses.
 */
public class SettingActivity extends BaseFrameActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener, ConfirmDialog.OnConfirmListener {

    /**
     * clearCacheDialogLayout is an overlay inside the page layout, not a Dialog. onClick shows and
     * hides it by visibility, and a tap on the overlay itself or on its negative button hides it
     * again.
     */
    private RelativeLayout backLayout, clearCacheLayout, clearCacheDialogLayout, helpLayout, bindWxLayout;
    private Button clearCacheNegativeButton, clearCachePositiveButton, logOutButton;
    TextView wechatText, bindWxText;
    private TextView facebookText, twitterText, lineText;
    ImageView wechatIcon;
    private TextView cacheSizeText, bindPhoneText;
    /**
     * The logout confirmation uses the same in-layout overlay pattern as the clear-cache one, with
     * its own negative and positive buttons.
     */
    private RelativeLayout logoutDialogLayout;
    private Button logoutNegativeButton, logoutPositiveButton;
    /**
     * Set in initPage before findViews runs, because findViews already needs it to measure the
     * cache size.
     */
    Context context;
    private LinearLayout foreignLoginLayout;
    /**
     * These hold the raw bind_status_* preference values; they are refreshed in onResume and set
     * to "1" after a bind. onClick treats empty or "0" as unbound and any other value as bound,
     * while updateBindStatus draws the bound look only for "1".
     */
    private String twitterBindStatus, facebookBindStatus, lineBindStatus;
    /**
     * Records which platform the user last tapped. The shared confirm dialog, onConfirm, the
     * ShareSDK callbacks and the LINE result all branch on it, so each bind entry point must set
     * it before calling showBindConfirmDialog.
     */
    private String selectedPlatform = "wechat";
    private LinearLayout lineStatusLayout;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_setting);
        context = SettingActivity.this;
        findViews();
    }

    /**
     * Looks up and wires every view on the settings page. It must run after
     * setContentLayout, or findViewById returns null. Every id wired here needs a matching case in
     * onClick.
     */
    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_rl);
        helpLayout = (RelativeLayout) findViewById(R.id.help_rl);
        cacheSizeText = (TextView) findViewById(R.id.cache_data_number);
        logOutButton = (Button) findViewById(R.id.log_out_btn);
        backLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        logOutButton.setOnClickListener(this);
        clearCacheDialogLayout = (RelativeLayout) findViewById(R.id.clear_cache_dialog_rl);
        clearCacheNegativeButton = (Button) findViewById(R.id.clear_cache_negative_btn);
        clearCachePositiveButton = (Button) findViewById(R.id.clear_cache_positive_btn);
        clearCacheDialogLayout.setOnClickListener(this);
        clearCacheNegativeButton.setOnClickListener(this);
        clearCachePositiveButton.setOnClickListener(this);
        findViewById(R.id.setting_xiaoxi).setOnClickListener(this);
        findViewById(R.id.setting_bindphone).setOnClickListener(this);
        findViewById(R.id.setting_recommend).setOnClickListener(this);
        bindWxLayout = (RelativeLayout) findViewById(R.id.setting_bindwx);
        bindWxLayout.setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_language).setOnClickListener(this);
        findViewById(R.id.changemima_rl).setOnClickListener(this);
        // The size is measured once, when the page is built, and is not measured again on resume.
        String cacheSize = CacheCleaner.getCacheSizeText(context);
        cacheSizeText.setText(cacheSize);

        bindPhoneText = (TextView) findViewById(R.id.bind_phone);
        bindWxText = (TextView) findViewById(R.id.bind_wx);
        logoutDialogLayout = (RelativeLayout) findViewById(R.id.logout_dialog_rl);
        logoutNegativeButton = (Button) findViewById(R.id.logout_negative_btn);
        logoutPositiveButton = (Button) findViewById(R.id.logout_positive_btn);
        logoutDialogLayout.setOnClickListener(this);
        logoutNegativeButton.setOnClickListener(this);
        logoutPositiveButton.setOnClickListener(this);

         // This row holds the four platform status rows. onResume shows it only outside mainland
         // China.
         foreignLoginLayout = (LinearLayout) findViewById(R.id.ll_foreign_login);
        wechatStatusLayout = (LinearLayout) findViewById(R.id.ll_wechat_binding_status);
        twitterStatusLayout = (LinearLayout) findViewById(R.id.ll_twitter_binding_status);
        facebookStatusLayout = (LinearLayout) findViewById(R.id.ll_facebook_binding_status);
        lineStatusLayout = (LinearLayout) findViewById(R.id.ll_line_binding_status);

        wechatIcon = (ImageView) findViewById(R.id.iv_wechat_binding_status);
        twitterIcon = (ImageView) findViewById(R.id.iv_twitter_binding_status);
        facebookIcon = (ImageView) findViewById(R.id.iv_facebook_binding_status);
        lineIcon = (ImageView) findViewById(R.id.iv_line_binding_status);

        wechatText = (TextView) findViewById(R.id.tv_wechat_binding_status);
        twitterText = (TextView) findViewById(R.id.tv_twitter_binding_status);
        facebookText = (TextView) findViewById(R.id.tv_facebook_binding_status);
        lineText = (TextView) findViewById(R.id.tv_line_binding_status);

        // The WeChat status row leads to the same flow as the setting_bindwx row and decides by
        // isWxBound. The other three rows decide by their bind_status_* strings.
        wechatStatusLayout.setOnClickListener(this);
        twitterStatusLayout.setOnClickListener(this);
        facebookStatusLayout.setOnClickListener(this);
        lineStatusLayout.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // umeng
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // Because this is reread on every resume, values written while another screen was on top
        // show as soon as the user comes back.
        SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String phoneNum = preferences.getString("phone", "");
        String openid = preferences.getString("openid", "");
        String unionID = preferences.getString("unionid", "");
        twitterBindStatus = preferences.getString("bind_status_twitter", "");
        facebookBindStatus = preferences.getString("bind_status_facebook", "");
        lineBindStatus = preferences.getString("bind_status_line", "");
        if (TextUtils.isEmpty(phoneNum)) {
            bindPhoneText.setText(getString(R.string.not_setting));
        } else {
            bindPhoneText.setText(phoneNum);
        }

        // WeChat counts as bound only when both openid and unionid are stored. With just one of
        // them the row still shows not set and isWxBound stays false, so a tap starts a new bind.
        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(unionID)) {
            bindWxText.setText(getString(R.string.not_setting));
            isWxBound = false;
            wechatIcon.setBackgroundResource(R.mipmap.no_banding_wechat);
            wechatText.setTextColor(context.getResources().getColor(R.color.color_999));
        } else {
            // 绑定微信
            bindWxText.setText(getString(R.string.has_bound));
            isWxBound = true;
            wechatIcon.setBackgroundResource(R.mipmap.weixin_login_icon);
            wechatText.setTextColor(context.getResources().getColor(R.color.color_333));
        }

        // Only one of the two bind areas is visible. updateBindStatus runs only in the foreign
        // case, so inside mainland China the Twitter, Facebook and LINE icons keep their layout
        // defaults in their hidden row.
        if (AppUtils.isMainlandChina()) {
            bindWxLayout.setVisibility(View.VISIBLE);
            foreignLoginLayout.setVisibility(View.GONE);
        } else {
            bindWxLayout.setVisibility(View.GONE);
            foreignLoginLayout.setVisibility(View.VISIBLE);
            updateBindStatus(twitterBindStatus, facebookBindStatus, lineBindStatus);
        }
    }


    /**
     * 第三方账号绑定成功后保存该平台的绑定状态并刷新图标
     */
    final void updateWeixinBinding(String platform) {
        // The platform name is lower-cased to build the key, so "Twitter" and "twitter" both give
        // "bind_status_twitter" and set twitterBindStatus to "1". For a name outside the three,
        // such as "Wechat", the key is still written, but no cached field changes and the icons
        // are just redrawn from the current values.
        String key = "bind_status_" + platform.toLowerCase();
        // commit() writes synchronously, so the value is already stored when the icons change and
        // onResume will read it back later.
        getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString(key, "1").commit();
        twitterBindStatus = "bind_status_twitter".equals(key) ? "1" : twitterBindStatus;
        facebookBindStatus = "bind_status_facebook".equals(key) ? "1" : facebookBindStatus;
        lineBindStatus = "bind_status_line".equals(key) ? "1" : lineBindStatus;
        updateBindStatus(twitterBindStatus, facebookBindStatus, lineBindStatus);
    }

    private void updateBindStatus(String twitterBindStatus, String facebookBindStatus, String lineBindStatus) {
        // Only the exact string "1" means bound. Empty, "0" or any other value gets the no_banding
        // icon and color_999 text. Each of the three platforms is decided on its own.
        if (!TextUtils.isEmpty(twitterBindStatus) && twitterBindStatus.equals("1")) {
            twitterIcon.setBackgroundResource(R.mipmap.twitter_img);
            twitterText.setTextColor(getResources().getColor(R.color.color_333));
        } else {
            twitterIcon.setBackgroundResource(R.mipmap.no_banding_twitter);
            twitterText.setTextColor(getResources().getColor(R.color.color_999));
        }
        if (!TextUtils.isEmpty(facebookBindStatus) && facebookBindStatus.equals("1")) {
            facebookIcon.setBackgroundResource(R.mipmap.facebook_img);
            facebookText.setTextColor(getResources().getColor(R.color.color_333));
        } else {
            facebookIcon.setBackgroundResource(R.mipmap.no_banding_facebook);
            facebookText.setTextColor(getResources().getColor(R.color.color_999));
        }
        if (!TextUtils.isEmpty(lineBindStatus) && lineBindStatus.equals("1")) {
            lineIcon.setBackgroundResource(R.mipmap.line_img);
            lineText.setTextColor(getResources().getColor(R.color.color_333));
        } else {
            lineIcon.setBackgroundResource(R.mipmap.no_banding_line);
            lineText.setTextColor(getResources().getColor(R.color.color_999));

        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
//            点击返回按键
            case R.id.back_rl:
                finish();
                break;
//            清空缓存
            case R.id.clear_cache_rl:
                // This only shows the confirmation overlay; the actual clearing waits for
                // clear_cache_positive_btn.
                clearCacheDialogLayout.setVisibility(View.VISIBLE);
                break;
//            帮助
            case R.id.help_rl:
                // Help is a page opened in TopicAppActivity, which is given the help URL and type
                // "help".
                Intent helpIntent = new Intent(context, TopicAppActivity.class);
                helpIntent.putExtra("url", ApiConfig.helpUrl);
                helpIntent.putExtra("type", "help");
                startActivity(helpIntent);
                break;
            case R.id.setting_bindphone:
                // A stored phone number opens IsBindPhoneActivity. Without one, BindPhoneActivity
                // opens with isBindPhone false.
                SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                String phone = preferences.getString("phone", "");
                if (!TextUtils.isEmpty(phone)) {
                    startActivity(new Intent(this, IsBindPhoneActivity.class));
                } else {
                    Intent i = new Intent(this, BindPhoneActivity.class);
                    i.putExtra("isBindPhone", false);
                    startActivity(i);
                }
                break;
            case R.id.setting_bindwx:
                selectedPlatform = "wechat";
                // isWxBound comes from onResume. A bound account opens IsBindWxActivity; otherwise
                // the bind confirm flow starts.
                if (isWxBound) {
                    startActivity(new Intent(this, IsBindWxActivity.class));
                } else {
                    showBindConfirmDialog();
                }
                break;
            case R.id.changemima_rl:
                SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
                String phoneStr = prefs.getString("phone", "");
                // Changing the password needs a bound phone. Without one the user is sent to bind
                // a phone first, with the same extra as the setting_bindphone case.
                if (TextUtils.isEmpty(phoneStr)) {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("isBindPhone", false);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, ChangePassWordActivity.class));
                }
                break;
            case R.id.setting_xiaoxi:
                startActivity(new Intent(context, MyMessageActivity.class));
                break;
            case R.id.setting_language:
                startActivity(new Intent(context, SetLanguageActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(context, AboutAppActivity.class));
                break;
            case R.id.setting_recommend:
                startActivity(new Intent(context, RecomFriendsActivity.class));
                break;
            case R.id.ll_wechat_binding_status:
                selectedPlatform = "wechat";
                if (isWxBound) {
                    startActivity(new Intent(context, IsBindWxActivity.class));
                } else {
                    showBindConfirmDialog();
                }
                break;
            case R.id.ll_twitter_binding_status:
                selectedPlatform = "twitter";
                // Twitter counts as unbound when its status is empty or "0", and then the bind
                // dialog opens; any other value opens IsBindForeignActivity with type "twitter".
                // Facebook and LINE below follow the same rule with their own type strings.
                if (TextUtils.isEmpty(twitterBindStatus) || twitterBindStatus.equals("0")) {
                    showBindConfirmDialog();
                } else {
                    startActivity(new Intent(context, IsBindForeignActivity.class).putExtra("type", "twitter"));
                }
                break;
            case R.id.ll_facebook_binding_status:
                selectedPlatform = "facebook";
                if (TextUtils.isEmpty(facebookBindStatus) || facebookBindStatus.equals("0")) {
                    showBindConfirmDialog();

                } else {
                    startActivity(new Intent(context, IsBindForeignActivity.class).putExtra("type", "facebook"));
                }
                break;
            case R.id.ll_line_binding_status:
                selectedPlatform = "line";
                if (TextUtils.isEmpty(lineBindStatus) || lineBindStatus.equals("0")) {
                    showBindConfirmDialog();
                } else {
                    startActivity(new Intent(context, IsBindForeignActivity.class).putExtra("type", "line"));
                }
                break;
            case R.id.log_out_btn:
                // The visibility check makes a repeated tap harmless while the overlay is already
                // open.
                if (logoutDialogLayout.getVisibility() == View.GONE) {
                    logoutDialogLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.clear_cache_dialog_rl:
                clearCacheDialogLayout.setVisibility(View.GONE);
                break;
            case R.id.clear_cache_negative_btn:
                clearCacheDialogLayout.setVisibility(View.GONE);
                break;
            case R.id.clear_cache_positive_btn:
                // Conversation clearing goes through a RongIM query with a callback, so it may
                // finish after the lines below. The image disk cache and the master_cache_voice
                // table are cleared right away.
                clearConversations();
                CacheCleaner.clearPath(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath());
                DatabaseManager dm = DatabaseManager.getInstance(context);
                String table = "master_cache_voice";
                dm.clearTable(table);
                dm.close();
                // The label is set to a fixed "0.00 MB" rather than measured again after clearing.
                cacheSizeText.setText("0.00 MB");
                clearCacheDialogLayout.setVisibility(View.GONE);
                break;
            case R.id.logout_dialog_rl:
                if (logoutDialogLayout.getVisibility() == View.VISIBLE) {
                    logoutDialogLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.logout_negative_btn:
                if (logoutDialogLayout.getVisibility() == View.VISIBLE) {
                    logoutDialogLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.logout_positive_btn:
                if (logoutDialogLayout.getVisibility() == View.VISIBLE) {
                    logoutDialogLayout.setVisibility(View.GONE);
                }
                // logout is not declared in this class, so it is inherited from BaseFrameActivity
                // or one of its ancestors. The overlay is hidden before it runs.
                logout();
                break;
            default:
                break;
        }
    }

    // 查询群组、私聊和系统会话，交给回调清理
    private void clearConversations() {
        Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[]{Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM};
        // The same three-type array is handed both to the callback and to the query.
        RongIM.getInstance().getConversationList(new ClearConversationsCallback(this, conversationTypes), conversationTypes);
    }

    /**
     * 绑定第三方账号确认Dialog
     */
    private void showBindConfirmDialog() {
        // A new ConfirmDialog is built on every call. This activity is its listener, so Yes
        // reaches onConfirm. If selectedPlatform matches none of the four names, setTexts is
        // skipped and the dialog is shown without custom texts.
        ConfirmDialog dialog = new ConfirmDialog(SettingActivity.this, R.style.signin_dialog);
        dialog.setOnConfirmListener(this);
        if (selectedPlatform.equals("wechat")) {
            dialog.setTexts(getString(R.string.sure_to_bind), getString(R.string.cancel),
                    getString(R.string.yes));
        } else if (selectedPlatform.equals("twitter")) {
            dialog.setTexts(getString(R.string.sure_to_bind_twitter), getString(R.string.cancel),
                    getString(R.string.yes));
        } else if (selectedPlatform.equals("facebook")) {
            dialog.setTexts(getString(R.string.sure_to_bind_facebook), getString(R.string.cancel),
                    getString(R.string.yes));
        } else if (selectedPlatform.equals("line")) {
            dialog.setTexts(getString(R.string.sure_to_bind_line), getString(R.string.cancel),
                    getString(R.string.yes));
        }
        dialog.show();
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The dialog is dismissed before the network check, so when offline the user sees only the
        // snackbar and no authorization starts.
        dialog.dismiss();
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (selectedPlatform.equals("wechat")) {
                authorize(ShareSDK.getPlatform(Wechat.NAME));
            } else if (selectedPlatform.equals("twitter")) {
                authorize(ShareSDK.getPlatform(Twitter.NAME));
            } else if (selectedPlatform.equals("facebook")) {
                authorize(ShareSDK.getPlatform(Facebook.NAME));
            } else if (selectedPlatform.equals("line")) {
                // LINE does not go through ShareSDK. Its login screen is started for a result with
                // request code 100, which onActivityResult checks.
                Intent loginIntent = LineLoginApi.getLoginIntent(context, "YOUR_LINE_CHANNEL_ID");
                startActivityForResult(loginIntent, 100);
            }

        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
        }
    }


    /**
     * 判断是否登陆，没有登陆，显示授权界面
     */
    private void authorize(Platform plat) {
        // When an authorization is already stored, the identity comes from ShareSDK's local
        // platform data and no login screen appears. For Twitter or Facebook the stored user id
        // goes straight to bindThirdParty. For WeChat both openid and unionid must be present; the
        // stored account is then removed, so the next bind authorizes afresh. WeChat with either
        // id missing falls through to a new authorization.
        if (plat.isAuthValid()) {
            if (!selectedPlatform.equals("wechat")) {
                bindThirdParty(plat.getDb().getUserId(), selectedPlatform);
                return;
            }
            String openid = plat.getDb().get("openid");
            String unionid = plat.getDb().get("unionid");
            if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(unionid)) {
                bindWeixin(openid, unionid);
                //                清除绑定状态
                plat.removeAccount(true);
                return;
            }
        }
        // The listener must be set before showUser, because onComplete, onError and onCancel are
        // the only way the result comes back here.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> stringObjectHashMap) {
        // Only action 8 is handled; other actions are ignored. Results are posted through
        // UIHandler to handleMessage instead of touching views here. Message 5 shows the
        // auth-complete snackbar, then message 2 carries the ids for binding.
        if (action == 8) {
            UIHandler.sendEmptyMessage(5, this);
            if (selectedPlatform.equals("wechat")) {
                String openid = plat.getDb().get("openid");
                String unionid = plat.getDb().get("unionid");
                // WeChat sends openid and unionid with an empty id, and the other branch sends
                // only the user id. That empty or non-empty id decides how sendBindMessage fills
                // the bundle.
                sendBindMessage(plat.getName(), openid, unionid, "");
            } else {
                String id = plat.getDb().getUserId();
                sendBindMessage(plat.getName(), "", "", id);
            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Reported as message 4, which shows the auth_error snackbar.
        if (action == 8) {
            UIHandler.sendEmptyMessage(4, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == 8) {
            // Reported as message 3, which shows the auth_cancel snackbar.
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    private void sendBindMessage(String platform, String openid, String unionid, String id) {
        Message message = new Message();
        message.what = 2;
        message.obj = platform;
        Bundle bundle = new Bundle();
        // An empty id means the WeChat form, so openid and unionid go into the bundle. Otherwise
        // only userid is stored, and handleMessage reads the absent keys as null.
        if (TextUtils.isEmpty(id)) {
            bundle.putString("openid", openid);
            bundle.putString("unionid", unionid);
        } else {
            bundle.putString("userid", id);
        }
        message.setData(bundle);
        UIHandler.sendMessage(message, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The codes are 1 userid_found snackbar, 2 bind, 3 cancel, 4 error and 5 auth complete. In
        // case 2 the platform comes from selectedPlatform, not from msg.obj.
        switch (msg.what) {
            case 1:
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.userid_found), 1.0);
                break;
            case 2:
                Bundle data = msg.getData();
                String openid = data.getString("openid");
                String unionid = data.getString("unionid");
                String id = data.getString("userid");
                // A null or empty userid routes to bindWeixin. If Twitter or Facebook returned an
                // empty user id, sendBindMessage stored empty openid and unionid, so bindWeixin
                // gets empty strings and sends nothing.
                if (TextUtils.isEmpty(id)) {
                    bindWeixin(openid, unionid);
                } else {
                    bindThirdParty(id, selectedPlatform);
                }
                break;
            case 3:
                AppUtils.showWarningSnackbarTimed(context, getResources().getString(R.string.auth_cancel), 1.0);
                break;
            case 4:
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.auth_error), 1.0);
                break;
            case 5:
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.weixin_band_auth_complete), 1.0);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * This is written only in onResume, from whether both openid and unionid are stored.
     */
    boolean isWxBound;
    private ImageView facebookIcon;
    private ImageView twitterIcon;
    private ImageView lineIcon;
    private LinearLayout wechatStatusLayout;
    private LinearLayout twitterStatusLayout;
    private LinearLayout facebookStatusLayout;

    private void bindWeixin(String openid, String unionid) {

        // Nothing happens, and no message is shown, when offline or when the access token, unionid
        // or openid is empty. The reply goes to WechatBindCallback, which is given both ids.
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", "");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(unionid) && !TextUtils.isEmpty(openid)) {
                // 提交绑定微信数据
                RequestParams params = new RequestParams();
                params.put("openid", openid);
                params.put("unionid", unionid);
                params.put("access_token", accessToken);
                HttpHelper.request(HttpMethod.POST, this, "https://api.shrineapp.example/v6_main/user/bind_weixin", params, new WechatBindCallback(this, openid, unionid));
            }
        }
    }

    private void bindThirdParty(String id, String platform) {

        // The guards are the same as in bindWeixin. The platform name is sent as the type field,
        // for example "line" from onActivityResult or "twitter" from authorize, and
        // SettingBindCallback receives it too.
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", "");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(platform)) {
                // 提交绑定数据
                RequestParams params = new RequestParams();
                params.put("third_party_id", id);
                params.put("type", platform);
                params.put("access_token", accessToken);
                HttpHelper.request(HttpMethod.POST, this, "https://api.shrineapp.example/v6_international/Dynamic/bind_third_party", params, new SettingBindCallback(this, platform));
            }
        }
    }

    /**
     * Marks one platform bound in preferences, in its cached field and on its icon and text, so
     * the row looks bound without waiting for onResume. Names other than the three are ignored.
     */
    private void markPlatformBound(String platform) {
        if (platform.equals("twitter")) {
            getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("bind_status_twitter", "1").commit();
            twitterBindStatus = "1";
            twitterIcon.setBackgroundResource(R.mipmap.twitter_img);
            twitterText.setTextColor(getResources().getColor(R.color.color_333));

        } else if (platform.equals("facebook")) {
            getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("bind_status_facebook", "1").commit();
            facebookBindStatus = "1";
            facebookIcon.setBackgroundResource(R.mipmap.facebook_img);
            facebookText.setTextColor(getResources().getColor(R.color.color_333));

        } else if (platform.equals("line")) {
            getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("bind_status_line", "1").commit();
            lineBindStatus = "1";
            lineIcon.setBackgroundResource(R.mipmap.line_img);
            lineText.setTextColor(getResources().getColor(R.color.color_333));

        }

    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code other than 100, the one the LINE login uses in onConfirm, shows the
        // auth error and returns before the LINE result is read.
        if (requestCode != 100) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.auth_error), 2.0);
            return;
        }

        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

        switch (result.getResponseCode()) {

            case SUCCESS:
                LineProfile lineProfile = result.getLineProfile();//获取到的用户信息
                // The LINE user id is bound under selectedPlatform, which onClick set to "line"
                // before the dialog opened.
                bindThirdParty(lineProfile.getUserId(), selectedPlatform);

                break;

            case CANCEL:
                // Login canceled by user.
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.auth_cancel), 2.0);
                break;

            default:
                // Login failed for another reason.
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.auth_error), 2.0);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // umeng
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks HttpHelper to cancel requests that were started with this activity, such as the
        // bind POSTs.
        HttpHelper.cancelRequests(this, true);
    }
}
