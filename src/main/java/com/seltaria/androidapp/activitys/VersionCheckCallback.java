/*
 * Keeps the version-check result in static MyApp fields for later readers; a reply that parses to
 * null or a failed request leaves those fields as they were.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.bean.UpdateApkInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * Stores the start-up version check in MyApp: code 1 means a newer version exists, is_open picks
 * the app's own update dialog (1) or none (0), and forced_updating makes the dialog mandatory.
 */
class VersionCheckCallback extends ResponseCallback2 {

    @Override
    public void onSuccess(int statusCode, String url, String json) {
        UpdateApkInfo info = new Gson().fromJson(json, UpdateApkInfo.class);
        if (info != null) {
            // Any code other than 1, error codes included, records 0 for no new version.
            MyApp.isHaveNewVersion = info.getCode() == 1 ? 1 : 0;
            MyApp.isOpen = info.getIs_open();
            MyApp.forced_updating = info.getForced_updating();
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String json, Throwable e) {
    }
}
