/*
 * Shows a small help menu with a back button. Each entry opens a help page, the suggestion screen,
 * or a RongIM private chat.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.ProPosalActivity;
import com.seltaria.androidapp.activitys.TopicAppActivity;

import io.rong.imkit.RongIM;

public class ChangeCardActivity extends BaseFrameActivity implements View.OnClickListener {


    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_change_card);
        initViews();
    }

    private void initViews() {
        TextView answerView = (TextView) findViewById(R.id.answer_content);
        TextView suggestionView = (TextView) findViewById(R.id.suggestion);
        TextView contactsView = (TextView) findViewById(R.id.contacts_friend);

        answerView.setOnClickListener(this);
        suggestionView.setOnClickListener(this);
        contactsView.setOnClickListener(this);

        findViewById(R.id.back_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            // The help page is opened in TopicAppActivity through the "url" extra, with "type" set
            // to "help".
            case R.id.answer_content:
                //常见问题
                Intent intent = new Intent(ChangeCardActivity.this, TopicAppActivity.class);
                intent.putExtra("url", "http://shrine-service.example/user/help/question/7");
                intent.putExtra("type", "help");
                startActivity(intent);
                break;
            case R.id.suggestion:
                startActivity(new Intent(this, ProPosalActivity.class));
                break;
            case R.id.contacts_friend:
                // This uses the same fixed chat target as BindPhoneActivity, but the title is a
                // literal string, not a resource, so it is not localized.
                RongIM.getInstance().startPrivateChat(activity, "1246393", "客服");
                break;
            default:
                break;
        }
    }
}
