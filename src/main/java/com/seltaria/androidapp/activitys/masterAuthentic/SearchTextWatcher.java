/*
 * Keeps AddTempleRegisterActivity's templeName in step with the trimmed input. Empty input clears
 * the results and restores the hint; any other input posts message 200 with that text to
 * searchHandler after requestTimeout milliseconds.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.seltaria.androidapp.R;

/**
 * 寺院名称输入监听：输入停止 requestTimeout 毫秒后按当前内容搜索（消息 200）
 */
class SearchTextWatcher implements TextWatcher {
    final AddTempleRegisterActivity activity;

    SearchTextWatcher(AddTempleRegisterActivity activity) {
        this.activity = activity;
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
        activity.templeName = content;
        // Whitespace-only input is empty after trimming, so it clears results without posting a
        // search.
        if (content.length() == 0) {
            activity.adapter.clearData();
            activity.hintText.setText(activity.getString(R.string.input_temple_name_hint));
            return;
        }
        // Each edit posts its own message, and messages already queued are not removed here.
        Message msg = activity.searchHandler.obtainMessage(200);
        Bundle data = new Bundle();
        // The text is copied into the message, so the handler gets the text of this edit even if
        // templeName changes afterwards.
        data.putString("search_content", content);
        msg.setData(data);
        activity.searchHandler.sendMessageDelayed(msg, activity.requestTimeout);
    }
}
