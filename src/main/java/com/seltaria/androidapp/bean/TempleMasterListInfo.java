/*
 * Holds a response with a code and two lists of people, user_list and master_list. Their entry
 * types differ only in naming: users carry realName, masters carry userName. Both lists are
 * returned as stored and are null when absent.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;
import java.util.List;

public class TempleMasterListInfo implements Serializable {
    private int code;
    private List<UserListBean> user_list;
    private List<TempleMasterListInfo.MasterListBean> master_list;

    public int getCode() {
        return code;
    }

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public List<TempleMasterListInfo.MasterListBean> getMaster_list() {
        return master_list;
    }

    /**
     * is_friend and total are strings, not a boolean or a number, so callers compare or parse the
     * text themselves.
     */
    public static class MasterListBean implements Serializable {
        private String is_friend;
        private String avatar;
        private String total;
        private String userName;
        private String userId;

        public String getIs_friend() {
            return is_friend;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTotal() {
            return total;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }
    }

    /**
     * Has the same fields as MasterListBean except realName in place of userName, so code shared
     * between the two lists must call the right getter for the name.
     */
    public static class UserListBean implements Serializable {
        private String is_friend;
        private String avatar;
        private String realName;
        private String total;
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

        public String getTotal() {
            return total;
        }

        public String getUserId() {
            return userId;
        }
    }
}
