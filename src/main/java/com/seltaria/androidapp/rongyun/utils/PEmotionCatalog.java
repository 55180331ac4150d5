/*
 * Builds the one shared catalog of 24 packaged emoticons, registered in order so that index 0 is
 * pemotion1 and index 23 is pemotion24. Each entry carries a drawable resource, a key of the form
 * PEmotionN and a display string as its name, and all lookups go through the base class by index
 * or key. release drops the shared instance so the next getInstance rebuilds the list from current
 * resources.
 */
package com.seltaria.androidapp.rongyun.utils;

import android.content.res.Resources;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;

public class PEmotionCatalog extends EmotionCatalog {

    static private PEmotionCatalog instance;

    static public PEmotionCatalog getInstance() {
        if (instance == null) {
            instance = new PEmotionCatalog();
        }
        return instance;
    }

    /**
     * Only clears the static reference; callers holding the old catalog keep using it with the
     * strings it read when built.
     */
    public void release(){
        instance = null;
    }

    private PEmotionCatalog() {
        Resources res = MyApp.getInstance().getResources();
        // Each resId is non-zero, so loadDrawable always uses the packaged drawable here and never
        // the emoji file path.
        add(R.mipmap.pemotion1, "PEmotion1", res.getString(R.string.pemotion1));
        add(R.mipmap.pemotion2, "PEmotion2", res.getString(R.string.pemotion2));
        add(R.mipmap.pemotion3, "PEmotion3", res.getString(R.string.pemotion3));
        add(R.mipmap.pemotion4, "PEmotion4", res.getString(R.string.pemotion4));
        add(R.mipmap.pemotion5, "PEmotion5", res.getString(R.string.pemotion5));
        add(R.mipmap.pemotion6, "PEmotion6", res.getString(R.string.pemotion6));
        add(R.mipmap.pemotion7, "PEmotion7", res.getString(R.string.pemotion7));
        add(R.mipmap.pemotion8, "PEmotion8", res.getString(R.string.pemotion8));
        add(R.mipmap.pemotion9, "PEmotion9", res.getString(R.string.pemotion9));
        add(R.mipmap.pemotion10, "PEmotion10", res.getString(R.string.pemotion10));
        add(R.mipmap.pemotion11, "PEmotion11", res.getString(R.string.pemotion11));
        add(R.mipmap.pemotion12, "PEmotion12", res.getString(R.string.pemotion12));
        add(R.mipmap.pemotion13, "PEmotion13", res.getString(R.string.pemotion13));
        add(R.mipmap.pemotion14, "PEmotion14", res.getString(R.string.pemotion14));
        add(R.mipmap.pemotion15, "PEmotion15", res.getString(R.string.pemotion15));
        add(R.mipmap.pemotion16, "PEmotion16", res.getString(R.string.pemotion16));
        add(R.mipmap.pemotion17, "PEmotion17", res.getString(R.string.pemotion17));
        add(R.mipmap.pemotion18, "PEmotion18", res.getString(R.string.pemotion18));
        add(R.mipmap.pemotion19, "PEmotion19", res.getString(R.string.pemotion19));
        add(R.mipmap.pemotion20, "PEmotion20", res.getString(R.string.pemotion20));
        add(R.mipmap.pemotion21, "PEmotion21", res.getString(R.string.pemotion21));
        add(R.mipmap.pemotion22, "PEmotion22", res.getString(R.string.pemotion22));
        add(R.mipmap.pemotion23, "PEmotion23", res.getString(R.string.pemotion23));
        add(R.mipmap.pemotion24, "PEmotion24", res.getString(R.string.pemotion24));

    }
}
