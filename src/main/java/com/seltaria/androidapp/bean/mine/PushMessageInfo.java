/*
 * Holds a result code and a list of push entries, each with apppushPushid, apppushType,
 * apppushContent and dateTime as strings. apppushType is text, so branching on it means comparing
 * strings. dateTime is never parsed here, and the list keeps whatever order it was filled in.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class PushMessageInfo implements Serializable {
    private List<UserListBean> user_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        private String apppushPushid;
        private String apppushType;
        private String apppushContent;
        private String dateTime;

        public String getApppushPushid() {
            return apppushPushid;
        }

        public String getApppushType() {
            return apppushType;
        }

        public String getApppushContent() {
            return apppushContent;
        }

        public String getDateTime() {
            return dateTime;
        }
    }
}
