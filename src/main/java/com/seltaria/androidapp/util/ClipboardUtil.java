/*
 * Puts text on the system clipboard, holding the clipboard service in static fields after the
 * first lookup. From API 11 (above GINGERBREAD_MR1) it uses android.content.ClipboardManager with
 * a plain-text ClipData. Older releases use android.text.ClipboardManager.setText.
 */
package com.seltaria.androidapp.util;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;

public class ClipboardUtil {
    private static android.text.ClipboardManager clipboardManager = null;
    private static android.content.ClipboardManager clipboard = null;


    public static void copyToClipboard(Context context, CharSequence content) {


        // The service is looked up only while the matching field is still null, so later calls
        // reuse it whatever Context they pass.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && clipboard == null) {
            clipboard = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        } else if (clipboardManager == null) {
            clipboardManager = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Creates a new text clip to put on the clipboard
            //    从API11开始android推荐使用android.content.ClipboardManager
            ClipData clip = ClipData.newPlainText(content, content);
            clipboard.setPrimaryClip(clip);
        } else {
            //    API11之前使用android.text.ClipboardManager
            clipboardManager.setText(content);
        }
    }
}
