/*
 * Holds a result code and a list of entries. Each entry has name, realname, avatar, content,
 * datetime and templeid as strings, plus one nested ResponseBean with a reply's realName,
 * replyContent, replyTime and masterId. All three classes are Serializable, so the whole graph,
 * list elements included, can be written out. None declares a serialVersionUID, so adding or
 * removing a field changes the computed one, and copies serialized earlier then fail to read back.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class PersonalBlessInfo implements Serializable {
    private List<UserListBean> user_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        private String name;
        private String avatar;
        private String content;
        private String datetime;
        private String realname;
        private String templeid;
        /**
         * Stays null unless filled, so check it before calling any ResponseBean getter.
         */
        private ResponseBean response;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getRealname() {
            return realname;
        }

        public String getTempleid() {
            return templeid;
        }

        public ResponseBean getResponse() {
            return response;
        }

        public static class ResponseBean implements Serializable {
            private String realName;
            private String replyContent;
            private String replyTime;
            private String masterId;

            public String getRealName() {
                return realName;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public String getReplyTime() {
                return replyTime;
            }

            public String getMasterId() {
                return masterId;
            }
        }
    }
}
