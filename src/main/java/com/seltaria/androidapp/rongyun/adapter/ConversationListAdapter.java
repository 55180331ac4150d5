/*
 * Keeps an in-memory list of UIConversation rows for a ListView. A ConversationListProvider builds
 * and fills each row, while the adapter itself draws the unread badge. Callers change the list
 * with add, remove and clear, and find rows with indexOf or indexOfType. None of these methods
 * calls notifyDataSetChanged, so the caller must do that after changing the list.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.provider.ConversationListProvider;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/**
 * 会话列表适配器；每一行由 ConversationListProvider 创建和绑定
 */
public class ConversationListAdapter extends BaseAdapter {
    private final List<UIConversation> conversations = new ArrayList<>();
    private final Context context;
    private final ConversationListProvider provider;

    public ConversationListAdapter(Context context) {
        this.context = context;
        this.provider = new ConversationListProvider();
    }

    public void add(UIConversation conversation, int position) {
        // The position is clamped to 0..size. For example, 10 on a three-item list appends at
        // index 3, and -2 inserts at the front.
        conversations.add(Math.max(0, Math.min(position, conversations.size())), conversation);
    }

    public void remove(int position) {
        // A position out of range is ignored instead of throwing.
        if (position >= 0 && position < conversations.size()) {
            conversations.remove(position);
        }
    }

    public void clear() {
        conversations.clear();
    }

    /**
     * 按会话类型和目标id查找位置，找不到返回 -1
     */
    public int indexOf(Conversation.ConversationType type, String targetId) {
        for (int i = 0; i < conversations.size(); i++) {
            UIConversation item = conversations.get(i);
            // The type is an enum compared by identity. A row with a null target id never matches,
            // and a null targetId argument matches no row.
            if (item.getConversationType() == type && item.getConversationTargetId() != null
                    && item.getConversationTargetId().equals(targetId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 查找某类型第一个会话的位置（聚合显示时每种类型只有一行），找不到返回 -1
     */
    public int indexOfType(Conversation.ConversationType type) {
        // Returns the first row of that type even when several exist.
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).getConversationType() == type) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public UIConversation getItem(int position) {
        // Returns null instead of throwing, so getView skips binding for a bad position.
        if (position < 0 || position >= conversations.size()) {
            return null;
        }
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view with no tag is thrown away and a fresh provider view is created in its
        // place.
        if (view == null || view.getTag() == null) {
            view = provider.newView(context, parent);
        }
        UIConversation conversation = getItem(position);
        if (conversation != null) {
            provider.bindView(view, position, conversation);
            // 未读数角标，由列表绘制（提供者只绑定标题、时间和内容）
            TextView unread = (TextView) view.findViewById(R.id.rc_unread_message);
            int count = conversation.getUnReadMessageCount();
            // For example, 5 shows "5" and 120 shows "99+". A count of 0 or less hides the badge.
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
