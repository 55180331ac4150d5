/*
 * Holds a question-list result: a status code, two totals as text and a list of QuestionBean
 * entries. No field has a setter, so values reach it from outside by reflection or
 * deserialization.
 */
package com.seltaria.androidapp.bean.masterPublish.dadeshuo;

import java.io.Serializable;
import java.util.List;

public class DadeshuoListInfo implements Serializable {
    /**
     * Qualified with the outer class name, but it is the same QuestionBean declared below; null
     * until filled.
     */
    private List<DadeshuoListInfo.QuestionBean> question;
    private int code;
    private String reply_question_num;
    private String total_num;

    public List<DadeshuoListInfo.QuestionBean> getQuestion() {
        return question;
    }

    public int getCode() {
        return code;
    }

    public String getReply_question_num() {
        return reply_question_num;
    }

    public String getTotal_num() {
        return total_num;
    }

    public static class QuestionBean implements Serializable {
        private String userId;
        private String content;
        /**
         * anonymous and is_answer are flags kept as text, so any check against them compares
         * strings and must allow for null.
         */
        private String anonymous;
        private String type;
        private String questionId;
        private String avatar;
        private String datetime_new;
        private String is_answer;
        private String realname;

        public String getUserId() {
            return userId;
        }

        public String getContent() {
            return content;
        }

        public String getAnonymous() {
            return anonymous;
        }

        public String getType() {
            return type;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDatetime_new() {
            return datetime_new;
        }

        public String getIs_answer() {
            return is_answer;
        }

        public String getRealname() {
            return realname;
        }
    }
}
