/*
 * Shows a group notice for viewing or, when the "isCreate" extra is true, for editing and posting.
 * Posting first shows a confirmation dialog whose NoticeDialogListener holds this activity.
 * updateNotice sends the @all message at once when the text equals the starting notice. Otherwise
 * it POSTs the new notice with GroupNoticeCallback. sendAtAllNotice sends a text message that
 * mentions every member, returns the text with result code 10 and closes. A text watcher keeps the
 * post button's colour and clickability tied to whether there is text, and re-renders emoji after
 * each edit.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 编辑群公告
 */

public class GroupNoticeActivity extends BaseFrameActivity implements TextWatcher,
        View.OnClickListener {

    private TextView noticeButton;
    EditText noticeEdit;
    Conversation.ConversationType conversationType;
    /**
     * The group id: sent as "groupid" when updating and used as the message target.
     */
    String targetId;
    /**
     * Starting notice text; updateNotice compares against it to decide whether a server update is
     * needed.
     */
    private String notice;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_group_notice);
        noticeEdit = (EditText) findViewById(R.id.edit_area);
        Intent intent = getIntent();
        // setValue maps the int extra to a type; 0 is used when the extra is absent.
        conversationType = Conversation.ConversationType.setValue(intent.getIntExtra("conversationType", 0));
        targetId = intent.getStringExtra("targetId");
        findViewById(R.id.back_rl).setOnClickListener(this);
        noticeButton = (TextView) findViewById(R.id.group_notice);
        noticeButton.setClickable(false);
        noticeButton.setOnClickListener(this);
        noticeEdit.addTextChangedListener(this);
        notice = intent.getStringExtra("notice");
        //only the group creator can edit the notice and see the "发布" button
        boolean editable = intent.getBooleanExtra("isCreate", false);
        // Without isCreate the button is hidden and the field disabled, so the screen is
        // read-only.
        if (editable) {
            noticeButton.setVisibility(View.VISIBLE);
            noticeEdit.setEnabled(true);
        } else {
            noticeButton.setVisibility(View.GONE);
            noticeEdit.setEnabled(false);
        }
        // Set after the watcher is attached, so both watcher callbacks run for the starting text:
        // a non-empty notice recolours the button and its emoji are rendered.
        noticeEdit.setText(notice);
        // Precondition: the intent carries a "notice" extra, since its length is read to place the
        // cursor.
        noticeEdit.setSelection(notice.length());//move cursor to the end
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.group_notice:
                KeyboardUtils.hideSoftInputFromActivity(this);//hidden keyboard
                showNoticeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 发布设置 @全体群成员 的提示
     */
    private void showNoticeDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTexts(getString(R.string.post_send_to_all_group_member), getString(R.string.cancel), getString(R.string.ok));
        // NoticeDialogListener receives this activity; the dialog shows the post-to-all prompt
        // with cancel and OK texts.
        confirmDialog.setConfirmListener(new NoticeDialogListener(this));
        confirmDialog.show();
    }

    /**
     * 更新群公告
     */
    void updateNotice(String noticeContent) {
        // Unchanged text skips the server update; reposting the same notice only sends the @all
        // message.
        if (noticeContent.equals(notice)) {
            sendAtAllNotice();
        } else {
            //if network is not available,show warning message
            if (!NetworkUtils.isNetworkAvailable(this)) {
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1);
            } else {
                SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
                String accessToken = preferences.getString("access_token", null);
                String userId = preferences.getString("userid", null);
                // Both token and userid are required, though the request carries only groupid,
                // notice and token.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
                    showLoadingMessage(getString(R.string.loading_data));
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("groupid", targetId);
                    requestParams.put("notice", noticeContent);
                    requestParams.put("access_token", accessToken);
                    // GroupNoticeCallback is given this activity to handle the response.
                    HttpHelper.request(HttpMethod.POST, this, "https://api.chatservice.example/rongcloud/groupinfo/change_notice", requestParams,
                            new GroupNoticeCallback(this));
                }
            }
        }
    }

    /**
     * @全体群成员
     */
    final void sendAtAllNotice() {
        // The message text is "@" followed by the at_all_person string formatted with the current
        // field text.
        String content = "@" + getString(R.string.at_all_person,
                noticeEdit.getText().toString());
        TextMessage message = TextMessage.obtain(content);
        // MentionedType.ALL with no user-id list marks the message as mentioning every member.
        MentionedInfo mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null,
                null);
        message.setMentionedInfo(mentionedInfo);
        //通过会话类型（conversationType）和targetId，或者传入完整的 Conversation 对象构造一条消息。
        Message imMessage = Message.obtain(targetId, conversationType, message);
        //发送消息
        RongIM.getInstance().sendMessage(imMessage, null, null, new SendMessageCallback(this));
        // The result is set and the screen closed right after the send call, without waiting for
        // SendMessageCallback.
        Intent data = new Intent();
        data.putExtra("notice", noticeEdit.getText().toString());
        // Result code 10 carries the posted text back to the caller under "notice".
        this.setResult(10, data);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text, even only spaces, makes the button clickable.
        if (s.toString().length() > 0) {
            noticeButton.setClickable(true);
            noticeButton.setTextColor(getResources().getColor(R.color.actionbar_subtitle_text_color));
        } else {
            noticeButton.setClickable(false);
            noticeButton.setTextColor(getResources().getColor(R.color.color_666));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            // The selection is saved because setText moves the cursor; it is restored afterwards.
            int selectionStart = noticeEdit.getSelectionStart();
            int selectionEnd = noticeEdit.getSelectionEnd();
            // The watcher is detached around setText so that replacing the text does not call
            // afterTextChanged again and loop.
            noticeEdit.removeTextChangedListener(this);
            noticeEdit.setText(AndroidEmoji.ensure(s.toString()));
            noticeEdit.addTextChangedListener(this);
            // The saved positions are applied to the text that ensure returned.
            noticeEdit.setSelection(selectionStart, selectionEnd);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests started with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }
}
