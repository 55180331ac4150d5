/*
 * Edits the text of an existing answer. The intent supplies the answer id and its current text,
 * which prefill the editor. A text watcher caps input at 500 characters and updates a live
 * counter. Pressing complete POSTs the new text with the access token and answer id. Message 1 in
 * handleMessage2 closes the screen.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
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
import com.umeng.analytics.MobclickAgent;

/**
 * 住持大德说->编辑大德说 ->编辑问题答案的页面
 */

public class EditReplyDadeshuoActivity extends BaseFrameActivity implements TextWatcher, View.OnClickListener {
    Context context;
    private String answerId,questionContent;
    private EditText replyEt;
    private TextView limitTv;
    @Override
    protected void initPage(Bundle savedInstanceState) {
        //设置布局内容
        setContentLayout(R.layout.activity_edit_reply_dadeshuo);
        context = this;
        // Order matters: the extras must be read and the views bound before fillForm can put the
        // old answer into replyEt.
        readIntentExtras();
        //初始化组件界面
        initViews();
        // Because the watcher is attached in initViews first, the setText in fillForm also runs
        // afterTextChanged, so the counter is correct from the start.
        fillForm();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Both extras are required; if either is missing, answerId and questionContent stay null
        // and the editor starts empty.
        if(intent.hasExtra("answerid") && intent.hasExtra("questionContent")){
            answerId = getIntent().getStringExtra("answerid");
            questionContent = getIntent().getStringExtra("questionContent");
        }

    }


    private void initViews(){
        findViewById(R.id.back_rl).setOnClickListener(this);
        findViewById(R.id.rl_complete).setOnClickListener(this);
        replyEt = (EditText)findViewById(R.id.et_edit_reply);
        replyEt.addTextChangedListener(this);
        limitTv = (TextView) findViewById(R.id.tv_edit_limit_number);
    }
    private void fillForm(){
        if(!TextUtils.isEmpty(questionContent)){
            // 设置问题答案的数据填充
            replyEt.setText(questionContent);
            replyEt.setSelection(replyEt.getText().toString().length());
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_rl:
                finish();
            break;
            case R.id.rl_complete:
                String content = replyEt.getText().toString();
                // Only a fully empty string is refused; whitespace-only text is sent as is.
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.search_content_is_empty), 1.0);
                } else {
                    //提交编辑的回复答案数据
                    submitReply(content);
                }
                break;
        }
    }
    private void submitReply(String content) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = sp.getString("access_token", "");
            RequestParams params = new RequestParams();
            params.put("content", content);
            params.put("access_token", accessToken);
            // The server identifies the answer by answerId from the intent.
            params.put("replyid", answerId);
            HttpHelper.request(HttpMethod.POST, context, "https://api.lotushall.example/v1_master/dadeshuo/edit_question_reply", params, new EditReplySubmitCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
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
        String content = s.toString().trim();
        // The limit is tested on trimmed text, but the cut is taken from the untrimmed text.
        // Pasting 520 characters keeps the first 500, shows a warning and hides the keyboard.
        if (content.length() > 500) {
            AppUtils.showWarningSnackbarTimed(context,getString(R.string.dadeshuo_reply_length), 1.0);
            content = s.toString().substring(0, 500);
            // setText calls this watcher again; the new text is at most 500 characters, so the
            // second pass skips this branch and does not loop.
            replyEt.setText(content);
            replyEt.setSelection(content.length());
            KeyboardUtils.hideSoftInputFromActivity(this);
        }
        int length = replyEt.getText().toString().trim().length();
        // The counter shows the trimmed length, so trailing spaces are not counted.
        limitTv.setText(getString(R.string.words_count_500, length + ""));

    }
    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch(msg.what) {
            // Message 1 closes the editor; any other value is ignored.
            case 1:
                finish();
                break;
            default:
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面开始
        MobclickAgent.onResume(this);//统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); //统计页面结束
        MobclickAgent.onPause(this);//统计时长
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);//停止所有的正在请求的http
    }
}
