/*
 * Holds an int code and a list of user entries, each with avatar, real name and user id as
 * Strings.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;
import java.util.List;

public class SearchFriendsInfo implements Serializable {
    /**
     * Null unless filled; callers must handle a missing list as well as an empty one.
     */
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String avatar;
        private String realName;
        private String userId;

        public String getAvatar() {
            return avatar;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserId() {
            return userId;
        }
    }
}
