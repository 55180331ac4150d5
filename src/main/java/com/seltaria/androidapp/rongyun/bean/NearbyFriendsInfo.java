/*
 * Holds an int code and a list of nearby user entries with distance, image, friend flag, name,
 * type and user id, all Strings.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;
import java.util.List;

public class NearbyFriendsInfo implements Serializable {
    private int code;
    /**
     * Stays null unless filled, so check it before iterating.
     */
    private List<NearbyFriendsInfo.ApiListBean> api_list;

    public int getCode() {
        return code;
    }

    public List<NearbyFriendsInfo.ApiListBean> getApi_list() {
        return api_list;
    }

    public static class ApiListBean implements Serializable {
        private String distance;
        private String img;
        /**
         * The friend flag is a String, not a boolean, so callers compare its text rather than test
         * it directly.
         */
        private String is_friend;
        private String realname;
        private String type;
        private String userId;

        public String getDistance() {
            return distance;
        }

        public String getImg() {
            return img;
        }

        public String getIs_friend() {
            return is_friend;
        }

        public String getRealname() {
            return realname;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }
    }
}
