/*
 * Supplies temporary STS credentials to the OSS client: each getFederationToken call sends a GET
 * to the backend, parses the JSON body into OssTokenInfo with Gson and wraps its access key id,
 * secret, security token and expiration in an OSSFederationToken. A network error, a non-2xx
 * status or a parse failure yields null instead of a token.
 */
package com.seltaria.androidapp.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.google.gson.Gson;
import com.seltaria.androidapp.bean.OssTokenInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class StsCredentialProvider extends OSSFederationCredentialProvider {
    private String tokenUrl = "https://api.app-backend.example/v3_user/user/oss_permissions";

    public StsCredentialProvider() {
    }

    @Override
    public OSSFederationToken getFederationToken() {
        // Stays null when the body parses to nothing or reading the credential fields throws.
        OSSFederationToken token = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(tokenUrl)
                .build();
        String responseBody = "";
        try {
            // execute() runs the request synchronously on the calling thread.
            Response response = client.newCall(request).execute();
            // Any status outside 200–299 becomes an IOException so it shares the catch below and
            // returns null.
            if (response.isSuccessful()) {
             responseBody = response.body().string();
            } else {
                throw new IOException("Unexpected code " + response);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("GetSTSTokenFail", e.toString());
            return null;
        }

        try {
            // Gson returns null for an empty body, leaving token null; a reply without a
            // credentials object throws NullPointerException below, which the catch turns into a
            // null token.
            OssTokenInfo ossTokenInfo = new Gson().fromJson(responseBody, OssTokenInfo.class);
            if (ossTokenInfo != null) {
                String akId = ossTokenInfo.getCredentials().getAccessKeyId();
                String akSecret = ossTokenInfo.getCredentials().getAccessKeySecret();
                String sesToken = ossTokenInfo.getCredentials().getSecurityToken();
                String expiration = ossTokenInfo.getCredentials().getExpiration();
                token = new OSSFederationToken(akId, akSecret, sesToken, expiration);
            }
        } catch (Exception e) {
            Log.e("GetSTSTokenFail", e.toString());
            e.printStackTrace();
        }
        return token;
    }
}
