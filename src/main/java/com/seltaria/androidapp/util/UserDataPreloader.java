/*
 * Warms caches for the signed-in user. Creating an instance first refreshes a fixed set of web
 * script and style files over Wi-Fi. Then, if the user_info preferences hold both an access token
 * and a user id, it requests the friend and group lists, whose callbacks rewrite the local tables.
 * All work starts from the constructor; the network calls return at once, and results arrive later
 * in FriendsSyncCallback and GroupsSyncCallback.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc:用户相关数据预加载
 */
public class UserDataPreloader {

    /**
     * 30 * 60 * 60 * 1000 = 108,000,000 ms, i.e. 30 hours, well within int range.
     */
    private final int maxCacheAgeMillis = 30 * 60 * 60 * 1000;
    private String accessToken, userId;
    private com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator fileNameMapper;

    public UserDataPreloader() {

        // 保存web静态资源
        this.cacheWebResources();
        // 获取调用网络接口的参数
        SharedPreferences preferences = MyApp.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = preferences.getString("access_token", null);
        String id = preferences.getString("userid", null);
        // Both values must be non-empty; otherwise neither list is requested and the fields stay
        // null.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(id)) {
            this.accessToken = token;
            this.userId = id;

            // 获取好友详情
            loadFriends();
            // 获取群组信息
            loadGroups();
        }
    }

    // 获取好友详情
    private void loadFriends() {
        // Skipped entirely without a network, which leaves the previous friends table in place;
        // the GET carries userid and access_token as parameters.
        if (NetworkUtils.isNetworkAvailable(MyApp.getInstance())) {
            final RequestParams params = new RequestParams();
            params.put("userid", this.userId);
            params.put("access_token", this.accessToken);
            HttpHelper.request(HttpMethod.GET, MyApp.getInstance(), "https://api.app-backend.example/rongcloud/userinfo/friend_list", params, new FriendsSyncCallback(this));
        }
    }

    // 获取群组信息
    private void loadGroups() {
        // Same guard and parameters as loadFriends; the reply is handled by GroupsSyncCallback.
        if (NetworkUtils.isNetworkAvailable(MyApp.getInstance())) {
            final RequestParams params = new RequestParams();
            params.put("userid", this.userId);
            params.put("access_token", this.accessToken);
            HttpHelper.request(HttpMethod.GET, MyApp.getInstance(), "https://api.app-backend.example/rongcloud/userinfo/group_list", params, new GroupsSyncCallback(this));
        }
    }

    // 下载JS
    private void cacheWebResources() {
        // Downloads only on Wi-Fi; otherwise no file is checked or fetched.
        if (NetworkUtils.isWifiConnected(MyApp.getInstance())) {
            // Files live in a web_js folder under the Universal Image Loader cache directory.
            File pathToWebJsFiles = new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(MyApp.getInstance()).getPath() + "/web_js/");
            List<String> urlsToChabeList = new ArrayList<>();
            urlsToChabeList.add("https://res.wx.qq.com/connect/zh_CN/htmledition/js/wxLogin.js");
            urlsToChabeList.add("https://res.wx.qq.com/open/js/jweixin-1.0.0.js");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/jquery/jquery-2.1.1.min.js");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/bootstrap/css/bootstrap.min.css");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/font-awesome/css/font-awesome.min.css");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/iconfont/iconfont.css");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/css/loaders.css");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/css/intlTelInput.css");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/jquery/owl-carousel/owl" +
                    ".theme.default.min.css");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/jquery/owl-carousel/owl" +
                    ".carousel.css");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/layer.js");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/bootstrap/js/bootstrap" +
                    ".min.js");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/qrcode.min.js");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/jquery/owl-carousel/owl" +
                    ".carousel.min.js");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/skin/default/layer" +
                    ".css?v=3.0.3303");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/lib/plupload-2.1" +
                    ".2/js/plupload.full.min.js");
            urlsToChabeList.add("https://static.app-backend.example/catalog/view/javascript/upload.js");
            for (String url : urlsToChabeList) {
                File fileForUrl = new File(pathToWebJsFiles, toFileName(url));
                // Files from the host named in the first test are kept indefinitely once present.
                // Every other file is fetched again when missing or older than 30 hours. E.g. a
                // file modified 10 hours ago is skipped, and one modified 31 hours ago is
                // downloaded again.
                if ((url.contains("res.wx.qq.com") && fileForUrl.exists()) || (fileForUrl.exists()
                        && (fileForUrl.lastModified() + this.maxCacheAgeMillis) > System.currentTimeMillis())) {
                    continue;
                }
                // Each missing or stale file is handed to FileDownloader.downloadAsync with its
                // target path.
                FileDownloader.getInstance().downloadAsync(url, fileForUrl.getPath());
            }
        }
    }

    /**
     * Maps a URL to a file name with the MD5 name generator, which is created lazily on first use,
     * so the same URL, query string included, always gets the same cache file.
     */
    private String toFileName(String url) {
        if (this.fileNameMapper == null) {
            this.fileNameMapper = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();
        }
        return this.fileNameMapper.generate(url);
    }
}
