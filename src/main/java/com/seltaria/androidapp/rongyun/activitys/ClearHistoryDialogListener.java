/*
 * Confirm handler for the clear-history dialog: it closes the dialog, then has RongYunUtils clear
 * the messages of the private conversation with the settings screen's userId.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.view.ConfirmDialog;

import io.rong.imlib.model.Conversation;

class ClearHistoryDialogListener implements ConfirmDialog.ConfirmListener{
	final PersonalSettingActivity activity;

	ClearHistoryDialogListener(PersonalSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.dismiss();
		 RongYunUtils.clearMessages(Conversation.ConversationType.PRIVATE, activity.userId);
	}
}
