/*
 * Edits the chat input box for the kit's standard emoji tab: a picked emoji is inserted at the
 * cursor position, and delete sends a backspace key press to the box.
 */
package com.seltaria.androidapp.rongyun;

import android.text.Editable;
import android.view.KeyEvent;

import io.rong.imkit.emoticon.IEmojiItemClickListener;

class EmojiItemClickListener implements IEmojiItemClickListener {
    final ChatExtensionModule extensionModule;

    EmojiItemClickListener(ChatExtensionModule extensionModule) {
        this.extensionModule = extensionModule;
    }

    @Override
    public void onEmojiClick(String emoji) {
        int index = extensionModule.inputEditText.getSelectionStart();
        Editable editable = extensionModule.inputEditText.getText();
        editable.insert(index, emoji);
    }

    @Override
    public void onDeleteClick() {
        // Only an ACTION_DOWN event is dispatched, so deletion follows the box's normal backspace
        // handling.
        extensionModule.inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
