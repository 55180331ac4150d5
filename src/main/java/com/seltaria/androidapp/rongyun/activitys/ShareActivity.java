/*
 * Lets the user share a message passed in the intent to a recent group or private conversation.
 * ShareConversationsCallback fills the list from the RongIM conversation list, and a header row
 * instead opens friend selection to share into a new chat. Typed text filters the kept shareList
 * by name into the adapter. Choosing an item opens a confirmation dialog whose confirm button
 * closes the screen, and a broadcast with action shareFinish also closes it.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.adapter.ShareListAdapter;
import com.seltaria.androidapp.rongyun.bean.ShareListInfo;
import com.seltaria.androidapp.rongyun.view.MessageShareDialog;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseFrameActivity implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener,
        MessageShareDialog.ActionListener {
    String userId;
    private ListView listView;
    private TextView filterText;
    /**
     * The full, unfiltered set of entries; filtering only rewrites the adapter's contents and
     * never changes this list.
     */
    List<ShareListInfo> shareList;
    ShareListAdapter adapter;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String targetName;
    private String targetAvatar;
    /**
     * The message being shared, read from the messageContent extra and passed on to either the
     * dialog or the friend picker.
     */
    private MessageContent messageContent;
    private ShareFinishReceiver shareFinishReceiver;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_share);
        SharedPreferences sharedPreferences = getSharedPreferences("user_info",
                MODE_PRIVATE);
        userId = sharedPreferences.getString("userid", "");
        messageContent = getIntent().getParcelableExtra("messageContent");
        shareList = new ArrayList<>();
        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired, because unregistering a receiver that was never registered throws.
        registerShareFinishReceiver();
        setUpViews();
    }

    private void setUpViews() {
        View headerView = LayoutInflater.from(ShareActivity.this).inflate(R.layout.item_share_listhead, null);
        headerView.findViewById(R.id.item_share_chat).setOnClickListener(this);
        findViewById(R.id.back_rl).setOnClickListener(this);
        filterText = (TextView) findViewById(R.id.share_filter);
        listView = (ListView) findViewById(R.id.share_listview);
        listView.addHeaderView(headerView);
        adapter = new ShareListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        EditText searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        // Only group and private conversations are requested.
        Conversation.ConversationType[] conversationTypes = {
                Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE
        };
        RongIM.getInstance().getConversationList(new ShareConversationsCallback(this), conversationTypes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_share_chat:
                // New-chat path: passes the same message to SelectFriendsActivity along with the
                // create and share flags.
                Intent intent = new Intent(this, SelectFriendsActivity.class);
                intent.putExtra("title", getString(R.string.select_contact));
                intent.putExtra("isCreate", true);
                intent.putExtra("isShare", true);
                intent.putExtra("messageContent", messageContent);
                startActivity(intent);
                break;
            case R.id.back_rl:
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position - 1 >= 0) {
            // Adapter indexes are shifted by one: tapping list position 3 reads adapter entry 2,
            // and position 0 does nothing here.
            ShareListInfo info = adapter.getShareInfo(position - 1);
            conversationType = info.getType();
            targetId = info.getUserId();
            // Group names show their member count, so a group named Team with 5 users appears as
            // Team(5); private chats show the plain name.
            if (conversationType.equals(Conversation.ConversationType.GROUP)) {
                targetName = info.getName() + "(" + info.getUserCount() + ")";
            } else {
                targetName = info.getName();
            }
            targetAvatar = info.getAvatar();
            showShareDialog();
        }
    }

    /**
     * Reads the target fields set by onItemClick, so it must run after they are assigned.
     */
    private void showShareDialog() {
        MessageShareDialog dialog = new MessageShareDialog(this);
        dialog.setListener(this);
        dialog.bindMessage(messageContent, targetId, targetAvatar, targetName, conversationType);
        dialog.show();
    }

    @Override
    public void onCancel(MessageShareDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Confirm only shows a toast and closes the screen; the dialog is bound to the message and
     * target, and this method sends nothing itself.
     */
    @Override
    public void onConfirm(MessageShareDialog dialog) {
        Toast.makeText(ShareActivity.this, getString(R.string.has_shared), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        finish();
    }

    private class ShareFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Any shareFinish broadcast closes this screen.
            if (intent != null && intent.getAction().equals("shareFinish")) {
                finish();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Surrounding spaces are trimmed, so input made only of spaces counts as empty and
        // restores the full list.
        String filterStr = s.toString().trim();
        if (TextUtils.isEmpty(filterStr)) {
            listView.setVisibility(View.VISIBLE);
            filterText.setVisibility(View.GONE);
            adapter.clear();
            adapter.addShareInfos(shareList);
        } else {
            List<ShareListInfo> resultList = filterByName(filterStr);
            // With no match, the list is hidden and a not-found text naming the filter is shown;
            // the adapter keeps its previous contents while hidden.
            if (resultList.size() == 0) {
                listView.setVisibility(View.GONE);
                filterText.setVisibility(View.VISIBLE);
                String showText = getString(R.string.not_found_related_result, filterStr);
                filterText.setText(showText);
            } else {
                listView.setVisibility(View.VISIBLE);
                filterText.setVisibility(View.GONE);
                adapter.clear();
                adapter.addShareInfos(resultList);
            }
        }
    }

    /**
     * Case-sensitive substring match on the name, kept in list order; entries with a null name
     * never match. For example, the filter am matches Sam and Team but not AMY.
     */
    private List<ShareListInfo> filterByName(String value) {
        List<ShareListInfo> resultList = new ArrayList<>();
        int size = shareList.size();
        for (int index = 0; index < size; index++) {
            ShareListInfo shareInfo = shareList.get(index);
            String name = shareInfo.getName();
            if (name != null && name.contains(value)) {
                resultList.add(shareInfo);
            }
        }
        return resultList;
    }


    private void registerShareFinishReceiver() {
        shareFinishReceiver = new ShareFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("shareFinish");
        registerReceiver(shareFinishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(shareFinishReceiver);
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause; both track the page under the class's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
