/*
 * Uploads a text report about a failed JSON response to OSS. onStartCommand reads the url, params
 * and error string from the intent. uploadJsonLog joins them into CRLF-separated lines and passes
 * the bytes to OssUploader, with this service as the listener that logs the outcome.
 */
package com.seltaria.androidapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.oss.OssUploader;

public class UploadOssJsonService extends Service implements OssUploader.UploadListener {

    private String url;
    private String params;
    private String jsonException;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            url = intent.getStringExtra("url");
            params = intent.getStringExtra("params");
            jsonException = intent.getStringExtra("jsonExceptionString");
            uploadJsonLog(this.url, this.params, this.jsonException);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadJsonLog(String url, String params, String jsonException) {
        // An empty url means no upload. When params is null its line is left out, so url "u" and
        // json "j" give "url:u\r\njsonString:j".
        if (!TextUtils.isEmpty(url)) {
            SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String userid = preferences.getString("userid", "");
            String paramText = "";
            if (params != null) {
                paramText = "url:" + url + "\r\n" + "params:" + params + "\r\n" + "jsonString:" + jsonException;
            } else {
                paramText = "url:" + url + "\r\n" + "jsonString:" + jsonException;
            }
            // The object key is the stored user id, or an empty string when none is stored, plus a
            // TimeUtils timestamp, under the "jsonExcetion/android/" prefix.
            OssUploader.getInstance().uploadBytes("jsonExcetion/android/" + userid + "-" + TimeUtils.format(TimeUtils.TIME_PATTERN), paramText.getBytes(), this);
        }
    }

    @Override
    public void onUploadSuccess(String ActionString) {
        Log.i("jsonExcetion","successPush key:"+ActionString);
    }

    @Override
    public void onUploadError() {
        Log.i("jsonExcetion","errorPush");
    }
}
