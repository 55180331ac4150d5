/*
 * Holds a status code and a list of UserListBean entries, each with a read-only content string and
 * id string. The list getter returns the stored reference, which is null until filled.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class KarmaCommentInfo implements Serializable {
    private List<UserListBean> user_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        private String content;
        private String id;

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }
    }
}
