/*
 * Renders RongIM system notices as centered list items and turns taps on them into navigation.
 * newView inflates the row and a GestureDetector; bindView fills the title, subtitle, date and
 * HTML body, and tags the WebView with the row's data so touch handling can recover it. Taps on
 * the row or the WebView reach handleClick, which parses the JSON extra and switches on its type;
 * long presses open a one-item delete menu. Approval notices fetch the user profile,
 * UserInfoCallback hands it to saveUserInfo, and after a temple approval RedirectHandler opens the
 * temple page after a delay.
 */
package com.seltaria.androidapp.rongyun.provider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.activitys.PaymentRecordActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.MasterAuthenticActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.TempleAuthenticPromptActivity;
import com.seltaria.androidapp.activitys.masterPublish.LookLogisticsActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyMoneyActivity;
import com.seltaria.androidapp.activitys.masterPublish.OrderListActivity;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.bean.dadeshuo.ObjectTag;
import com.seltaria.androidapp.bean.mine.PersonalInfo;
import com.seltaria.androidapp.rongyun.activitys.NewsFriendsActivity;
import com.seltaria.androidapp.rongyun.bean.SystemExtarInfo;
import com.seltaria.androidapp.rongyun.message.SystemMessage;
import com.seltaria.androidapp.view.webkit.CustomWebView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

/**
 * 系统通知消息的展示：HTML内容用WebView显示，标题、时间等用文字显示
 */
@ProviderTag(messageContent = SystemMessage.class, showSummaryWithName = false,
        showProgress = false, showPortrait = false, centerInHorizontal = true)
public class SystemNoticeProvider extends IContainerItemProvider.MessageProvider<SystemMessage> implements GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * Replaced on every newView call, so all bound WebViews share the detector created last; its
     * callbacks work out the row from lastTag rather than from the event's view.
     */
    private GestureDetector gestureDetector;
    /**
     * The what value that RedirectHandler matches in its switch; the two numbers must stay equal.
     */
    private final int openTempleWhat = 1001;
    /**
     * Set to 2 by a pass_temple click and to 1 by pass_master, and RedirectHandler redirects only
     * on 2. It is package-private so that class can read it.
     */
    int passType;
    /**
     * Filled from the fetched profile in saveUserInfo just before the delayed redirect is posted.
     */
    String templeId;
    /**
     * RedirectHandler calls the no-argument Handler constructor, so it runs on the Looper of the
     * thread that constructs this provider.
     */
    Handler handler = new RedirectHandler(this);
    /**
     * Row data of the most recently touched WebView. onTouch writes it before the detector runs,
     * so onSingleTapUp and onLongPress act on that row.
     */
    private ObjectTag lastTag;

    @Override
    public void bindView(View view, int position, SystemMessage systemMessage, UIMessage uiMessage) {
        bindNotice(view, position, systemMessage, uiMessage);
    }

    @Override
    public Spannable getContentSummary(SystemMessage data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, SystemMessage content, UIMessage message) {
        handleClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, SystemMessage content, UIMessage message) {
        showDeleteMenu(view, position, content, message);
    }

    /**
     * 获取ViewHolder,并显示系统消息
     */
    public void bindNotice(View view, int position, SystemMessage msg, UIMessage uiMessage) {
        // The holder is attached in newView, so the view must come from this provider's newView.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.titleView.setText(msg.getTitle());
        // The HTML string is loaded as text/html in UTF-8 with no base URL.
        holder.contentView.loadDataWithBaseURL(null, msg.getData(), "text/html", "utf-8", null);
        String date = msg.getDate();
        holder.timeView.setText(date);
        holder.tipsView.setText(msg.getSubtitle());
        // Rebinding a recycled row replaces this tag, so gestures on it always act on the message
        // currently shown.
        ObjectTag objectTag = new ObjectTag();
        objectTag.tag1 = view;
        objectTag.tag2 = position;
        objectTag.tag3 = msg;
        objectTag.tag4 = uiMessage;
        holder.contentView.setTag(objectTag);
        // onTouch consumes these touches, so taps and long presses inside the HTML body run the
        // provider's click and delete handling.
        holder.contentView.setOnTouchListener(this);
    }

    public Spannable buildSummary(SystemMessage message) {
        return null;
    }

    /**
     * Turns a notice into navigation. The extra must pass AppUtils.isJsonLike, parse into
     * SystemExtarInfo and carry a non-null type, because a switch on a null String throws
     * NullPointerException. Unknown types do nothing, and each id-based case opens its screen only
     * when its id is non-empty, otherwise the tap is ignored without feedback.
     */
    public void handleClick(View view, int position, SystemMessage content, UIMessage message) {
        Context context = view.getContext();
        String extra = content.getExtra();
        if (!AppUtils.isJsonLike(extra)) {
            return;
        }
        SystemExtarInfo extarInfo = new Gson().fromJson(extra, SystemExtarInfo.class);
        // Gson yields null for an empty string, so a blank extra that gets this far also ends
        // here.
        if (extarInfo == null) {
            return;
        }
        String type = extarInfo.getType();
        // Role and permission fields are refreshed from the stored profile on every click, so the
        // checks below reflect the last saved values; a missing key reads as "".
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        giftPermits = preferences.getString("giftPermits", "");
        role = preferences.getString("role", "");
        verifyStatus = preferences.getString("verify_status", "");
        financePermits = preferences.getString("financePermits", "");
        switch (type) {
            case "dadeshuo_answer":  // 大德说问答
            case "dadeshuo_reply": {
                String questionid = extarInfo.getQuestionid();
                if (!TextUtils.isEmpty(questionid)) {
                    Intent questionIntent = new Intent(context, DadeshuoAskReplyActivity.class);
                    questionIntent.putExtra("questionid", questionid);
                    context.startActivity(questionIntent);
                }
            }
            break;
            case "activity_comment":  // 功德会\活动 评论
            case "activity_comment_reply":  // 功德会\活动 回复
            {
                // Activity and volunteer notices both read the activity id and differ only in the
                // type extra handed to DiscoverExerciseActivity.
                String activity = extarInfo.getActivityid();
                if (!TextUtils.isEmpty(activity)) {
                    Intent activityIntent = new Intent(context, DiscoverExerciseActivity.class);
                    activityIntent.putExtra("type", "activity");
                    activityIntent.putExtra("id", activity);
                    context.startActivity(activityIntent);
                }
            }
            break;
            case "volunteer_comment":  // 发心修缘 评论
            case "volunteer_comment_reply":  // 发心修缘 回复
            {
                String volunteer = extarInfo.getActivityid();
                if (!TextUtils.isEmpty(volunteer)) {
                    Intent volunteerIntent = new Intent(context, DiscoverExerciseActivity.class);
                    volunteerIntent.putExtra("type", "volunteer");
                    volunteerIntent.putExtra("id", volunteer);
                    context.startActivity(volunteerIntent);
                }
            }
            break;
            case "voice_comment":  // 智能语音 评论
            case "voice_comment_reply":  // 智能语音 回复
            {
                String voiceId = extarInfo.getVoiceid();
                if (!TextUtils.isEmpty(voiceId)) {
                    Intent voiceIntent = new Intent(context, VoiceOpenActivity.class);
                    voiceIntent.putExtra("activity", true);
                    voiceIntent.putExtra("change", true);
                    voiceIntent.putExtra("voiceId", voiceId);
                    context.startActivity(voiceIntent);
                }
            }
            break;
            case "news_comment":  // 庙宇新闻 评论
            case "news_comment_reply":  // 庙宇新闻 回复
            {
                String newsId = extarInfo.getNewsid();
                if (!TextUtils.isEmpty(newsId)) {
                    Intent newsIntent = new Intent(context, TempleNewsDetailActivity.class);
                    newsIntent.putExtra("newsID", newsId);
                    context.startActivity(newsIntent);
                }
            }
            break;
            case "friend_request":  // 添加好友请求
            {
                // Friend requests carry no id, so the friend list always opens.
                context.startActivity(new Intent(context, NewsFriendsActivity.class));
            }
            break;
            case "pass_temple":  // 庙宇认证通过
            {
                // Set before the request so that RedirectHandler, which runs after the profile is
                // saved, sees 2 and opens the temple page.
                passType = 2;
                requestUserInfo(passType, context);
            }
            break;
            case "refuse_temple":  // 庙宇认证未通过
            {
                context.startActivity(new Intent(context, TempleAuthenticPromptActivity.class));
            }
            break;
            case "deliver_goods":  // 发货通知
            case "gift_sign_for":  // 签收提醒
            {
                String orderId = extarInfo.getOrderid();  // 物流id
                // The image URL is passed even when empty or null; only orderId gates the launch.
                String imgUrl = extarInfo.getImg();  // 详情图片url
                if (!TextUtils.isEmpty(orderId)) {
                    Intent sign = new Intent(context, LookLogisticsActivity.class);
                    sign.putExtra("orderid", orderId);
                    sign.putExtra("img", imgUrl);
                    context.startActivity(sign);
                }
            }
            break;
            case "pass_master":  // 大德认证通过
            {
                // With 1, saveUserInfo still stores the profile and shows the hint, but
                // RedirectHandler opens nothing.
                passType = 1;
                requestUserInfo(passType, context);
            }
            break;
            case "refuse_master":  // 大德认证未通过
            {
                // Only a master whose status is unverified or rejected and who already has a
                // stored templeId reaches MasterAuthenticActivity; for example, status "申请认证"
                // leads nowhere.
                if ((verifyStatus.equals("未认证") || verifyStatus.equals("认证未通过")) && preferences != null
                        && !TextUtils.isEmpty(preferences.getString("templeId", ""))) {
                    Intent intent = new Intent(context, MasterAuthenticActivity.class);
                    intent.putExtra("templeId", preferences.getString("templeId", ""));
                    context.startActivity(intent);
                }
            }
            break;
            case "payment":  // 提现通知
            case "draw_money":  // 提现通知
            case "temple_draw_money_verify_success":  // 跳转到提现记录
            {
                // Same PaymentRecordActivity target as the next group; only the field holding the
                // id differs by type.
                String paymentid = extarInfo.getPaymentid();
                if (!TextUtils.isEmpty(paymentid)) {
                    Intent draw = new Intent(context, PaymentRecordActivity.class);
                    draw.putExtra("PaymentId", paymentid);
                    context.startActivity(draw);
                }
            }
            break;
            case "draw_money_success": // 大德提现成功
            case "draw_money_fail": // 大德提现失败
            {
                // These types carry the record id in orderid, and it is passed under the PaymentId
                // key.
                String orderid = extarInfo.getOrderid();
                if (!TextUtils.isEmpty(orderid)) {
                    Intent draw = new Intent(context, PaymentRecordActivity.class);
                    draw.putExtra("PaymentId", orderid);
                    context.startActivity(draw);
                }
            }
            break;
            case "temple_draw_money_upload_verify_fail": // 庙宇信息认证失败
            case "temple_draw_money_success": // 提现资料库上传成功
            case "temple_draw_money_fail": // 拒绝提现
            case "temple_draw_money_upload": // 提现资料库上传更新提醒
            case "temple_draw_money_verify_fail": // 提现资料库认证失败
                // For example, a verified status with financePermits "1" opens MyMoneyActivity,
                // while "申请认证" shows the verify prompt whatever the permission.
                if (isVerified(verifyStatus)) {  // 已认证
                    if (financePermits.equals("1")) {  // 有权限
                        Intent my = new Intent(context, MyMoneyActivity.class);
                        context.startActivity(my);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context,
                                context.getString(R.string.withdraw_no_financePermits), 1D);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context,
                            context.getString(R.string.please_verify_master), 1D);
                }
                break;
            case "gift_order":  // 功德会 实物支持订单 新提醒
                // Two gates in order: giftPermits must be "1", then the user must be verified or
                // have role "giftman"; each failure shows its own warning snackbar.
                if (!TextUtils.isEmpty(giftPermits) && giftPermits.equals("1")) {  // 有供方权限
                    if (isVerified(verifyStatus) || role.equals("giftman")) {
                        Intent order = new Intent(context, OrderListActivity.class);
                        context.startActivity(order);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context,
                                context.getString(R.string.please_verify_master), 1D);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context,
                            context.getString(R.string.no_manage_gift_permission), 1D);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any non-empty status other than the three listed values counts as verified: "" gives false,
     * "申请认证" gives false, any other text gives true.
     */
    private boolean isVerified(String status) {
        return !TextUtils.isEmpty(status) && !status.equals("未认证")
                && !status.equals("认证未通过") && !status.equals("申请认证");
    }

    /**
     * Returns silently when offline or when access_token or userid is missing from "user_info".
     * Otherwise it sends a GET with both values as parameters, and UserInfoCallback receives the
     * response together with requestCode, the context and this same preferences object.
     */
    private void requestUserInfo(final int requestCode, final Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        final SharedPreferences preferences = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String token = preferences.getString("access_token", null);
        String userid = preferences.getString("userid", null);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userid)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("access_token", token);
        HttpHelper.request(HttpMethod.GET, context, "https://api.app.example/v6_app/user/info", params,
                new UserInfoCallback(this, requestCode, context, preferences));
    }

    /**
     * Called by UserInfoCallback after a response with code 1; requestCode is not read here, and
     * the redirect decision rests on passType.
     */
    void saveUserInfo(int requestCode, Context context, PersonalInfo data,
                      SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        // Several values are written under two keys (userid/masterId, templeid/templeId,
        // realname/masterName), so code reading either name sees the new profile; userid takes the
        // master id.
        editor.putString("userid", data.getMasterId());
        editor.putString("masterId", data.getMasterId());
        editor.putString("templeid", data.getTempleId());
        editor.putString("templeId", data.getTempleId());
        editor.putString("realname", data.getRealname());
        editor.putString("masterName", data.getRealname());
        editor.putString("username", data.getUserName());
        editor.putString("templeName", data.getTempleName());
        editor.putString("homeimg", data.getHomeimg());
        editor.putString("templeType", data.getTempleType());
        editor.putString("avatar", data.getAvatar());
        editor.putString("voicetitle", data.getVoicetitle());
        editor.putString("wit_num", data.getWit_num());
        editor.putString("type", data.getType());
        editor.putString("level", data.getLevel());
        editor.putString("verify_id", data.getVerify_id());
        editor.putString("role", data.getRole());
        editor.putString("paypassword", data.getPaypassword());
        editor.putString("verified", data.getVerified());
        editor.putString("managePermits", data.getManagePermits());
        editor.putString("editPermits", data.getEditPermits());
        editor.putString("qfPermits", data.getQfPermits());
        editor.putString("financePermits", data.getFinancePermits());
        editor.putString("userPermits", data.getUserPermits());
        editor.putString("giftPermits", data.getGiftPermits());
        editor.putString("tabletPermits", data.getTabletPermits());
        editor.putString("candlePermits", data.getCandlePermits());
        editor.putString("boxPermits", data.getBoxPermits());
        editor.putString("timelinePermits", data.getTimelinePermits());
        editor.putString("zhongchouPermits", data.getZhongchouPermits());
        editor.putString("volunteerPermits", data.getVolunteerPermits());
        editor.putString("activityPermits", data.getActivityPermits());
        editor.putString("newsPermits", data.getNewsPermits());
        editor.putString("voicePermits", data.getVoicePermits());
        editor.putString("dadeshuoPermits", data.getDadeshuoPermits());
        editor.putString("donationPermits", data.getDonationPermits());
        editor.putString("closed", data.getClosed());
        editor.putString("isClosed", data.getIsClosed());
        editor.putString("isVisible", data.getIsVisible());
        editor.putString("verify_status", data.getVerify_status());
        editor.putString("verify_status_t", data.getVerify_status_t());
        editor.putString("verify_bank_status", data.getVerify_status_t());
        editor.putString("phone", data.getPhone());
        editor.putString("unionid", data.getUnionid());
        editor.putString("openid", data.getOpenid());
        editor.putString("bind_status_facebook", data.getBind_status_facebook());
        editor.putString("bind_status_twitter", data.getBind_status_twitter());
        editor.putString("bind_status_line", data.getBind_status_line());
        // The hint appears for both approval types, before the write.
        AppUtils.showSuccessSnackbarTimed(context,
                context.getString(R.string.user_to_master_identity_hint), 1D);
        // commit writes synchronously, so the new verify_status and permission values are stored
        // before the redirect fires.
        editor.commit();
        // Must be set before posting; RedirectHandler reads it when the message arrives 1100 ms
        // later.
        templeId = data.getTempleId();
        // 延时后由handler跳转到庙宇详情
        handler.sendEmptyMessageDelayed(openTempleWhat, 1100);
    }

    /**
     * Snapshots taken from preferences at the start of each handleClick and read only inside it.
     */
    private String giftPermits;  // 供方权限
    private String role;
    private String verifyStatus;
    private String financePermits;   // 提现权限

    public void showDeleteMenu(View view, int position, SystemMessage content, UIMessage message) {
        final Context context = view.getContext();
        // One-item menu; DeleteOptionListener deletes whatever index is reported.
        OptionsPopupDialog.newInstance(context, new String[]{context.getResources().getString(R.string.rc_dialog_item_message_delete)}).setOptionsPopupDialogListener(new DeleteOptionListener(this, message)).show();
    }

    /**
     * Caches the row's child views; newView stores it as the root view's tag and bindNotice reads
     * it back.
     */
    private class ViewHolder {
        private TextView tipsView;
        private TextView titleView;
        private TextView timeView;
        private CustomWebView contentView;
        private TextView resolveView;

        public ViewHolder(View v) {
            tipsView = (TextView) v.findViewById(R.id.tigs);
            titleView = (TextView) v.findViewById(R.id.title);
            timeView = (TextView) v.findViewById(R.id.time);
            contentView = (CustomWebView) v.findViewById(R.id.content);
            resolveView = (TextView) v.findViewById(R.id.look_detail);
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with a null parent, so the layout params of the XML root are not applied to the
        // row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_notice, null);
        view.setTag(new ViewHolder(view));
        // Overwrites the shared detector; older rows still work because the callbacks take the row
        // from lastTag.
        gestureDetector = new GestureDetector(context, this);
        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector callbacks receive only MotionEvents, so the touched row is recorded before
        // the event is fed in.
        lastTag = (ObjectTag) view.getTag();
        gestureDetector.onTouchEvent(motionEvent);
        // Always consumes the event, so the WebView never handles its own touches, including
        // scrolling or link taps inside the HTML.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The false return does not stop later gestures, since onTouch feeds every event to the
        // detector anyway.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Follows the same path as a tap on the row outside the WebView.
        handleClick((View) lastTag.tag1, (Integer) lastTag.tag2, (SystemMessage) lastTag.tag3, (UIMessage) lastTag.tag4);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Opens the same menu as a long press on the row.
        showDeleteMenu((View) lastTag.tag1, (Integer) lastTag.tag2, (SystemMessage) lastTag.tag3, (UIMessage) lastTag.tag4);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
