/*
 * Holds a code with avatar, intro and mobile Strings; nothing here assigns them, so they stay null
 * and code stays 0 until set from outside.
 */
package com.seltaria.androidapp.bean.manage;

import java.io.Serializable;

public class MasterInfo implements Serializable {
    private String avatar;
    private int code;
    private String intro;
    private String mobile;

    public String getAvatar() {
        return avatar;
    }

    public int getCode() {
        return code;
    }

    public String getIntro() {
        return intro;
    }

    public String getMobile() {
        return mobile;
    }
}
