/*
 * Carries one page of voice comments in the same shape as the news comment holder: a status code,
 * a message, a count in voice_commentNum and a list of ShowCommentBean rows. Accessors only store
 * and return references with no checks, so unset object fields read null, code and floor read 0
 * and isShowZan reads false. This ShowCommentBean is a separate nested type from the news one, so
 * rows cannot move between the two lists without copying field by field.
 */
package com.seltaria.androidapp.bean.comment;

import java.io.Serializable;
import java.util.List;

public class VoiceCommentInfo implements Serializable {

    private int code;
    private String msg;
    /**
     * The count is named voice_commentNum here, so code shared with the news holder must call
     * getVoice_commentNum instead of getCommentNum.
     */
    private String voice_commentNum;
    private List<ShowCommentBean> show_comment;

    public String getVoice_commentNum() {
        return voice_commentNum;
    }

    public void setVoice_commentNum(String voice_commentNum) {
        this.voice_commentNum = voice_commentNum;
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

    public static class ShowCommentBean {

        private boolean isShowZan;
        private String commentEr;
        /**
         * voiceId and vId are separate fields with separate accessors; setting one leaves the
         * other unchanged.
         */
        private String voiceId;
        private String userId;
        /**
         * voiceCotent and commentCotent are two independent text fields, so filling one does not
         * fill the other.
         */
        private String voiceCotent;
        private String commentRank;
        private String dateTime_new;
        private String replyNum;

        private String Type;
        private String vId;
        private String commentCotent;
        private String level;
        private String userAvatar;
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
         * getvId/setvId and getVId/setVId read and write the same vId field, so either spelling
         * sees the other's writes.
         */
        public String getvId() {
            return vId;
        }

        public void setvId(String vId) {
            this.vId = vId;
        }
        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getCommentCotent() {
            return commentCotent;
        }

        public void setCommentCotent(String commentCotent) {
            this.commentCotent = commentCotent;
        }
        public String getVId() {
            return vId;
        }

        public void setVId(String vId) {
            this.vId = vId;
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

        public String getVoiceId() {
            return voiceId;
        }

        public void setVoiceId(String voiceId) {
            this.voiceId = voiceId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getVoiceCotent() {
            return voiceCotent;
        }

        public void setVoiceCotent(String voiceCotent) {
            this.voiceCotent = voiceCotent;
        }

        public String getCommentRank() {
            return commentRank;
        }

        public void setCommentRank(String commentRank) {
            this.commentRank = commentRank;
        }

        /**
         * The public names say DateTime while the backing field is dateTime_new.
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
        /**
         * floor is a primitive int, so a row whose floor was never set reports 0.
         */
        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }
    }
}
