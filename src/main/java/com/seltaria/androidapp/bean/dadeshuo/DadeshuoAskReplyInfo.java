/*
 * Holds one question in dadeshuo_question and its answers in dadeshuo_answer, each answer carrying
 * its own list of comments. DadeshuoAnswerBean implements DadeshuoReplyType, as does
 * DadeshuoRelatedInfo.ApiListBean. Both kinds can therefore sit in a single
 * List<DadeshuoReplyType>, and a consumer can branch on getDadeshuoType instead of testing
 * classes.
 */
package com.seltaria.androidapp.bean.dadeshuo;

import java.io.Serializable;
import java.util.List;

public class DadeshuoAskReplyInfo implements Serializable {
    private int code;
    /**
     * A single object, not a list; null when the response has no question.
     */
    private DadeshuoQuestionBean dadeshuo_question;
    private List<DadeshuoAnswerBean> dadeshuo_answer;

    public int getCode() {
        return code;
    }

    public DadeshuoQuestionBean getDadeshuo_question() {
        return dadeshuo_question;
    }

    public List<DadeshuoAnswerBean> getDadeshuo_answer() {
        return dadeshuo_answer;
    }

    /**
     * An answer row; likes is a count kept as a string, so parse it before incrementing or
     * comparing.
     */
    public static class DadeshuoAnswerBean implements DadeshuoReplyType, Serializable {
        private String realname;
        private String masterid;
        private List<DadeshuoAskReplyInfo.DadeshuoAnswerBean.AnswerCommentBean> answer_comment;
        private String answerid;
        private String avatar;
        private String content;
        private String datetime;
        private String likes;
        private String templeid;
        /**
         * Has no setter, so it stays false unless the response itself carries noEnabled.
         */
        private boolean noEnabled;

        public String getRealname() {
            return realname;
        }

        public String getMasterid() {
            return masterid;
        }

        public List<DadeshuoAskReplyInfo.DadeshuoAnswerBean.AnswerCommentBean> getAnswer_comment() {
            return answer_comment;
        }

        public String getAnswerid() {
            return answerid;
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

        public String getLikes() {
            return likes;
        }

        public String getTempleid() {
            return templeid;
        }

        public boolean isNoEnabled() {
            return noEnabled;
        }

        @Override
        public int getDadeshuoType() {
            // Constant regardless of content, so every answer, even one with empty content, is
            // classed as an answer row.
            return 0;
        }

        /**
         * A comment under an answer. Unlike the answer's own fields, every field here has a
         * setter, so a caller can build one with new AnswerCommentBean() and the setters without
         * any response.
         */
        public static class AnswerCommentBean implements Serializable {
            private String realname;
            /**
             * A string flag; the setter accepts any text, including null.
             */
            private String anonymous;
            private String content;
            private String datetime;
            private String userid;

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getAnonymous() {
                return anonymous;
            }

            public void setAnonymous(String anonymous) {
                this.anonymous = anonymous;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }
        }
    }

    /**
     * A row of the answer page: 0 an answer, 1 a related question, 2 an advertisement.
     */
    public interface DadeshuoReplyType {
        /**
         * Implementors return a fixed or derived code; a new row kind needs a new value that every
         * caller branching on this method must handle.
         */
        int getDadeshuoType();
    }

    /**
     * The asked question; userType and anonymous are separate string keys, both returned as
     * stored.
     */
    public static class DadeshuoQuestionBean implements Serializable {
        private String userid;
        private String anonymous;
        private String userType;
        private String avatar;
        private String content;
        private String datetime;
        private String realname;
        private String views;

        public String getUserid() {
            return userid;
        }

        public String getAnonymous() {
            return anonymous;
        }

        public String getUserType() {
            return userType;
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

        public String getViews() {
            return views;
        }
    }
}
