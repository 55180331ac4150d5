/*
 * Holds a result code and a list of messages, each with messageId, title, the sender's realName,
 * dateTime and an isread marker, all as strings.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class UserMessageInfo implements Serializable {
    private List<UserListBean> user_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        private String dateTime;
        /**
         * Read state is a string rather than a boolean, so it is tested by comparing text. The
         * value stays null when not filled, and any such comparison must allow for that.
         */
        private String isread;
        private String messageId;
        private String realName;
        private String title;

        public String getDateTime() {
            return dateTime;
        }

        public String getIsread() {
            return isread;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getRealName() {
            return realName;
        }

        public String getTitle() {
            return title;
        }
    }
}
