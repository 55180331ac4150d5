/*
 * Edits an answer or reply and hands the text back to the caller as an activity result. initPage
 * fills the views from intent extras, and onClick packs the trimmed text into the result and
 * finishes. Submit also sends the anonymous flag and passes replyUserId straight through from the
 * starting intent. Cancel sends only the text, so the caller can keep it as a draft.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaria.androidapp.R;

/**
 * 描述：编写问答的回答或回复，结果码11提交内容，12保存草稿
 */
public class DadeshuoReplyActivity extends BaseActivity implements View.OnClickListener {

    EditText contentEdit;
    TextView countText;
    private CheckBox anonymousBox;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_dadeshuo_reply);
        Intent intent = getIntent();
        boolean isMaster = intent.getBooleanExtra("isMaster", false);
        contentEdit = (EditText) findViewById(R.id.et_dadeshuo_reply);
        countText = (TextView) findViewById(R.id.tv_dadeshuo_reply_count);
        anonymousBox = (CheckBox) findViewById(R.id.cb_dadeshuo_reply_anonymous);
        anonymousBox.setChecked(intent.getBooleanExtra("anonymous", false));
        ((TextView) findViewById(R.id.tv_dadeshuo_reply_name)).setText(intent.getStringExtra("name"));
        // The watcher is attached before the starting text is set, so it also sees the prefilled
        // draft; isMaster is handed to it.
        contentEdit.addTextChangedListener(new ReplyTextWatcher(this, isMaster));
        String content = intent.getStringExtra("content");
        // A missing content extra gives an empty box rather than null text.
        contentEdit.setText(content == null ? "" : content);
        // Puts the cursor after any prefilled draft.
        contentEdit.setSelection(contentEdit.getText().length());
        findViewById(R.id.tv_dadeshuo_reply_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dadeshuo_reply_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // Trimmed on both paths, so a draft of only spaces comes back as an empty string.
        data.putExtra("content", contentEdit.getText().toString().trim());
        if (v.getId() == R.id.tv_dadeshuo_reply_submit) {
            data.putExtra("isNiming", anonymousBox.isChecked());
            data.putExtra("replyUserId", getIntent().getStringExtra("replyUserId"));
            setResult(11, data);
        } else {
            setResult(12, data);
        }
        finish();
    }
}
