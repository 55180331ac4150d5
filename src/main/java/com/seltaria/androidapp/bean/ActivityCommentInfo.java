/*
 * Holds a comment list reply: a status code, the total comment count and one entry per comment.
 * The fields have no setters and can only be read through getters. Numbers such as the count,
 * reply count, rank, level and floor are kept as strings.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityCommentInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;
    /**
     * The total count is a string, so it must be parsed before any arithmetic.
     */
    private String commentNum;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public String getCommentNum() {
        return commentNum;
    }

    /**
     * One comment, with the commenter's id, name, avatar, type and level, the text, the time, the
     * reply count, the rank and the floor.
     */
    public static class ApiListBean implements Serializable {
        private String commentRank;
        private String replyNum;
        private String commentContent;
        private String commentEr;
        /**
         * The time is a raw string, not a parsed date.
         */
        private String dateTime;
        private String level;
        private String userAvatar;
        private String userId;
        private String userType;
        private String commentId;
        /**
         * The floor is a string and may not match the entry's index in api_list.
         */
        private String floor;

        public String getCommentRank() {
            return commentRank;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getCommentEr() {
            return commentEr;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getLevel() {
            return level;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserType() {
            return userType;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getFloor() {
            return floor;
        }
    }
}
