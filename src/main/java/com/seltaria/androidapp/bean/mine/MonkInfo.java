/*
 * Holds an int status code and a list of UserListBean entries with masterid, avatar, intro, level,
 * name and realname, all as read-only text.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class MonkInfo implements Serializable {
    private List<UserListBean> user_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        private String masterid;
        private String avatar;
        private String intro;
        /**
         * level is a String, so ranking entries by it needs a parse, since in text order "10"
         * comes before "9".
         */
        private String level;
        private String name;
        private String realname;

        public String getMasterid() {
            return masterid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntro() {
            return intro;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getRealname() {
            return realname;
        }
    }
}
