/*
 * Holds one response as an int code plus a single nested record of group fields, each kept as a
 * String and read only through getters. There are no setters or constructors, so fields keep their
 * defaults (0 and null) unless something outside fills them.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;

public class GroupBasicInfo implements Serializable {
    private int code;
    private ApiListBean api_list;

    public int getCode() {
        return code;
    }

    public ApiListBean getApi_list() {
        return api_list;
    }

    /**
     * The nested record must also be Serializable, or serializing the outer object would fail on
     * this field.
     */
    public static class ApiListBean implements Serializable {
        private String groupName;
        private String groupId;
        private String groupImg;
        private String userAmount;
        private String groupUserid;
        private String redPacket;
        private String silenced;

        public String getGroupName() {
            return groupName;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupImg() {
            return groupImg;
        }

        public String getUserAmount() {
            return userAmount;
        }

        public String getGroupUserid() {
            return groupUserid;
        }

        public String getRedPacket() {
            return redPacket;
        }

        public String getSilenced() {
            return silenced;
        }
    }
}
