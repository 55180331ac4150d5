/*
 * Callback for a tapped emoticon entry, with a string naming the tab it came from.
 */
package com.seltaria.androidapp.rongyun.emoticon;

import com.seltaria.androidapp.rongyun.utils.EmotionCatalog;

public interface EmoticonClickListener {
    void onEmoticonClick(EmotionCatalog.Emoticon emoticon, String category);
}
