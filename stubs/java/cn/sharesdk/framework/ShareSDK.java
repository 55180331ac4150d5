// Stand-in for ShareSDK (cn.sharesdk), whose sign-in and sharing go through the platforms' apps and servers:
// hands out one Platform per name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /** Nothing to set up: no platform apps or servers are reached. */
    public static void initSDK(Context context) {
    }

    /**
     * Any name gets a platform here; ShareSDK returns null for a name it has not registered.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            p = new Platform(name) {
            };
            PLATFORMS.put(name, p);
        }
        return p;
    }
}
