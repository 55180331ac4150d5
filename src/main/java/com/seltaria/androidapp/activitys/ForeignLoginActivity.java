/*
 * Runs an overseas login screen with two routes: a phone number plus SMS captcha with a
 * country-code picker, and Twitter, Facebook or LINE sign-in. On the phone route, sendSecurityCode
 * and loginWithCaptcha post to the server and hand the replies to callback objects;
 * handleLoginResponse parses the login JSON into UserInfo, writes it to the "user_info"
 * preferences and then calls requestRongToken. On the social route, ShareSDK callbacks post
 * messages through UIHandler, so handleMessage does the UI work. LINE returns through
 * onActivityResult instead. Facebook first fetches a picture URL in loginWithFacebook. Every route
 * ends in completeThirdPartyLogin, which either uploads a default avatar or loads the remote one
 * before handing off to listener objects. The shared field loginType must be set before each
 * social flow starts, because later asynchronous steps read it.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.google.gson.Gson;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.StringArrayAdapter;
import com.seltaria.androidapp.bean.UserInfo;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 境外登录页面
 */
public class ForeignLoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, AdapterView.OnItemClickListener, PlatformActionListener {
    /**
     * Values for Message.what that handleMessage switches on. The ShareSDK callbacks and the
     * resend countdown post them through UIHandler with this activity as the callback.
     */
    private final static int MSG_USERID_FOUND = 1;
    private final static int MSG_LOGIN = 2;
    private final static int MSG_AUTH_CANCEL = 3;
    private final static int MSG_AUTH_ERROR= 4;
    private final static int MSG_AUTH_COMPLETE = 5;
    /**
     * Drives the one-second resend countdown in handleMessage; each tick reposts this same code.
     */
    private final static int TIME_SEND_CODE = 8;
    EditText phoneEdit;//手机号
    EditText codeEdit;//验证码
    private Button getCode;//获取验证码
    private Button loginButton;//登录
    private TextView phoneView;
    private ImageView codeImage;
    /**
     * Seconds left before a captcha can be requested again. The value 60 means idle, and the
     * send-code click only acts at 60. handleMessage counts it down and restores 60 when the
     * countdown ends.
     */
    private int recLen = 60;
    /**
     * Built lazily on the first showCodePopup call and reused after that, so its layout is
     * computed once from the anchor position at that time.
     */
    private PopupWindow popup;
    /**
     * Names the social platform in progress. It is set in onClick before authorizing, because
     * onComplete, onActivityResult and handleLoginResponse read it later. It stays empty until a
     * social login is tapped.
     */
    private String loginType="";
    /**
     * Opened in findViews and written only by handleLoginResponse after a successful login.
     */
    SharedPreferences prefs;
    Context context;
    private LinearLayout twitterLoginLayout;
    private LinearLayout facebookLoginLayout;
    private LinearLayout lineLoginLayout;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_foreign_login);
        // Stored before findViews because the click handlers and callbacks pass this field, not
        // the activity, to the snackbar and HTTP helpers.
        context=this;
        findViews();
    }

    private void findViews() {
        // All login data goes into the private "user_info" file; handleLoginResponse relies on
        // this field being set here.
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        findViewById(R.id.rl_back).setOnClickListener(this);//返回页面
        phoneView=(TextView)findViewById(R.id.iv_phone);//选择区号
        phoneView.setOnClickListener(this);
        codeImage = (ImageView)findViewById(R.id.iv_code);//验证码图片
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);//手机号输入框
        codeEdit = (EditText)findViewById(R.id.et_security_code);//验证码输入框
        getCode= (Button) findViewById(R.id.click_send_security_code_btn);//获取验证码
        loginButton = (Button) findViewById(R.id.affirm_login_btn);//登录
        twitterLoginLayout=(LinearLayout)findViewById(R.id.ll_twitter_login);
        facebookLoginLayout=(LinearLayout)findViewById(R.id.ll_facebook_login);
        lineLoginLayout=(LinearLayout)findViewById(R.id.ll_line_login);
        getCode.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        twitterLoginLayout.setOnClickListener(this);
        facebookLoginLayout.setOnClickListener(this);
        lineLoginLayout.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
    }

    /**
     * 根据输入验证码和手机号设置相关提示状态
     * @param s_code
     * @param s_phone
     */
    void setDataSubmitBtnStatus(String s_code,String s_phone){
        // A non-empty phone darkens the send-code text and swaps to the dark code icon. Only the
        // phone affects this part; the captcha does not.
        if (!TextUtils.isEmpty(s_phone)) {
            getCode.setTextColor(getResources().getColor(R.color.color_999));
            codeImage.setBackgroundResource(R.mipmap.black_code_img);
        } else {
            getCode.setTextColor(getResources().getColor(R.color.color_333));
            codeImage.setBackgroundResource(R.mipmap.gray_code_img);
        }
        // The login button is enabled only when both fields are non-empty. For example, phone
        // "912345678" with captcha "" gives the gray background and a button that cannot be
        // clicked.
        if (TextUtils.isEmpty(s_code) || TextUtils.isEmpty(s_phone)) {
            loginButton.setBackgroundResource(R.drawable.gray_border_bg_ccc);
            loginButton.setClickable(false);
        } else {
            loginButton.setBackgroundResource(R.drawable.golden_click_sel);
            loginButton.setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {
        // item_parent is the popup's full-screen backdrop, so tapping outside the list closes the
        // picker.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.item_parent:
                dismissCodePopup();
                break;
            case R.id.iv_phone:
                showCodePopup(view);
                break;
            case R.id.click_send_security_code_btn:
                // While a countdown runs, recLen is below 60, so repeated taps do nothing until
                // handleMessage resets it.
                if (recLen == 60) {
                    String s_phone = phoneEdit.getText().toString().trim();
                    if (com.seltaria.androidapp.util.NetworkUtils.isNetworkAvailable(context)) {//判断网络连接;
                        // The fixed value 2 goes into the request's "type" field unchanged;
                        // sendSecurityCode only rejects 0.
                        sendSecurityCode(s_phone, 2);
                    } else {
                        com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network),1.0);
                    }
                }
                break;
            case R.id.affirm_login_btn:
                // The picker text has the form "+886". substring(1) strips the '+' to give "886",
                // and empty text stays empty.
                String code_num=phoneView.getText().toString();
                code_num=TextUtils.isEmpty(code_num)?"":code_num.substring(1);
                // The text is passed untrimmed; loginWithCaptcha repeats the emptiness checks and
                // shows its own warnings.
                loginWithCaptcha(phoneEdit.getText().toString(),code_num, codeEdit.getText().toString()//输入的验证码
                );
                break;
            case R.id.ll_twitter_login:
                if (com.seltaria.androidapp.util.NetworkUtils.isNetworkAvailable(context)) {//判断网络连接;
                    // removeAccount(true) drops any stored ShareSDK authorization for this
                    // platform before authorizePlatform checks isAuthValid.
                    Platform plat = ShareSDK.getPlatform(Twitter.NAME);
                    plat.removeAccount(true);
                    com.seltaria.androidapp.util.AppUtils.showLoadingSnackbar(context, getString(R.string.twitter_logging));
                    // Assigned before authorizing because the asynchronous onComplete uses this
                    // field to label the login.
                    loginType="twitter";
                    authorizePlatform(plat);
                } else {
                    com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network),1.0);
                }
                break;
            case R.id.ll_facebook_login:
                if (com.seltaria.androidapp.util.NetworkUtils.isNetworkAvailable(context)) {//判断网络连接;
                    Platform plat = ShareSDK.getPlatform(Facebook.NAME);
                    plat.removeAccount(true);
                    com.seltaria.androidapp.util.AppUtils.showLoadingSnackbar(context, getString(R.string.facebook_logging));
                    loginType="facebook";
                    authorizePlatform(plat);
                } else {
                    com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network),1.0);
                }
                break;
            case R.id.ll_line_login:
                if (com.seltaria.androidapp.util.NetworkUtils.isNetworkAvailable(context)) {//判断网络连接;
                    com.seltaria.androidapp.util.AppUtils.showLoadingSnackbar(context, getString(R.string.line_logging));
                    loginType="line";
                    // LINE login runs in the SDK's own activity. Its result returns to
                    // onActivityResult under request code 100, which the switch there matches.
                    Intent loginIntent = LineLoginApi.getLoginIntent(context ,"YOUR_LINE_CHANNEL_ID");
                    startActivityForResult(loginIntent, 100);
                } else {
                    com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network),1.0);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 100 is treated as LINE login; any other code shows the auth-error
        // warning.
        switch (requestCode) {
            case 100:
                LineLoginResult result = LineLoginApi.getLoginResultFromIntent(intent);
                switch (result.getResponseCode()) {
                    case SUCCESS:
                        // Login successful
                        String type_id=result.getLineProfile().getUserId();
                        String nickname=result.getLineProfile().getDisplayName();
                        Uri pictureUrl = result.getLineProfile().getPictureUrl();
                        String headimgurl=pictureUrl==null?"":pictureUrl.toString();
                        com.seltaria.androidapp.util.AppUtils.showSuccessSnackbarTimed(context, getString(R.string.auth_complete), 2.0);
                        // The LINE profile supplies no gender here, so an empty string is passed.
                        completeThirdPartyLogin(loginType, type_id, nickname, headimgurl,"", MyApp.devicetoken);
                        break;
                    case CANCEL:
                        // Login canceled by user
                        com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.auth_cancel), 2.0);
                        break;
                    default:
                        // Login canceled due to other error
                        com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.auth_error), 2.0);
                        break;
                }
                break;
            default:
                com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.auth_error), 2.0);
                break;
        }
    }

    /**
     * Places the country-code list next to the tapped view. Example: visible frame top 60 and
     * bottom 1920, anchor at y 400 and height 100. Half height is 960, and 400 is not above it, so
     * isDown stays true. The list gets top margin 400+100-60=440, and the backdrop panel is cut to
     * 440+960=1400 pixels tall.
     */
    private void showCodePopup(View view) {
        boolean isDown=true;//背景在下面
        if (popup == null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Rect rect = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            int windowHeight = rect.bottom;
            int totalMeasHeight = windowHeight / 2;//界面一半的高度
            int contentViewTop = windowHeight / 2;//listView显示的Y坐标
            // An anchor whose top sits in the lower half of the window puts the list above the
            // anchor instead of below it.
            if (location[1] > totalMeasHeight) {
                isDown=false;//背景在上面
            } else {
                contentViewTop = location[1] + view.getHeight() - statusBarHeight + totalMeasHeight;
            }
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View popView = inflater.inflate(R.layout.popwindow_vercode_view, null);
            popup = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            popView.findViewById(R.id.item_parent).setOnClickListener(this);//点击空白区域进行隐藏
            RelativeLayout pLayout = (RelativeLayout)popView.findViewById(R.id.parentPanel);
            if(isDown){//加载全屏背景时隐藏下方半个页面，展示选择框
                pLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,contentViewTop));
            }
            LinearLayout lllayout = (LinearLayout)popView.findViewById(R.id.parent);//选择框
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(com.seltaria.androidapp.util.DensityUtils.dip2px(context, 150.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(!isDown){//显示在下方
                // Rule 12 is RelativeLayout's align-parent-bottom. With bottom margin
                // windowHeight-location[1], the list's lower edge lines up with the anchor's top,
                // e.g. 1920-1500=420.
                layoutParams.addRule(12);
                layoutParams.setMargins(location[0], com.seltaria.androidapp.util.DensityUtils.dip2px(context, 40.0f),
                        0,windowHeight-location[1]);//加载控件距底部的距离
            }else{//显示在上方
                layoutParams.setMargins(location[0], location[1] + view.getHeight() - statusBarHeight, 0, 0);
            }
            lllayout.setLayoutParams(layoutParams);
            ListView mlistView = (ListView)popView.findViewById(R.id.listview);//区号数据
            // Each entry in the ver_code array must contain a '+', because onItemClick cuts the
            // entry at that character.
            String[] array = this.context.getResources().getStringArray(R.array.ver_code);
            mlistView.setAdapter(new StringArrayAdapter(this, array));
            mlistView.setOnItemClickListener(this);
        }
        // These settings run on every show. The non-null background lets the focusable,
        // outside-touchable popup be dismissed by outside touches and the back key.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The popup itself fills the screen at 0,0; the list is positioned only by the margins set
        // above.
        popup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the text from the '+' onward, so an entry like "Taiwan +886" becomes "+886". An
        // entry without '+' would make substring throw.
        Adapter mAdapter = parent.getAdapter();
        Object item = mAdapter.getItem(position);
        if (item instanceof String) {
            String code = (String) item;
            code = code.substring(code.indexOf("+"));
            if (phoneView != null) {
                phoneView.setText(code);
            }
        }
        // The popup is dismissed even when the item is not a String, so the picker always closes
        // after a tap.
        dismissCodePopup();
    }

    /**
     * 隐藏选择框
     */
    private void dismissCodePopup() {
        // popup is null until showCodePopup has run once, and dismissing from the backdrop or the
        // list must tolerate that.
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * 获取验证码获取验证码
     * @param phone 手机号
     * @param type  类型
     */
    private void sendSecurityCode(String phone, int type) {
        // An empty phone number or type 0 only shows a warning and sends no request.
        if (TextUtils.isEmpty(phone) || type == 0) {
            com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty), 1.0);
        } else {
            RequestParams params = new RequestParams();
            params.put("type", type);
            params.put("mobile", phone);
            // The picker text must be non-empty here, because substring(1) strips its leading '+';
            // empty text makes substring(1) throw.
            params.put("countrycode", phoneView.getText().toString().substring(1));
            // The server reply is handled by ForeignLoginSmsCallback, which is given this
            // activity.
            com.seltaria.androidapp.util.HttpHelper.request(HttpMethod.POST, this, "http://api.app-server.example/v6_international/Login/sendCaptcha", params, new ForeignLoginSmsCallback(this));
        }
    }

    /**
     * 登录接口
     *
     * @param phone 手机号
     * @param captcha 验证码
     */
    private void loginWithCaptcha(String phone, String countryCode, String captcha) {
        // The phone is checked before the captcha, so when both are empty only the phone warning
        // appears.
        if (TextUtils.isEmpty(phone)) {
            com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty), 1.0);
        } else if(TextUtils.isEmpty(captcha)) {
            com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_verification_code), 1.0);
        }  else {
            // Shows the inherited loading overlay before the request goes out.
            dialogLayout.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams();
            params.put("mobile", phone);
            params.put("countrycode", countryCode);
            params.put("captcha", captcha);
            params.put("devicetoken", MyApp.devicetoken);
            com.seltaria.androidapp.util.HttpHelper.request(HttpMethod.POST, this, "http://api.app-server.example/v6_international/Login/captchaLogin", params, new ForeignLoginCallback(this));
        }
    }


    /**
     * 获取融云token调用接口
     */
    private void requestRongToken(String nicknames, String id, String avatars, String accessTokens) {
        // Both the user id and the access token are required. If either is missing, a
        // network-failure warning appears, even though handleLoginResponse has already committed
        // the profile.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(accessTokens)) {
            com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
        } else {
            String name = TextUtils.isEmpty(nicknames) ? "" : nicknames;
            String avatar = TextUtils.isEmpty(avatars) ? "" : avatars;
            // Relative avatar paths get IMAGE_BASE_URL in front, e.g. "upload/a.jpg" becomes the
            // base plus "upload/a.jpg". An empty avatar becomes the bare base URL.
            if (!avatar.startsWith("http")) {
                avatar = com.seltaria.androidapp.constant.ApiConfig.IMAGE_BASE_URL+ avatar;
            }
            RequestParams params = new RequestParams();
            params.put("name", name);
            params.put("userid", id);
            params.put("avatar", avatar);
            params.put("access_token", accessTokens);
            // accessTokens is passed both as a parameter and into the callback's constructor.
            com.seltaria.androidapp.util.HttpHelper.request(HttpMethod.GET, this, "http://api.app-server.example/rongcloud/userinfo/get_token", params, new ForeignLoginTokenCallback(this, accessTokens));
        }
    }

    /**
     * 提交注册
     *
     * @param type type  登陆方式  twitter、line、facebook
     * @param third_part_id   唯一标识
     * @param realname 真实姓名
     * @param avatar   头像路径
     * @param gender   性别
     */
    final void  registerThirdPartyUser(String type, String third_part_id, String realname, String avatar, String gender, String devicetoken){
        // Shows the loading overlay, then posts the third-party identity and device token;
        // ForeignLoginBindCallback receives the reply.
        dialogLayout.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("third_part_id", third_part_id);
        params.put("realname", realname);
        params.put("avatar", avatar);
        params.put("gender", gender);
        params.put("devicetoken", devicetoken);
        com.seltaria.androidapp.util.HttpHelper.request(HttpMethod.POST, this, "http://api.app-server.example/v6_international/login/third_part_login", params, new ForeignLoginBindCallback(this));
    }

    /**
     * 第三方登录存取信息后在登录
     * @param loginType type  登陆方式  twitter、line、facebook
     * @param typeId   唯一标识
     * @param username 真实姓名
     * @param avatar   头像路径
     * @param gender   性别
     */
    final void completeThirdPartyLogin(String loginType, String typeId, String username, String avatar, String gender,String devicetoken) {
            // For Twitter, the last "_normal" is cut out of the avatar URL, e.g.
            // ".../abc_normal.jpg" becomes ".../abc.jpg". Other platforms keep the URL unchanged.
            if(!TextUtils.isEmpty(loginType) && loginType.equals("twitter") && !TextUtils.isEmpty(avatar)&&avatar.contains("_normal")){
                int indexOf=avatar.lastIndexOf("_normal");
                String substring = avatar.substring(indexOf + "_normal".length(), avatar.length());
                avatar=avatar.substring(0,indexOf)+substring;
            }
            // With no avatar, the bundled default image is JPEG-encoded at quality 100 and
            // uploaded under the key "userimg/avatar/user-" + loginType + a formatted timestamp +
            // ".jpg". The listener carries the login fields forward.
            if(TextUtils.isEmpty(avatar)){//图片为空从本地加载默认图片
                Bitmap headBitmap=loadRawBitmap(context,R.mipmap.default_user_noimg);
                ByteArrayOutputStream stream=new ByteArrayOutputStream();
                headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                String object="userimg/avatar/user-"+loginType+ com.seltaria.androidapp.util.TimeUtils.format(com.seltaria.androidapp.util.TimeUtils.DEFAULT_FORMAT)+".jpg";
                com.seltaria.androidapp.oss.OssUploader.getInstance().uploadBytes(object, stream.toByteArray(),new ForeignLoginAvatarUploadListener(this,loginType,typeId,username,gender,devicetoken));
            }else{//拼接图片路径上传OSS
                // A remote avatar is loaded into a throwaway ImageView that is never shown;
                // ForeignLoginAvatarLoader receives the login fields for the next step.
                com.seltaria.androidapp.util.ImageOptions.getInstance(context).displayImage(avatar, new ImageView(context),new ForeignLoginAvatarLoader(this,loginType,loginType,typeId,username,gender,devicetoken));
            }
    }


    /**
     * RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888; that is enough for a
     * photo-style JPEG.
     */
    public static Bitmap loadRawBitmap(Context context,int resource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resource), null, options);
    }

    /**
     * 获取Facebook头像地址后继续登录
     * @param loginType type  登陆方式  twitter、line、facebook
     * @param typeId   唯一标识
     * @param username 真实姓名
     * @param avatar   头像路径
     * @param gender   性别
     */
    private void loginWithFacebook(String loginType, String typeId, String username, String avatar, String gender,String devicetoken) {
        // The picture URL is built from the Facebook user id. redirect=0 asks the Graph API for
        // JSON describing a 400x400 picture instead of the image itself. The avatar argument is
        // not forwarded; FacebookInfoCallback gets the remaining fields.
        String  juheUrl = "https://graph.facebook.com/"+typeId+"/picture";
        RequestParams params = new RequestParams();
        params.put("redirect", 0);
        params.put("height", 400);
        params.put("width", 400);
        com.seltaria.androidapp.util.HttpHelper.request(HttpMethod.GET, context, juheUrl, params, new FacebookInfoCallback(this,loginType,typeId,username,gender,devicetoken));
    }

    private void authorizePlatform(Platform platform) {
        // If cached authorization is valid, login proceeds right away from the stored data and the
        // account is then removed. Execution still continues to showUser below in every case.
        if (platform.isAuthValid()) {//如果授权信息有效，直接使用已有信息登录
            PlatformDb platDB = platform.getDb();
            // Facebook goes through loginWithFacebook to fetch a larger picture URL; the other
            // platforms use the cached icon directly.
            if(loginType.equals("facebook")){
                loginWithFacebook(loginType, platDB.getUserId(), platDB.getUserName(), platDB.getUserIcon(), platDB.getUserGender(),MyApp.devicetoken);
            }else{
                completeThirdPartyLogin(loginType, platDB.getUserId(), platDB.getUserName(), platDB.getUserIcon(), platDB.getUserGender(),MyApp.devicetoken);
            }
            platform.removeAccount(true);
        }
        // The listener must be set before showUser, because showUser's result arrives in
        // onComplete, onError or onCancel with ACTION_USER_INFOR.
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);//授权并获取用户信息
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The shared switch for ShareSDK results and the countdown. UIHandler delivers these
        // messages to this activity as the callback.
        String text;
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                text = getString(R.string.userid_found);
                com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, text, 1.0);
            }break;
            case MSG_LOGIN: {
                // The bundle keys must match those written by sendLoginMessage; a missing
                // "loginType" leaves achieve_type null, and the equals call would throw.
                Bundle data = msg.getData();
                String achieve_type = data.getString("loginType");
                String achieve_type_id = data.getString("typeId");
                String achieve_type_name=data.getString("username");
                String achieve_type_avatar=data.getString("avatar");
                String achieve_type_gender=data.getString("gender");
                String devicetoken=data.getString("devicetoken");
                if (achieve_type.equals("facebook")) {
                    loginWithFacebook(achieve_type, achieve_type_id, achieve_type_name, achieve_type_avatar, achieve_type_gender,devicetoken);
                } else {
                    completeThirdPartyLogin(achieve_type, achieve_type_id, achieve_type_name, achieve_type_avatar, achieve_type_gender,devicetoken);
                }
            }break;
            case MSG_AUTH_CANCEL: {
                text = getString(R.string.auth_cancel);
                com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, text,2.0);
            }break;
            case MSG_AUTH_ERROR: {
                text = getString(R.string.auth_error);
                com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, text,2.0);
            }break;
            case MSG_AUTH_COMPLETE: {
                text = getString(R.string.auth_complete);
                com.seltaria.androidapp.util.AppUtils.showSuccessSnackbarTimed(context, text,2.0);
            }break;
            case TIME_SEND_CODE: {
                // Each tick shows the remaining seconds and reposts after 1000 ms. From 60, the
                // labels run 60 down to 2; one tick later recLen is 1, so the label and recLen
                // reset to idle.
                if (recLen > 1) {
                    getCode.setText(getString(R.string.left_second, recLen));
                    recLen--;
                    UIHandler.sendEmptyMessageDelayed(TIME_SEND_CODE, 1000, this);
                } else {
                    getCode.setText(getString(R.string.click_to_send_code));
                    recLen = 60;
                }
            }break;
        }
        return false;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the user-info action counts. It posts the success toast, then a login message built
        // from the platform database and the loginType current at this moment.
        if (i == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb();//获取数据库相关信息
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            sendLoginMessage(loginType,platDB.getUserId(),platDB.getUserName(),platDB.getUserIcon(),platDB.getUserGender(),MyApp.devicetoken);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only user-info failures show the error toast; the stack trace is printed for any action.
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Only a cancelled user-info request shows the cancel toast; other actions are ignored.
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * 封装社交账号登陆消息事件
     * @param loginType  类型 twitter、line、facebook
     * @param typeId     第三方唯一标识
     * @param username   登陆人信息
     * @param avatar     头像信息
     * @param gender     性别
     */
    private void sendLoginMessage(String loginType,String typeId,String username,String avatar,String gender,String devicetoken){
        // Packs the login fields into a Bundle so the follow-up runs in handleMessage under
        // MSG_LOGIN rather than inside the ShareSDK callback.
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        Bundle b = new Bundle();
        b.putString("loginType",loginType);
        b.putString("typeId",typeId);
        b.putString("username",username);
        b.putString("avatar",avatar);
        b.putString("gender",gender);
        b.putString("devicetoken",devicetoken);
        msg.setData(b);
        UIHandler.sendMessage(msg,this);
    }

    /**
     * 解析登录结果并存储用户信息
     * @param json
     */
    void handleLoginResponse(String json) {
        // Parses the server JSON into UserInfo. Code 7 shows a password error, code 8 an unknown
        // account, and code 1 stores the profile. Any other code shows nothing. A null parse
        // result shows loading_fails.
        Gson gson=new Gson();
        UserInfo bean = gson.fromJson(json, UserInfo.class);
        if (bean != null) {
            if (bean.getCode() == 7) {
                com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.pwd_error),1.0);
            } else if (bean.getCode() == 8) {
                com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.account_not_exist),1.0);
            } else if (bean.getCode() == 1) {//登录成功
                SharedPreferences.Editor editor = prefs.edit();
                // Several values are stored under two keys each (userid/masterId,
                // templeid/templeId, realname/masterName), so readers using either key find them.
                editor.putString("userid", bean.getMasterId());
                editor.putString("masterId", bean.getMasterId());
                editor.putString("templeid", bean.getTempleId());
                editor.putString("templeId", bean.getTempleId());
                editor.putString("realname", bean.getRealname());
                editor.putString("masterName", bean.getRealname());
                editor.putString("username", bean.getUserName());
                editor.putString("templeName", bean.getTempleName());
                editor.putString("homeimg", bean.getHomeimg());
                editor.putString("templeType", bean.getTempleType());
                editor.putString("avatar", bean.getAvatar());
                editor.putString("identify", bean.getIdentity());//主播和僧人
                editor.putString("voicetitle", bean.getVoicetitle());//职务
                editor.putString("wit_num", bean.getWit_num());
                editor.putString("type", bean.getType());
                editor.putString("level", bean.getLevel());
                editor.putString("verify_id", bean.getVerify_id());
                editor.putString("role", bean.getRole());
                editor.putString("paypassword", bean.getPaypassword());
                editor.putString("verified", bean.getVerified());
                editor.putString("managePermits", bean.getManagePermits());//我管理的寺院
                editor.putString("editPermits", bean.getEditPermits());//我编辑的寺院
                editor.putString("qfPermits", bean.getQfPermits());//功德
                editor.putString("financePermits", bean.getFinancePermits());//财务
                editor.putString("userPermits", bean.getUserPermits());//用户
                editor.putString("giftPermits", bean.getGiftPermits());//礼物
                editor.putString("tabletPermits", bean.getTabletPermits());//牌位
                editor.putString("candlePermits", bean.getCandlePermits());//蜡烛
                editor.putString("boxPermits", bean.getBoxPermits());//功德箱
                editor.putString("timelinePermits", bean.getTimelinePermits());//时间轴
                editor.putString("zhongchouPermits", bean.getZhongchouPermits());//众筹
                editor.putString("volunteerPermits", bean.getVolunteerPermits());//义工
                editor.putString("activityPermits", bean.getActivityPermits());//活动
                editor.putString("newsPermits", bean.getNewsPermits());//新闻
                editor.putString("voicePermits", bean.getVoicePermits());//音档
                editor.putString("dadeshuoPermits", bean.getDadeshuoPermits());//打单说
                editor.putString("donationPermits", bean.getDonationPermits());//认捐
                editor.putString("closed", bean.getClosed());
                editor.putString("isClosed", bean.getIsClosed());
                editor.putString("isVisible", bean.getIsVisible());
                editor.putString("verify_status", bean.getVerify_status());
                editor.putString("verify_status_t", bean.getVerify_status_t());
                editor.putString("verify_bank_status", bean.getVerify_bank_status());
                editor.putString("phone", bean.getPhone());
                editor.putString("unionid", bean.getUnionid());
                editor.putString("openid", bean.getOpenid());
                editor.putString("countrycode", bean.getCountrycode());
                editor.putString("bind_status_facebook", bean.getBind_status_facebook());
                editor.putString("bind_status_twitter", bean.getBind_status_twitter());
                editor.putString("bind_status_line", bean.getBind_status_line());
                editor.putString("news_num", bean.getNews_num());
                editor.putString("voice_num", bean.getVoice_num());
                editor.putString("answer_num", bean.getAnswer_num());
                editor.putString("user_num", bean.getUser_num());
                // Records which social platform was used as a boolean key, e.g. "facebook" set to
                // true; an empty loginType writes nothing.
                if (!TextUtils.isEmpty(loginType)) {
                    editor.putBoolean(loginType, true);
                }
                // commit writes synchronously, so the stored profile already exists when
                // requestRongToken starts, even if that step later fails.
                editor.commit();
                requestRongToken(bean.getRealname(), bean.getMasterId(), bean.getAvatar(), bean.getAccess_token());
            }
        } else {
            com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.loading_fails),1.0);
        }
    }

}
