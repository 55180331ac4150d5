// Stand-in for ShareSDK (cn.sharesdk), whose sign-in and sharing go through the platforms' apps and servers:
// the signed-in account of a platform. It starts empty; only a test's own put calls give it
// an account (token and user id).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> data = new HashMap<>();

    public String get(String key) {
        return data.get(key);
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public String getToken() {
        return data.get("token");
    }

    public void putToken(String token) {
        data.put("token", token);
    }

    public String getUserId() {
        return data.get("userID");
    }

    public void putUserId(String userId) {
        data.put("userID", userId);
    }

    public String getUserName() {
        return data.get("nickname");
    }

    public String getUserIcon() {
        return data.get("icon");
    }

    public String getUserGender() {
        return data.get("gender");
    }

    public boolean isValid() {
        return getToken() != null && getUserId() != null;
    }

    public void removeAccount() {
        data.clear();
    }
}
