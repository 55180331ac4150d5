/*
 * Handles keyboard actions from ChatSearchActivity's search field. For the search action it hides
 * the soft keyboard, reads the field's current text, and passes it to the activity's search
 * method.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Starts a search when the keyboard's search action is pressed.
 */
class ChatSearchEditorListener implements TextView.OnEditorActionListener {
    final ChatSearchActivity chatSearchActivity;
    ChatSearchEditorListener(ChatSearchActivity activity){
        chatSearchActivity=activity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is never read, so actionId alone decides whether a search runs.
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) chatSearchActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden first so the results are not covered.
            imm.hideSoftInputFromWindow(chatSearchActivity.searchInput.getWindowToken(), 0);

            // The key is passed untrimmed, including any surrounding spaces.
            String key = String.valueOf(chatSearchActivity.searchInput.getText());
            chatSearchActivity.search(key);
            // Returning true consumes only the search action; other actions keep default handling.
            result = true;
        }
        return result;
    }
}
