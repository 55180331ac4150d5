package com.seltaria.androidapp.rongyun.chat;

import android.widget.Toast;

import com.seltaria.androidapp.R;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;

class TopResultCallback extends RongIMClient.ResultCallback {
    final TopOptionClickListener parent;

    TopResultCallback(TopOptionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        showTopToast((Boolean) result);
    }

    public void showTopToast(Boolean isTop) {
        if (parent.conversation.isTop()) {
            Toast.makeText(RongContext.getInstance(), parent.owner.getString(R.string.rc_conversation_list_popup_cancel_top), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RongContext.getInstance(), parent.owner.getString(R.string.rc_conversation_list_dialog_set_top), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
