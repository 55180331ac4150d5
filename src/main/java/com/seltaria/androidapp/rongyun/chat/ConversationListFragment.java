/*
 * Shows the chat conversation list below a header of shortcuts: search, new friends, red-packet
 * group, customer service and nearby. loadConversations sends the RongIMClient query through
 * ConversationListCallback to ConversationHandler, which adds the first screenful of rows before
 * the rest. pageSize, computed in onCreateView from screen height and row height, sets the size of
 * that first step. The red-packet entry's label and click route depend on the stored user type,
 * which is re-read whenever an "auth_change_success" broadcast arrives. The receiver registered in
 * onCreateView is unregistered in onDestroyView.
 */
package com.seltaria.androidapp.rongyun.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterAuthentic.MasterAuthenticActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.TempleAuthenticPromptActivity;
import com.seltaria.androidapp.rongyun.activitys.ChatSearchActivity;
import com.seltaria.androidapp.rongyun.activitys.MyGroupActivity;
import com.seltaria.androidapp.rongyun.activitys.NearbyActivity;
import com.seltaria.androidapp.rongyun.activitys.NewsFriendsActivity;
import com.seltaria.androidapp.rongyun.activitys.SelectFriendsActivity;
import com.seltaria.androidapp.rongyun.adapter.ConversationListAdapter;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationListFragment extends ConversationBaseFragment implements View.OnClickListener, ConfirmDialog.ConfirmListener{
    private Context activity;
    ConversationListAdapter adapter;
    private TextView redChatroomText;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this fragment. It is package-private so ConversationListCallback can post to it.
     */
    Handler handler = new ConversationHandler(this);
    /**
     * Stays zero until onCreateView computes it; ConversationHandler uses it as the first-page
     * size and as the split index.
     */
    int pageSize;
    /**
     * Holds the last list delivered by ConversationListCallback and is read by
     * ConversationHandler. It is replaced on each load, not merged.
     */
    List<Conversation> conversations;
    private AuthChangeReceiver receiver;
    private boolean isMaster;
    private ListView listView;

    public ConversationListFragment() {
        super();
        Uri uri = Uri.parse("rong://" + MyApp.getInstance().getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号非聚合显示
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//设置公信服非聚合显示
                .build();
        // The URI is set in the constructor, before any view is created, with the host taken from
        // the application's package name.
        setUri(uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The activity is cached for clicks, dialogs and the receiver. The pageSize computed below
        // is screen height divided by a 64 dp row height, using integer division. For example, a
        // 1920 px screen at density 3 has 192 px rows, giving 10 rows per page.
        activity = getActivity();
        //获取屏幕高度
        int screenHeight = DisplayUtils.getScreenHeight(activity);
        //获取Item高度
        int itemHeight = com.seltaria.androidapp.util.DensityUtils.dip2px(activity, 64.0F);
        //一屏幕的Item个数
        pageSize = screenHeight / itemHeight;
        // The header is inflated without a parent and added as a list header view. This shifts
        // every list position by one, which onItemClick and onItemLongClick correct for.
        View headView = LayoutInflater.from(activity).inflate(R.layout.item_chat_title, null);
        headView.findViewById(R.id.btn_search_chat).setOnClickListener(this);
        headView.findViewById(R.id.re_newfriends).setOnClickListener(this);
        headView.findViewById(R.id.re_red_chatroom).setOnClickListener(this);
        headView.findViewById(R.id.publicservice).setOnClickListener(this); //官方客服
        headView.findViewById(R.id.re_nearby).setOnClickListener(this);
        redChatroomText = (TextView) headView.findViewById(R.id.tv_red_chatroom);
        // This must run after redChatroomText is assigned, because updateRedPocketEntry does
        // nothing while that view or the activity is null.
        updateRedPocketEntry();
        // Registration happens on every onCreateView and is balanced by onDestroyView.
        registerAuthReceiver();
        listView = (ListView) findViewById(view, R.id.rc_list);
        listView.addHeaderView(headView);
        return view;
    }

    /**
     * Reads "type" from the user_info preferences. "master" sets isMaster and the create label.
     * Any other value, including the empty default, sets the ordinary user's group label.
     */
    private void updateRedPocketEntry() {
        if (redChatroomText != null && activity != null) {
            String privateString = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("type", "");
            if (privateString.equals("master")) {
                isMaster = true;
                redChatroomText.setText(activity.getString(R.string.create_redpocket));
            } else {
                isMaster = false;
                redChatroomText.setText(activity.getString(R.string.my_redpocket_group));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count the header. With one header, tap position 3 becomes
        // conversation index 2, and a tap on the header gives -1 and is ignored.
        int realPosition = position - listView.getHeaderViewsCount();
        if (realPosition < 0) {
            return;
        }
        super.onItemClick(parent, view, realPosition, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int realPosition = position - listView.getHeaderViewsCount();
        // Long clicks on the header return false so the event is not consumed. Other positions
        // pass the shifted index to the base class.
        return realPosition < 0 ? false : super.onItemLongClick(parent, view, realPosition, id);
    }

    @Override
    public ConversationListAdapter createAdapter(Context activity) {
        // The reference is kept so ConversationHandler and notifyAdapterChanged reach the same
        // adapter instance that this method returns.
        adapter = new ConversationListAdapter(activity);
        return adapter;
    }

    // 重写Fragment加载聊天列表的方法，利用自定义Handler，分屏加载数据
    @Override
    public void loadConversations(Conversation.ConversationType[] conversationTypes, final IHistoryDataResultCallback<List<Conversation>> callback) {
        // Results flow from getConversationList to ConversationListCallback, then as handler
        // message 1 to ConversationHandler, which fills the adapter.
        ConversationListCallback conversationListCallback = new ConversationListCallback(this,callback);
        RongIMClient.getInstance().getConversationList(conversationListCallback, conversationTypes);
    }

    /**
     * The adapter is null until createAdapter runs, so calls made before that do nothing.
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_chat:
                startActivity(new Intent(activity, ChatSearchActivity.class));
                break;

            case R.id.re_newfriends:
                startActivity(new Intent(activity, NewsFriendsActivity.class));
                break;
            case R.id.re_red_chatroom:
                // For masters, the route follows "verify_status". Not certified or failed
                // certification shows the permission dialog, and an application in progress shows
                // the authenticating message. Any other value, including the empty default, opens
                // SelectFriendsActivity to create a red-packet group.
                if (isMaster) {
                    String verifyStatus = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("verify_status", "");
                    if (verifyStatus.equals("未认证") || verifyStatus.equals("认证未通过")) {
                        showCreateGroupPermissionDialog();
                    } else if (verifyStatus.equals("申请认证")) {
                        showAuthenticatingDialog();
                    } else {//已经认证
                        Intent intent = new Intent(getActivity(), SelectFriendsActivity.class);
                        intent.putExtra("title", activity.getString(R.string.change_personal));
                        intent.putExtra("isCreate", true);
                        intent.putExtra("isRedPacket", true);
                        startActivity(intent);
                    }
                } else {//普通用户 我的红包群组
                    // Ordinary users go to MyGroupActivity with type "1".
                    Intent intent = new Intent(activity, MyGroupActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
            case R.id.publicservice://官方客服
                // Opens a private chat with a fixed user id, titled with the customer service
                // string.
                RongIM.getInstance().startPrivateChat(activity, "1246393", activity.getString(R.string.customer_service));
                break;
            case R.id.re_nearby:
                startActivity(new Intent(activity, NearbyActivity.class));
                break;
        }
    }

    /**
     * Shows the card label followed by the authenticating text as a single message.
     */
    private void showAuthenticatingDialog() {
        MessageDialog messageDialog = new MessageDialog(activity, R.style.signin_dialog);
        messageDialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
        String title = getString(R.string.card);
        String format = " " + activity.getString(R.string.authenticating);
        String text = title + format;
        messageDialog.setMessage(text);
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    /**
     * This fragment is the dialog's ConfirmListener, so confirming leads to onPermissionConfirm.
     */
    private void showCreateGroupPermissionDialog() {//没有创建红包群权限
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, R.style.signin_dialog);
        confirmDialog.setConfirmListener(this);
        String message = activity.getString(R.string.master_create_redpocketgroup_permission);
        String cancel = activity.getString(R.string.cancel);
        String auth = activity.getString(R.string.go_to_authenticate);
        confirmDialog.setTexts(message, cancel, auth);
        confirmDialog.show();
    }

    @Override
    public void onPermissionConfirm(Dialog dialog) {//进行认证
        // Dismisses the dialog and sends the "minehide" broadcast before choosing a screen. If
        // "verify_status_t" is the approved value, MasterAuthenticActivity opens with the stored
        // templeId. Otherwise, including an empty value, TempleAuthenticPromptActivity opens.
        dialog.dismiss();
        activity.sendBroadcast(new Intent("minehide"));
        SharedPreferences spd = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String verify_status_t = spd.getString("verify_status_t", "");
        String templeId = spd.getString("templeId", "");
        if (verify_status_t.equals("认证通过")) {
            Intent intent = new Intent(activity, MasterAuthenticActivity.class);
            intent.putExtra("templeId",templeId);
            startActivity(intent);
        } else {
            startActivity(new Intent(activity, TempleAuthenticPromptActivity.class));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same simple class name, so
        // MobclickAgent receives matching start and end calls.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    //--------------------------------------以下是监听认证更改情况
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver that onCreateView registered, using the same cached activity.
        activity.unregisterReceiver(receiver);
    }

    private void registerAuthReceiver() {
        receiver = new AuthChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("auth_change_success");
        activity.registerReceiver(receiver, intentFilter);
    }

    private class AuthChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already limits it, and a null
            // intent or action is ignored.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("auth_change_success")) {
                updateRedPocketEntry();
            }
        }
    }
}
