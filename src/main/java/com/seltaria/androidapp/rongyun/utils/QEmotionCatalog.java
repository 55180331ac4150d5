/*
 * Builds the one shared catalog of 24 packaged emoticons keyed QEmotion1 to QEmotion24, in order,
 * so index n holds qemotion n+1. Entries are looked up through the base class by index or key, and
 * release drops the shared instance so getInstance rebuilds it from current resources. Names come
 * from string resources, except that the fourth entry reports a shorter alternative name.
 */
package com.seltaria.androidapp.rongyun.utils;

import android.content.res.Resources;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;

public class QEmotionCatalog extends EmotionCatalog {

    static private QEmotionCatalog instance;

    static public QEmotionCatalog getInstance() {
        if (instance == null) {
            instance = new QEmotionCatalog();
        }
        return instance;
    }

    public void release(){
        instance = null;
    }

    /**
     * Registration order fixes each entry's index, which getName below relies on when it
     * special-cases index 3.
     */
    private QEmotionCatalog() {
        Resources res = MyApp.getInstance().getResources();
        add(R.mipmap.qemotion1, "QEmotion1", res.getString(R.string.qemotion1));
        add(R.mipmap.qemotion2, "QEmotion2", res.getString(R.string.qemotion2));
        add(R.mipmap.qemotion3, "QEmotion3", res.getString(R.string.qemotion3));
        add(R.mipmap.qemotion4, "QEmotion4", res.getString(R.string.qemotion4));
        add(R.mipmap.qemotion5, "QEmotion5", res.getString(R.string.qemotion5));
        add(R.mipmap.qemotion6, "QEmotion6", res.getString(R.string.qemotion6));
        add(R.mipmap.qemotion7, "QEmotion7", res.getString(R.string.qemotion7));
        add(R.mipmap.qemotion8, "QEmotion8", res.getString(R.string.qemotion8));
        add(R.mipmap.qemotion9, "QEmotion9", res.getString(R.string.qemotion9));
        add(R.mipmap.qemotion10, "QEmotion10", res.getString(R.string.qemotion10));
        add(R.mipmap.qemotion11, "QEmotion11", res.getString(R.string.qemotion11));
        add(R.mipmap.qemotion12, "QEmotion12", res.getString(R.string.qemotion12));
        add(R.mipmap.qemotion13, "QEmotion13", res.getString(R.string.qemotion13));
        add(R.mipmap.qemotion14, "QEmotion14", res.getString(R.string.qemotion14));
        add(R.mipmap.qemotion15, "QEmotion15", res.getString(R.string.qemotion15));
        add(R.mipmap.qemotion16, "QEmotion16", res.getString(R.string.qemotion16));
        add(R.mipmap.qemotion17, "QEmotion17", res.getString(R.string.qemotion17));
        add(R.mipmap.qemotion18, "QEmotion18", res.getString(R.string.qemotion18));
        add(R.mipmap.qemotion19, "QEmotion19", res.getString(R.string.qemotion19));
        add(R.mipmap.qemotion20, "QEmotion20", res.getString(R.string.qemotion20));
        add(R.mipmap.qemotion21, "QEmotion21", res.getString(R.string.qemotion21));
        add(R.mipmap.qemotion22, "QEmotion22", res.getString(R.string.qemotion22));
        add(R.mipmap.qemotion23, "QEmotion23", res.getString(R.string.qemotion23));
        add(R.mipmap.qemotion24, "QEmotion24", res.getString(R.string.qemotion24));

    }

    @Override
    public String getName(int index) {
        // The base lookup runs first, so an index outside 0 to 23 still throws before the special
        // case is checked.
        String name = super.getName(index);
        // Index 3 is the fourth entry, QEmotion4; its name comes from the qemotin4_simple string
        // instead of the one stored at registration, while its drawable and key stay the same.
        if (index == 3) {
            return MyApp.getInstance().getResources().getString(R.string.qemotin4_simple);
        }
        return name;
    }
}
