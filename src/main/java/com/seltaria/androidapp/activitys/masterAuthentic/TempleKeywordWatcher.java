/*
 * Copies the trimmed search text into the activity's keyword. Empty text clears the results; any
 * other text posts message 200 with that text to searchHandler after a fixed 500 ms.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 寺院搜索输入监听：输入停止半秒后按当前内容静默搜索（消息 200）
 */
class TempleKeywordWatcher implements TextWatcher {
    final TempleRegisterSearchActivity activity;

    TempleKeywordWatcher(TempleRegisterSearchActivity activity) {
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
        activity.keyword = s.toString().trim();
        // Whitespace-only input is empty after trimming and only clears the results.
        if (activity.keyword.length() == 0) {
            activity.adapter.clearData();
            return;
        }
        Message msg = activity.searchHandler.obtainMessage(200);
        Bundle data = new Bundle();
        // The text travels inside the message, so the handler searches what was typed at this edit
        // rather than a later keyword.
        data.putString("search_content", activity.keyword);
        msg.setData(data);
        activity.searchHandler.sendMessageDelayed(msg, 500);
    }
}
