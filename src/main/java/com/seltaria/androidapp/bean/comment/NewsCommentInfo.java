/*
 * Carries one page of news comments: a numeric status code, a message, a comment count and a list
 * of ShowCommentBean rows. No method checks, converts or copies anything, so each getter hands
 * back exactly what its setter last stored. A field that was never set reads as 0, false or null
 * by Java defaults. The list reference is kept as given, so changing that list after
 * setShow_comment changes what every later getShow_comment caller sees.
 */
package com.seltaria.androidapp.bean.comment;

import java.io.Serializable;
import java.util.List;

public class NewsCommentInfo implements Serializable {

    private int code;
    private String msg;
    /**
     * commentNum is text, not a number; a caller that needs arithmetic must parse it and handle
     * null.
     */
    private String commentNum;

    private List<ShowCommentBean> show_comment;
    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ShowCommentBean> getShow_comment() {
        return show_comment;
    }

    public void setShow_comment(List<ShowCommentBean> show_comment) {
        this.show_comment = show_comment;
    }

    /**
     * One comment row; every field is read and written only through the accessors below.
     */
    public static class ShowCommentBean {

        /**
         * isShowZan is the only boolean and stays false until setShowZan(true) is called.
         */
        private boolean isShowZan;
        private String commentEr;
        private String commentId;
        private String userId;
        private String commentCotent;
        private String commentRank;
        private String dateTime_new;
        private String replyNum;
        private String Type;
        private String nId;
        private String level;
        private String userAvatar;
        /**
         * floor is a primitive int, so a row whose floor was never set reads 0 rather than null.
         */
        private int floor;

        public boolean isShowZan() {
            return isShowZan;
        }

        public void setShowZan(boolean showZan) {
            isShowZan = showZan;
        }
        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }
        /**
         * getnId/setnId and getNId/setNId all touch the single nId field, so a value written
         * through either setter is returned by both getters.
         */
        public String getnId() {
            return nId;
        }

        public void setnId(String nId) {
            this.nId = nId;
        }
        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getNId() {
            return nId;
        }

        public void setNId(String nId) {
            this.nId = nId;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }
        public String getCommentEr() {
            return commentEr;
        }

        public void setCommentEr(String commentEr) {
            this.commentEr = commentEr;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCommentCotent() {
            return commentCotent;
        }

        public void setCommentCotent(String commentCotent) {
            this.commentCotent = commentCotent;
        }

        public String getCommentRank() {
            return commentRank;
        }

        public void setCommentRank(String commentRank) {
            this.commentRank = commentRank;
        }

        /**
         * The pair is named getDateTime/setDateTime but reads and writes dateTime_new, so a search
         * by field name will not find these methods.
         */
        public String getDateTime() {
            return dateTime_new;
        }

        public void setDateTime(String dateTime) {
            this.dateTime_new = dateTime;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(String replyNum) {
            this.replyNum = replyNum;
        }

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }
    }
}
