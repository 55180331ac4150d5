/*
 * Holds one temple's details as flat fields beside the result code: name, province, city, address,
 * lat and lng, website, homeimg, views, masterid and favourite. Unlike bean.mine.TempleBaseInfo,
 * which wraps a list of entries, this is a single record, and its favourite can only be read.
 */
package com.seltaria.androidapp.bean.temple;

import java.io.Serializable;

public class TempleBaseInfo implements Serializable {
    private int code;
    private String website;
    private String homeimg;
    private String name;
    private String views;
    private String city;
    /**
     * lat and lng are strings, so they must be parsed before any map or distance use. Parsing
     * fails on null or empty values.
     */
    private String lat;
    private String lng;
    private String masterid;
    private String province;
    private String address;
    private String favourite;

    public int getCode() {
        return code;
    }

    public String getWebsite() {
        return website;
    }

    public String getHomeimg() {
        return homeimg;
    }

    public String getName() {
        return name;
    }

    public String getViews() {
        return views;
    }

    public String getCity() {
        return city;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMasterid() {
        return masterid;
    }

    public String getProvince() {
        return province;
    }

    public String getAddress() {
        return address;
    }

    public String getFavourite() {
        return favourite;
    }
}
