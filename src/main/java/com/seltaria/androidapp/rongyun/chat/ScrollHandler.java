package com.seltaria.androidapp.rongyun.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.seltaria.androidapp.util.AppUtils;

class ScrollHandler extends Handler {
    final ChatConversationFragment fragment;

    ScrollHandler(ChatConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int count = fragment.adapter.findPosition(fragment.targetMessageId);
                if (count != -1) {
                    fragment.listView.smoothScrollToPosition(count);
                }
                break;
            case 1:
                fragment.listView.smoothScrollToPosition(fragment.listView.getCount());
                fragment.handler.sendEmptyMessageDelayed(2, 200);
                break;
            case 2:
                if (fragment.picTypeView != null) {
                    AppUtils.hideLoading(fragment.context);
                    fragment.picTypeView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
