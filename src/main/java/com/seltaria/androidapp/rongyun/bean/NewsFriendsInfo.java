/*
 * Holds an int code and a list of entries, each pairing a requestId and status with a user's name,
 * avatar, remark, temple fields and type. Every field is a String read through a getter, and only
 * status can also be changed.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;
import java.util.List;

public class NewsFriendsInfo implements Serializable {
    /**
     * Stays null unless filled, so check it before iterating.
     */
    private List<NewsFriendsInfo.ApiListBean> api_list;
    private int code;

    public List<NewsFriendsInfo.ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String realName;
        private String userId;
        private String avatar;
        private String remark;
        private String requestId;
        private String status;
        private String templeId;
        private String templeName;
        private String templeType;
        private String userType;

        public String getRealName() {
            return realName;
        }

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRemark() {
            return remark;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getStatus() {
            return status;
        }

        /**
         * This is the only setter in the response, so status is the one value callers can update
         * in place on a loaded entry; every other field stays as it was filled.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getTempleId() {
            return templeId;
        }

        public String getTempleName() {
            return templeName;
        }

        public String getTempleType() {
            return templeType;
        }

        public String getUserType() {
            return userType;
        }
    }
}
