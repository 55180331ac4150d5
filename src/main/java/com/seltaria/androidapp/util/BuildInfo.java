/*
 * One shared instance holds a single map that loadInfo fills in the constructor, version keys
 * first and then one entry per Build field. Readers get strings through getValue or the whole map
 * through getInfo. Nothing refreshes the map after the first load unless loadInfo is called again,
 * which overwrites existing keys and keeps the rest.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches app version info and every readable static field of Build as strings, keyed by field
 * name; loaded once per process.
 */
public class BuildInfo {
    private static BuildInfo instance;
    private Map<String, String> info = new HashMap<String, String>();

    private BuildInfo(Context context) {
        loadInfo(context);
    }

    /**
     * The first caller's context is the one used; later contexts are ignored. Not synchronized, so
     * two threads can each build an instance.
     */
    public static BuildInfo getInstance(Context context) {
        if (instance == null) {
            instance = new BuildInfo(context);
        }
        return instance;
    }


    public void loadInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_ACTIVITIES is passed through as given. If the package lookup fails, the version
            // keys are simply absent.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the text "null"; the version code is stored
                // as its decimal text, so 12 becomes "12".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                this.info.put("versionName", versionName);
                this.info.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        Field[] reflect = Build.class.getDeclaredFields();
        for (Field field : reflect) {
            try {
                // setAccessible lets private static fields be read as well; a field that can't be
                // read with a null receiver throws and is skipped, like a null one.
                field.setAccessible(true);
                // Fields whose value is null throw here and are skipped, so they never appear in
                // the map.
                this.info.put(field.getName(), field.get(null).toString());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the live map itself, so callers' changes affect every later lookup.
     */
    public Map<String, String> getInfo() {
        return this.info;
    }


    public String getValue(String key) {
        // Null for a key that was never stored.
        return this.info.get(key);
    }
}
