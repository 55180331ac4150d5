/*
 * Lists RongCloud conversations of the chosen types in a ListView. setUri picks the types, and
 * onResume registers an unread-count observer and reloads. Every reload clears the adapter and
 * fetches asynchronously, with HistoryResultCallback wrapping HistoryCallback as the receiver.
 * Subclasses can override createAdapter and loadConversations to change where rows come from.
 */
package com.seltaria.androidapp.rongyun.chat;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.adapter.ConversationListAdapter;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 会话列表基类：按 setUri 给出的会话类型加载会话（聚合类型合并为一行），置顶的在前，其余按时间倒序；
 * 点击进入会话，长按置顶/删除，未读数变化时刷新
 */
public abstract class ConversationBaseFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    String tag = "ConversationListFragment";
    ConversationListAdapter conversationAdapter;
    ListView listView;
    View statusView;
    TextView statusTextView;
    ImageView statusIcon;
    /**
     * Reset to false at the start of every reload; nothing in this class sets it to true.
     */
    boolean noConversations;
    /**
     * Both lists are rebuilt only by setUri, and gatheredTypes is always a subset of
     * conversationTypes.
     */
    private final List<Conversation.ConversationType> conversationTypes = new ArrayList<>();
    private final List<Conversation.ConversationType> gatheredTypes = new ArrayList<>();
    /**
     * Created with the fragment, so posted status updates run on the thread that built it.
     */
    private final Handler statusHandler = new Handler();
    private final IUnReadMessageObserver unreadObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int count) {
            // Any change in the count reloads the whole list rather than patching one row.
            refreshConversations();
        }
    };

    public ConversationBaseFragment() {
        super();
    }

    /**
     * 读取 uri 中每种会话类型的参数："true" 聚合显示，"false" 逐条显示，缺省的类型不显示
     */
    public void setUri(Uri uri) {
        // Both lists are cleared first, so calling setUri again replaces the earlier choice.
        // Example: a query mapping GROUP's name to "true" and PRIVATE's name to "false" loads both
        // types and merges only the group conversations; a value such as "yes" drops the type.
        conversationTypes.clear();
        gatheredTypes.clear();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            String value = uri.getQueryParameter(type.getName());
            if ("true".equals(value)) {
                conversationTypes.add(type);
                gatheredTypes.add(type);
            } else if ("false".equals(value)) {
                conversationTypes.add(type);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_base_fragment, container, false);
        statusView = findViewById(view, R.id.conversation_status_bar);
        statusIcon = (ImageView) findViewById(view, R.id.conversation_status_icon);
        statusTextView = (TextView) findViewById(view, R.id.conversation_status_text);
        listView = (ListView) findViewById(view, R.id.rc_list);
        // createAdapter is called here, so a subclass override takes effect for the list.
        conversationAdapter = createAdapter(getActivity());
        listView.setAdapter(conversationAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        return view;
    }

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setUri must run before this, since both the observer and the load use conversationTypes.
        // onPause removes the observer, so it never fires while paused and is never added twice.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unreadObserver,
                conversationTypes.toArray(new Conversation.ConversationType[0]));
        showConnectionStatus();
        refreshConversations();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unreadObserver);
    }

    private void showConnectionStatus() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.getInstance().getCurrentConnectionStatus();
        // CONNECTING shows the connecting text, and any other status that is not connected shows
        // the disconnected text; the text goes through a runnable posted to statusHandler.
        if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.equals(status)) {
            statusView.setVisibility(View.GONE);
        } else {
            String text = getString(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING.equals(status)
                    ? R.string.conversation_status_connecting : R.string.conversation_status_disconnected);
            statusHandler.post(new ConnectionStatusRunnable(this, text));
        }
    }

    final void refreshConversations() {
        // Before onCreateView there is no adapter, so an early unread callback does nothing.
        if (conversationAdapter == null) {
            return;
        }
        // Old rows are cleared and the list is notified at once, so stale rows vanish before the
        // asynchronous load returns.
        conversationAdapter.clear();
        conversationAdapter.notifyDataSetChanged();
        noConversations = false;
        loadConversations(conversationTypes.toArray(new Conversation.ConversationType[0]), new HistoryCallback(this));
    }

    public ConversationListAdapter createAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    public void loadConversations(Conversation.ConversationType[] conversationTypes,
                                  IHistoryDataResultCallback<List<Conversation>> callback) {
        RongIMClient.getInstance().getConversationList(new HistoryResultCallback(this, callback), conversationTypes);
    }

    /**
     * 把会话加入列表：逐条显示的类型替换同一会话的旧行，聚合类型的全部会话合并为一行
     */
    public void addConversations(List<Conversation> conversations) {
        for (Conversation conversation : conversations) {
            Conversation.ConversationType type = conversation.getConversationType();
            if (isGatheredType(type)) {
                // The first conversation of a gathered type builds the merged row from every
                // conversation of that type in this call, and later ones skip here. Example: three
                // GROUP conversations give one row, built on the first. A merged row already in
                // the adapter is left as it is.
                if (conversationAdapter.indexOfType(type) >= 0) {
                    continue;
                }
                List<Conversation> sameType = new ArrayList<>();
                for (Conversation c : conversations) {
                    if (c.getConversationType() == type) {
                        sameType.add(c);
                    }
                }
                UIConversation uiConversation = makeUIConversation(sameType);
                conversationAdapter.add(uiConversation, findInsertPosition(uiConversation));
            } else {
                // Removing the old row first keeps one row per type and target. Reinserting moves
                // an updated conversation to its new sorted place.
                int oldIndex = conversationAdapter.indexOf(type, conversation.getTargetId());
                if (oldIndex >= 0) {
                    conversationAdapter.remove(oldIndex);
                }
                UIConversation uiConversation = UIConversation.obtain(conversation, false);
                conversationAdapter.add(uiConversation, findInsertPosition(uiConversation));
            }
        }
    }

    /**
     * 置顶会话排在前面，同组内按最后消息时间倒序
     */
    public int findInsertPosition(UIConversation conversation) {
        // Returns the first slot the new row can take and assumes the rows are already in this
        // order. Example with rows [top 50, top 30, plain 40, plain 10]: plain 20 goes to 3, and
        // top 40 goes to 1. An equal time puts the new row before the existing one. An empty list
        // returns 0.
        int count = conversationAdapter.getCount();
        for (int i = 0; i < count; i++) {
            UIConversation item = conversationAdapter.getItem(i);
            if (conversation.isTop()) {
                if (!item.isTop() || item.getUIConversationTime() <= conversation.getUIConversationTime()) {
                    return i;
                }
            } else if (!item.isTop() && item.getUIConversationTime() <= conversation.getUIConversationTime()) {
                return i;
            }
        }
        return count;
    }

    /**
     * 聚合一组同类型会话：以最新的会话显示，未读数为全部之和
     */
    public UIConversation makeUIConversation(List<Conversation> conversations) {
        // The list must not be empty, since its first element seeds the search. A later element
        // wins only with a strictly later sent time, so ties keep the earlier one. Example: unread
        // counts 2, 0 and 5 give 7.
        Conversation latest = conversations.get(0);
        int unread = 0;
        for (Conversation c : conversations) {
            unread += c.getUnreadMessageCount();
            if (c.getSentTime() > latest.getSentTime()) {
                latest = c;
            }
        }
        // Passes true here, while single conversations in addConversations pass false.
        UIConversation uiConversation = UIConversation.obtain(latest, true);
        uiConversation.setUnReadMessageCount(unread);
        return uiConversation;
    }

    public boolean isGatheredType(Conversation.ConversationType type) {
        return gatheredTypes.contains(type);
    }

    /**
     * 由相对首个可见行的位置取得列表中的行视图（列表头部不计）
     */
    public View getVisibleRow(int index) {
        // getChildAt counts only the rows currently laid out, so a row that is off screen gives
        // null.
        return listView.getChildAt(index + listView.getHeaderViewsCount());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation conversation = conversationAdapter.getItem(position);
        if (conversation != null) {
            RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                    conversation.getConversationTargetId(), conversation.getUIConversationTitle());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation conversation = conversationAdapter.getItem(position);
        if (conversation == null) {
            return false;
        }
        // Merged rows offer only Delete; single rows also get a top toggle whose label follows
        // isTop.
        if (isGatheredType(conversation.getConversationType())) {
            OptionsPopupDialog.newInstance(getActivity(), new String[]{getString(R.string.delete)})
                    .setOptionsPopupDialogListener(new RemoveOptionClickListener(this, conversation)).show();
        } else {
            String top = getString(conversation.isTop() ? R.string.rc_conversation_list_popup_cancel_top
                    : R.string.rc_conversation_list_dialog_set_top);
            OptionsPopupDialog.newInstance(getActivity(), new String[]{top, getString(R.string.delete)})
                    .setOptionsPopupDialogListener(new TopOptionClickListener(this, conversation)).show();
        }
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    /**
     * 子类可在权限确认对话框确认时处理
     */
    public void onPermissionConfirm(Dialog dialog) {
    }
}
