/*
 * Holds an int code and one nested record of a user's name, id, avatar, level, type and temple
 * fields, all Strings read through getters.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;

public class UserBasicInfo implements Serializable {
    /**
     * Null when never filled; check it before reading the nested fields.
     */
    private UserBasicInfo.ApiListBean api_list;
    private int code;

    public UserBasicInfo.ApiListBean getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String realName;
        private String userId;
        private String avatar;
        /**
         * level is text; compare or sort it only after parsing, since "10" sorts before "9" as a
         * string.
         */
        private String level;
        private String templeName;
        private String userType;
        private String templeId;
        private String templeType;

        public String getRealName() {
            return realName;
        }

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public String getTempleName() {
            return templeName;
        }

        public String getUserType() {
            return userType;
        }

        public String getTempleId() {
            return templeId;
        }

        public String getTempleType() {
            return templeType;
        }
    }
}
