/*
 * Hosts a ContactsFragment in the fl_card container and hands it this activity's intent extras
 * unchanged as its arguments. The close icon gets a CardCloseClickListener bound to this activity.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.os.Bundle;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.chat.ContactsFragment;

/**
 * 描述：从好友中选择一张名片，确认后发送到当前会话。The friend list is ContactsFragment in its card mode,
 * given the plugin's extras ("isCard", "conversation").
 */
public class CardActivity extends BaseFrameActivity {

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_card);
        findViewById(R.id.iv_card_close).setOnClickListener(new CardCloseClickListener(this));
        ContactsFragment fragment = new ContactsFragment();
        // getExtras() returns null when the intent carries no extras, and in that case the
        // fragment receives no arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_card, fragment).commit();
    }
}
