/*
 * Holds a code and a list of user entries, each with avatar, name, id, an is_friend value and a
 * numeric total.
 */
package com.seltaria.androidapp.bean.manage;

import java.io.Serializable;
import java.util.List;

public class UserManageListInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String is_friend;
        private String avatar;
        private String realName;
        /**
         * A double, so a missing value reads as 0.0 and sums of totals carry floating-point
         * rounding. is_friend, by contrast, stays a String.
         */
        private double total;
        private String userId;

        public String getIs_friend() {
            return is_friend;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRealName() {
            return realName;
        }

        public double getTotal() {
            return total;
        }

        public String getUserId() {
            return userId;
        }
    }
}
