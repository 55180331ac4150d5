/*
 * Holds a result code and master_list of questions with their answers. Each question carries
 * poster details, content, dateTime, questionId, userType and an anonymous marker, plus a nested
 * answer_list of AnswerListBean. Reading a full thread means looping over getMaster_list and,
 * inside that, over each getAnswer_list. Either list may be null when not filled, so both loops
 * need a null check.
 */
package com.seltaria.androidapp.bean.monk;

import java.io.Serializable;
import java.util.List;

public class QuestionsAndAnswersInfo implements Serializable {
    private List<MasterListBean> master_list;
    private int code;

    public List<MasterListBean> getMaster_list() {
        return master_list;
    }

    public int getCode() {
        return code;
    }

    public static class MasterListBean implements Serializable {
        /**
         * anonymous is a string, so testing it compares text.
         */
        private String anonymous;
        /**
         * The fully qualified name refers to the same type as the bare AnswerListBean declared
         * inside this class.
         */
        private List<QuestionsAndAnswersInfo.MasterListBean.AnswerListBean> answer_list;
        private String avatar;
        private String content;
        private String dateTime;
        private String level;
        private String questionId;
        private String realName;
        private String userType;

        public String getAnonymous() {
            return anonymous;
        }

        public List<QuestionsAndAnswersInfo.MasterListBean.AnswerListBean> getAnswer_list() {
            return answer_list;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getLevel() {
            return level;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserType() {
            return userType;
        }

        /**
         * Each answer carries its own answerId, content and the poster's realName, avatar and
         * level. It has no time and no id of its question, so the enclosing MasterListBean is its
         * only link to that question.
         */
        public static class AnswerListBean implements Serializable {
            private String answerId;
            private String avatar;
            private String content;
            private String level;
            private String realName;

            public String getAnswerId() {
                return answerId;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getLevel() {
                return level;
            }

            public String getRealName() {
                return realName;
            }
        }
    }
}
