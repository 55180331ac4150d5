package com.seltaria.androidapp.rongyun.activitys;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.message.CardMessage;
import com.seltaria.androidapp.rongyun.view.MessageShareDialog;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

/**
 * 描述：从好友中选择一张名片，确认后发送到当前会话
 */
public class CardActivity extends BaseActivity implements AdapterView.OnItemClickListener, MessageShareDialog.ActionListener {

    private Conversation conversation;
    private List<ContentValues> friends = new ArrayList<>();

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_card);
        conversation = getIntent().getParcelableExtra("conversation");
        findViewById(R.id.iv_card_close).setOnClickListener(new CardCloseClickListener(this));
        DatabaseManager manager = DatabaseManager.getInstance(this);
        friends = manager.selectAll("friends");
        manager.close();
        List<String> names = new ArrayList<>();
        for (ContentValues friend : friends) {
            names.add(friendName(friend));
        }
        ListView listView = (ListView) findViewById(R.id.lv_card);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    private String friendName(ContentValues friend) {
        String displayName = friend.getAsString("displayName");
        return TextUtils.isEmpty(displayName) ? friend.getAsString("name") : displayName;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentValues friend = friends.get(position);
        CardMessage cardMessage = CardMessage.obtain(friendName(friend), friend.getAsString("avatar"), friend.getAsString("userId"));
        MessageShareDialog dialog = new MessageShareDialog(this);
        dialog.bindMessage(cardMessage, conversation.getTargetId(), conversation.getPortraitUrl(), conversation.getConversationTitle(), conversation.getConversationType());
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onCancel(MessageShareDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(MessageShareDialog dialog) {
        dialog.dismiss();
        finish();
    }
}
