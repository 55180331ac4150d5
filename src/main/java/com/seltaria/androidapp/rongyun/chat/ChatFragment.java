/*
 * Chat screen that hosts two child fragments, the conversation list and the contacts list, and
 * switches between them under a shared title bar. initView builds the views, creates both
 * children, hands them to ChatTabSwitcher and shows the conversation tab; it also registers a
 * broadcast receiver that onDestroyView unregisters. The isReady flag is set at the end of
 * initViews and cleared in onDestroyView, so switchTab does nothing whenever the views are not in
 * place. A popup built on first use offers group creation, friend search, scanning and
 * ErweimaActivity, and the stored user type and verification status control the red-packet group
 * entry.
 */
package com.seltaria.androidapp.rongyun.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterAuthentic.MasterAuthenticActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.TempleAuthenticPromptActivity;
import com.seltaria.androidapp.fragment.BaseFragment;
import com.seltaria.androidapp.util.FragmentSwitcher;
import com.seltaria.androidapp.util.SharedPrefsUtils;
import com.seltaria.androidapp.rongyun.activitys.ErweimaActivity;
import com.seltaria.androidapp.rongyun.activitys.SearchFriendsActivity;
import com.seltaria.androidapp.rongyun.activitys.SelectFriendsActivity;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.MessageDialog;
import com.seltaria.androidapp.zxing.activity.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

public class ChatFragment extends BaseFragment implements View.OnClickListener, ConfirmDialog.ConfirmListener {
	 FragmentSwitcher tabSwitcher;

	/**当前的选项卡A：true 为联系人*/
	 private boolean isContactsTab;

	 ConversationListFragment conversationFragment;
	 ContactsFragment contactsFragment;
	 private FragmentManager fragmentManager;

	/**更多---弹出框*/
	 private PopupWindow morepopup;

	/**更改标题*/
	 private TextView titleText;
	/**更改图标*/
	 private ImageView titleIcon;
	/**好友更新图标*/
	 private ImageView unreadBadge;

	private ChatReceiver chatReceiver;

	/**
	 * Guards switchTab: false until initViews has created the views and children, and false again
	 * after onDestroyView.
	 */
	private boolean isReady;

	@Override
	protected void initView(Bundle savedInstanceState) {
		View mView = LayoutInflater.from(activity).inflate(R.layout.fragment_chat, null);
		setContentView(mView);
		initViews(mView);
		// This registration pairs with the unregisterReceiver call in onDestroyView.
		registerChatReceiver();
    }

	private void initViews(View view) {
		view.findViewById(R.id.back_rl).setOnClickListener(this);
		titleIcon = (ImageView) view.findViewById(R.id.chat_image);
		titleText = (TextView) view.findViewById(R.id.chat_title);
		unreadBadge = (ImageView) view.findViewById(R.id.chat_unread);
		view.findViewById(R.id.chat_more).setOnClickListener(this);

		// Restores the friend-request badge from the persisted "addFriend" flag, so a request that
		// arrived while this view did not exist still shows.
		updateUnreadBadge();

		fragmentManager = getChildFragmentManager();
		conversationFragment = new ConversationListFragment();
		contactsFragment = new ContactsFragment();

		tabSwitcher = new ChatTabSwitcher(this, R.id.talk_fragment);
		tabSwitcher.init();

		// Must be set before switchTab(0), otherwise the first tab would not be shown.
		isReady = true;

		switchTab(0);
	}

	private void updateUnreadBadge() {
		// The flag lives in the "share_data" preferences and ChatReceiver sets it to true on a
		// RequestFriend broadcast; nothing in this class clears it.
		if ((Boolean) SharedPrefsUtils.getPreference(activity, "addFriend", false, "share_data")) {
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * 0 shows the conversation list and 1 the contacts list. Any other index, or a call before the
	 * views exist, changes nothing. Only the conversation tab re-reads the badge flag; the
	 * contacts tab hides the badge.
	 */
	public void switchTab(int tabIndex) {
		if (!isReady) {
			return;
		}
		switch (tabIndex) {
			case 0:
				isContactsTab = false;
				updateUnreadBadge();
				titleText.setText(activity.getString(R.string.conversation));
				titleIcon.setImageResource(R.mipmap.tongxunlu);
				tabSwitcher.show(fragmentManager, "conversation");
				break;
			case 1:
				isContactsTab = true;
				titleText.setText(activity.getString(R.string.contacts_book));
				unreadBadge.setVisibility(View.GONE);
				titleIcon.setImageResource(R.mipmap.chat_title);
				tabSwitcher.show(fragmentManager, "contacts");
				break;
			default:
				break;
		}
	}

	 @Override
	 public void onClick(View v) {
		 switch (v.getId()) {
			 case R.id.back_rl:
				 // The back_rl button toggles between the two tabs rather than leaving the screen.
				 if (isContactsTab) {
					 switchTab(0);
				 } else {
					 switchTab(1);
				 }
				 break;
			 case R.id.chat_more:
				 showMorePopup(v);
				 break;
			 case R.id.popup_relative:
				 morepopup.dismiss();
				 break;
			 case R.id.chat_create_redpacket:
				 morepopup.dismiss();
				 // verify_status picks the branch. An unverified or rejected status leads to the
				 // permission dialog, and an application under review leads to the in-progress
				 // notice. Any other value, including the empty default, goes straight to friend
				 // selection for a red-packet group.
				 String verify_status = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("verify_status", "");
				 if (verify_status.equals("未认证") || verify_status.equals("认证未通过")) {
					 showCreateGroupPermissionDialog();
				 } else if (verify_status.equals("申请认证")) {
					 showAuthenticatingDialog();
				 } else {
					 //选择要创建群聊的人
					 Intent intent_c = new Intent(activity, SelectFriendsActivity.class);
					 intent_c.putExtra("title", activity.getString(R.string.change_personal));
					 intent_c.putExtra("isCreate", true);
					 intent_c.putExtra("isRedPacket", true);
					 startActivity(intent_c);
				 }
				 break;
			 // Same friend selection as the red-packet case, but without the isRedPacket extra and
			 // with no verification check.
			 case R.id.chat_groupchat:
				 //选择要创建群聊的人
				 Intent intent_c = new Intent(activity, SelectFriendsActivity.class);
				 intent_c.putExtra("title", activity.getString(R.string.change_personal));
				 intent_c.putExtra("isCreate", true);
				 startActivity(intent_c);
				 morepopup.dismiss();
				 break;
			 case R.id.chat_addfriends:
				 startActivity(new Intent(activity, SearchFriendsActivity.class));
				 morepopup.dismiss();
				 break;
			 case R.id.chat_saoyisao:
				 morepopup.dismiss();
				 startActivity(new Intent(activity, CaptureActivity.class));
				 break;
			 case R.id.chat_erweima:
				 morepopup.dismiss();
				 startActivity(new Intent(activity, ErweimaActivity.class));
				 break;
			 default:
				 break;
		 }
	 }

	/*
	认证中提示弹框
	*/
	private void showAuthenticatingDialog() {
		MessageDialog messageDialog = new MessageDialog(activity, R.style.signin_dialog);
		messageDialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
		messageDialog.setMessage(getString(R.string.card) + " " + activity.getString(R.string.authenticating));
		messageDialog.setCanceledOnTouchOutside(true);
		messageDialog.setCancelable(false);
		messageDialog.show();
	}
	/*
	* 创建群聊权限提示
	*/
   private void showCreateGroupPermissionDialog() {
	   ConfirmDialog confirmDialog = new ConfirmDialog(activity, R.style.signin_dialog);
	   confirmDialog.setConfirmListener(this);
	   confirmDialog.setTexts(activity.getString(R.string.master_create_redpocketgroup_permission), activity.getString(R.string.cancel), activity.getString(R.string.go_to_authenticate));
	   confirmDialog.show();
   }

   /**
    * Runs when the permission dialog is confirmed. It broadcasts "minehide", then opens
    * MasterAuthenticActivity with the stored templeId when verify_status_t equals the passed
    * status, or TempleAuthenticPromptActivity for any other value.
    */
   @Override
   public void onConfirm(Dialog mDialog) {
	   mDialog.dismiss();
	   activity.sendBroadcast(new Intent("minehide"));
	   SharedPreferences shares = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	   String verifyStatusT = shares.getString("verify_status_t", "");
	   String templeID = shares.getString("templeId", "");
	   if (verifyStatusT.equals("认证通过")) {
		   Intent mIntent = new Intent(activity, MasterAuthenticActivity.class);
		   mIntent.putExtra("templeId", templeID);
		   startActivity(mIntent);
	   } else {
		   startActivity(new Intent(activity, TempleAuthenticPromptActivity.class));
	   }
   }

   /** 聊天选项 */
	private void showMorePopup(View view) {
		// The popup is built once and reused, so the user-type check that shows or hides the
		// red-packet entry runs only on the first open for this fragment instance.
		if (morepopup==null) {
		    View conent_popup = LayoutInflater.from(activity).inflate(R.layout.popup_chat_more, null);

			conent_popup.findViewById(R.id.chat_groupchat).setOnClickListener(this);
			conent_popup.findViewById(R.id.chat_addfriends).setOnClickListener(this);
			conent_popup.findViewById(R.id.chat_saoyisao).setOnClickListener(this);
			conent_popup.findViewById(R.id.chat_erweima).setOnClickListener(this);
			conent_popup.findViewById(R.id.popup_relative).setOnClickListener(this);

			LinearLayout create_redpacket = (LinearLayout) conent_popup.findViewById(R.id.chat_create_redpacket);
			create_redpacket.setOnClickListener(this);

			SharedPreferences shares = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String user_type = shares.getString("type", "");
			// Only a user whose stored type is "master" sees the red-packet group entry.
			if (user_type.equals("master")) {
				create_redpacket.setVisibility(View.VISIBLE);
			} else {
				create_redpacket.setVisibility(View.GONE);
			}
			// The popup is full-screen and focusable; tapping its background (popup_relative)
			// dismisses it through onClick.
			morepopup = new PopupWindow(conent_popup,
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,true);
		}
		morepopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

	private void registerChatReceiver() {
		chatReceiver = new ChatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("notifyConversation");
		filter.addAction("RequestFriend");
		filter.addAction("minuFriend");
		activity.registerReceiver(chatReceiver, filter);
	}

	private class ChatReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// notifyConversation refreshes the conversation list. RequestFriend persists the
			// addFriend flag and shows the badge only while the conversation tab is active.
			// minuFriend hides the badge but leaves the persisted flag as it is.
			if (intent != null && intent.getAction().equals("notifyConversation")) {
				if (conversationFragment != null) {
					conversationFragment.notifyAdapterChanged();
				}
			} else if (intent != null && intent.getAction().equals("RequestFriend")) {
				SharedPrefsUtils.putPreference(context, "addFriend", true, "share_data");
				if (!isContactsTab && unreadBadge != null) {
					unreadBadge.setVisibility(View.VISIBLE);
				}
			} else if (intent != null && intent.getAction().equals("minuFriend")) {
				if (unreadBadge != null) {
					unreadBadge.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that later switchTab calls do nothing once the views are gone; the receiver
		// registered in initView is removed here as well.
		isReady = false;
		activity.unregisterReceiver(chatReceiver);
	}

	/**
	 * Public entry point for other code to bring up the conversation list; like switchTab, it does
	 * nothing before the views exist.
	 */
	public void showConversations() {
		switchTab(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause are paired under the class's simple name, so
		// page time is recorded while this fragment is in front.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
