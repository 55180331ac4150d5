/*
 * Holds a result code and a list of questions. Each question has questionid, content, datetime,
 * the poster's realname and avatar, two counts and an anonymous marker. Everything is a string
 * except avatar_array, a list of strings kept alongside the single avatar.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class QuestionInfo implements Serializable {
    private List<UserListBean> user_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        /**
         * This is a string, not a boolean, so testing it means comparing text.
         */
        private String anonymous;
        /**
         * answernum and views are counts held as strings, so any arithmetic or numeric sort must
         * parse them first. Sorting them as text gives a different order: for example, "10" sorts
         * before "9".
         */
        private String answernum;
        private String avatar;
        private List<String> avatar_array;
        private String content;
        private String datetime;
        private String questionid;
        private String realname;
        private String views;

        public String getAnonymous() {
            return anonymous;
        }

        public String getAnswernum() {
            return answernum;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<String> getAvatar_array() {
            return avatar_array;
        }

        public String getContent() {
            return content;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getQuestionid() {
            return questionid;
        }

        public String getRealname() {
            return realname;
        }

        public String getViews() {
            return views;
        }
    }
}
