/*
 * Posts the form string with HttpURLConnection using 15 second connect and read timeouts, and
 * reads the body as UTF-8 only when the status is 200. The connection is always disconnected in
 * finally. The handler message is sent after that, so the UI side hears back whether the request
 * succeeded, returned another status or threw.
 */
package com.seltaria.androidapp.activitys;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 志愿者报名：在子线程中提交报名表，结果交给 signUpHandler 的消息 4 解析
 */
class SubmitRegisterTask implements Runnable {
    final DiscoveryVolunteerInfoActivity activity;
    /**
     * Form body written as UTF-8 bytes; the urlencoded Content-Type assumes the caller has already
     * encoded it.
     */
    final String params;

    SubmitRegisterTask(DiscoveryVolunteerInfoActivity activity, String params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        // Stays null for any non-200 status or any exception, and null is then what the handler
        // receives.
        String response = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL("https://api.app-service.example/v3_user/temple/volunteer_register").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The body is copied in 4096-byte chunks until read returns -1 and decoded once at
                // the end, so a multibyte character split across chunks stays intact.
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                response = bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // An empty response is reported as a failure by the handler
        Message msg = activity.signUpHandler.obtainMessage(4, response);
        // sendMessage queues the result on the handler's looper, so the reply is handled there and
        // not on this worker thread.
        activity.signUpHandler.sendMessage(msg);
    }
}
