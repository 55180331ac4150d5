/*
 * Holds a code with a home image, address, contacts, intro and website, all Strings that stay null
 * until set from outside.
 */
package com.seltaria.androidapp.bean.manage;

import java.io.Serializable;

public class TempleInfo implements Serializable {
    private String homeimg;
    private String address;
    private int code;
    private String contacts;
    private String intro;
    private String website;

    public String getHomeimg() {
        return homeimg;
    }

    public String getAddress() {
        return address;
    }

    public int getCode() {
        return code;
    }

    public String getContacts() {
        return contacts;
    }

    public String getIntro() {
        return intro;
    }

    public String getWebsite() {
        return website;
    }
}
