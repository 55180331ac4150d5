/*
 * Holds one comment with its author details, and the replies under it in show_comment. The
 * top-level fields are read-only, while a reply's name and time have setters. Those two can
 * therefore be rewritten after parsing, and every other reply field keeps what was received.
 */
package com.seltaria.androidapp.bean.comment;

import java.io.Serializable;
import java.util.List;

public class CommentReplyInfo implements Serializable {
    /**
     * Returned as stored and null when absent, so callers must check it before iterating.
     */
    private List<ShowCommentBean> show_comment;
    private int code;
    private String commentName;
    private String commentContent;
    private String commentdateTime;
    private String level;
    private String type;
    private String userAvatar;

    public List<ShowCommentBean> getShow_comment() {
        return show_comment;
    }

    public int getCode() {
        return code;
    }

    public String getCommentName() {
        return commentName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentdateTime() {
        return commentdateTime;
    }

    public String getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    /**
     * One reply; replyName and replyuserName are separate keys with near-identical names, so the
     * exact getter case decides which value is read.
     */
    public static class ShowCommentBean implements Serializable {
        private String replyName;
        private String replyUserid;
        private String replyContent;
        private String replydateTime;
        private String replyuserName;
        private String replyId;

        public String getReplyName() {
            return replyName;
        }

        /**
         * Overwrites the parsed value with no null or format check.
         */
        public void setReplyName(String replyName) {
            this.replyName = replyName;
        }

        public String getReplyUserid() {
            return replyUserid;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplydateTime() {
            return replydateTime;
        }

        public void setReplydateTime(String replydateTime) {
            this.replydateTime = replydateTime;
        }

        public String getReplyuserName() {
            return replyuserName;
        }

        public String getReplyId() {
            return replyId;
        }
    }
}
