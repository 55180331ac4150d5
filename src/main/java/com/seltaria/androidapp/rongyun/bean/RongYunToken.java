/*
 * Holds a token string and an int code, read through getters and left at null and 0 unless filled
 * from outside.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;

public class RongYunToken implements Serializable {
    private String rongcloudToken;
    private int code;

    public String getRongcloudToken() {
        return rongcloudToken;
    }

    public int getCode() {
        return code;
    }
}
