/*
 * Holds an answer result: an int status code and a list of QuestionDetailBean entries, each with
 * content, answerid, datetime and is_edit as read-only text.
 */
package com.seltaria.androidapp.bean.masterPublish.dadeshuo;

import java.io.Serializable;
import java.util.List;

public class DadeshuoAlreadyAnswerInfo implements Serializable {
    private int code;
    private List<QuestionDetailBean> question_detail;

    public int getCode() {
        return code;
    }

    public List<QuestionDetailBean> getQuestion_detail() {
        return question_detail;
    }

    public static class QuestionDetailBean implements Serializable {
        private String content;
        private String answerid;
        private String datetime;
        /**
         * is_edit is a String, not a boolean, so callers compare its text; null means it was never
         * filled.
         */
        private String is_edit;

        public String getContent() {
            return content;
        }

        public String getAnswerid() {
            return answerid;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getIs_edit() {
            return is_edit;
        }
    }
}
