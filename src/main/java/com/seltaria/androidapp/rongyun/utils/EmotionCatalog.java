/*
 * Keeps an ordered list of emoticons, each with a drawable resource id, a lookup key and a file
 * name, and resolves them to names, drawables or resource ids. Entries are appended with add and
 * addressed by insertion index, which subclasses fill in from their constructors, so registration
 * order decides what each index means.
 */
package com.seltaria.androidapp.rongyun.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.seltaria.androidapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmotionCatalog {

    public class Emoticon {
        public Emoticon(int id, String key, String fileName) {
            resId = id;
            this.key = key;
            this.fileName = fileName;
        }

        public int resId;
        public String key;
        public String fileName;

        /**
         * Prefers the packaged resource; a zero resId falls back to a PNG named after fileName in
         * an emoji folder under the app's files directory, and with neither the app icon is
         * returned.
         */
        public Drawable loadDrawable(Context context) {

            if (resId != 0) {
                return context.getResources().getDrawable(resId);
            }
            if (!TextUtils.isEmpty(fileName)) {
                String path = context.getFilesDir() + File.separator + "emoji" + File.separator + fileName + ".png";
                return Drawable.createFromPath(path);
            }
            return context.getResources().getDrawable(R.mipmap.icon_app);
        }

    }


    private List<Emoticon> emoticons = new ArrayList<>();

    public int getCount() {
        return emoticons.size();
    }

    public void add(int resId, String key, String fileName) {
        emoticons.add(new Emoticon(resId, key, fileName));
    }

    public Emoticon getEntry(int index) {
        // Out-of-range indexes give null here, while getName and getDrawable call get directly
        // and throw instead.
        if (index < 0 || index >= emoticons.size()) {
            return null;
        }
        return emoticons.get(index);
    }

    public String getName(int index) {
        Emoticon entry = emoticons.get(index);
        return entry != null ? entry.fileName : "";
    }

    public Drawable getDrawable(Context context, int index) {
        Emoticon entry = emoticons.get(index);
        return entry != null ? entry.loadDrawable(context) : context.getResources().getDrawable(R.mipmap.icon_app);
    }

    /**
     * Returns the resId of the first entry whose key equals keyName, or 0 when none does, the same
     * value loadDrawable treats as having no packaged resource.
     */
    public int getIdByKey(String keyName) {
        for (Emoticon item : emoticons) {
            if (item.key.equals(keyName)) {
                return item.resId;
            }
        }
        return 0;
    }

}
