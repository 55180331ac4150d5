/*
 * Response handler given to the user info refresh request in AppUtils; both overrides are empty,
 * so the request's outcome has no effect.
 */
package com.seltaria.androidapp.util;

import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 刷新用户信息回调
 *
 */
final class UserInfoRefreshCallback extends ResponseCallback2 {

    @Override
    public void onFailure(int statusCode, String errorMessage,
                                String url, Throwable t) {
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
    }
}
