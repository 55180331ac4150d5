package com.seltaria.androidapp.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.google.gson.Gson;
import com.seltaria.androidapp.bean.OssTokenInfo;

import d.ad;
import d.ah;
import d.an;

import java.io.IOException;

/**
 * Fetches temporary OSS credentials from the backend each time the SDK asks for a token.
 */
public class StsCredentialProvider extends OSSFederationCredentialProvider {
    private String tokenUrl = "https://api.app-backend.example/v3_user/user/oss_permissions";

    public StsCredentialProvider() {
    }

    @Override
    public OSSFederationToken getFederationToken() {
        OSSFederationToken token = null;
        ad client = new ad();
        ah request = new ah.a_2()
                .a(tokenUrl)
                .d();
        String responseBody = "";
        try {
            an response = client.a(request).a();
            // Any response that is not successful is turned into an IOException, so both cases
            // return null.
            if (response.c()) {
             responseBody = response.f().f();
            } else {
                throw new IOException("Unexpected code " + response);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("GetSTSTokenFail", e.toString());
            return null;
        }

        try {
            // A null credentials object throws here. The exception is caught and the method
            // returns null, just as it does for bad JSON.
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
