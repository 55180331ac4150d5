// Stand-in for UMeng push (com.umeng.message), which needs the UMeng push servers and channel:
// told how registering this device for pushes ended.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
