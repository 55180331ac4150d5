/*
 * Models a response that holds an int status code, a message and a list of nearby entries, where
 * each entry is a TempleListEntity whose fields are all Strings. The outer object only stores and
 * returns what is set on it. No entry is created, sorted or filtered here, and the list stays null
 * until setTemple_list is called.
 */
package com.seltaria.androidapp.bean.temple;

import java.io.Serializable;
import java.util.List;

public class TempleNearInfo implements Serializable {

    /**
     * Primitive, so a code that is never set reads as 0 and cannot be told apart from a real 0.
     */
    private int code;
    private String msg;
    private List<TempleListEntity> temple_list;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the caller's list itself rather than a copy, and getTemple_list returns that same
     * reference, so any changes a caller makes to it show up here.
     */
    public void setTemple_list(List<TempleListEntity> temple_list) {
        this.temple_list = temple_list;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TempleListEntity> getTemple_list() {
        return temple_list;
    }

    /**
     * A static nested class, so an entry holds no hidden reference to a TempleNearInfo and can be
     * created on its own with new TempleNearInfo.TempleListEntity().
     */
    public static class TempleListEntity {

        private String templeid;
        private String masterid;
        /**
         * Coordinates are kept as text, so a caller must parse them; for example,
         * Double.parseDouble("30.25") gives 30.25. Null or malformed text makes that call throw,
         * so callers must handle it.
         */
        private String lng;
        private String lat;
        private String name;
        private String province;
        private String city;
        private String master;
        private String avatar;
        private String views;
        private String favourite;
        /**
         * Distance is also text, so sorting by it as a string puts "10" before "9"; parse it first
         * to get numeric order.
         */
        private String distance;
        private String website;
        private String homeimg;
        private String templeType;

        public String getTempleType() {
            return templeType;
        }

        public void setTempleType(String templeType) {
            this.templeType = templeType;
        }

        public void setTempleid(String templeid) {
            this.templeid = templeid;
        }

        public void setMasterid(String masterid) {
            this.masterid = masterid;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public void setFavourite(String favourite) {
            this.favourite = favourite;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public void setHomeimg(String homeimg) {
            this.homeimg = homeimg;
        }

        public String getTempleid() {
            return templeid;
        }

        public String getMasterid() {
            return masterid;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getMaster() {
            return master;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getViews() {
            return views;
        }

        public String getFavourite() {
            return favourite;
        }

        public String getDistance() {
            return distance;
        }

        public String getWebsite() {
            return website;
        }

        public String getHomeimg() {
            return homeimg;
        }
    }
}
