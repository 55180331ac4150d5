/*
 * Holds a code and a list of dadeshuo question rows. Each row carries its text, author, time and
 * counts as strings, plus avatar_array, a list of image strings. The list and each row are
 * returned as stored and are null when absent.
 */
package com.seltaria.androidapp.bean.dadeshuo;

import java.io.Serializable;
import java.util.List;

public class DadeshuoAskInfo implements Serializable {
    private int code;
    private List<DadeshuoListBean> dadeshuo_list;

    public int getCode() {
        return code;
    }

    public List<DadeshuoListBean> getDadeshuo_list() {
        return dadeshuo_list;
    }

    /**
     * answernum and views are strings; parse them before arithmetic and treat null as missing.
     */
    public static class DadeshuoListBean implements Serializable {
        /**
         * anonymous is text, not a boolean, so callers decide how to read it.
         */
        private String anonymous;
        private String type;
        private String answernum;
        private String avatar;
        /**
         * Unlike avatar, this is a list; it may be null or empty regardless of whether avatar is
         * set.
         */
        private List<String> avatar_array;
        private String content;
        private String datetime;
        private String img;
        private String questionid;
        private String realname;
        private String url;
        private String userid;
        private String views;

        public String getAnonymous() {
            return anonymous;
        }

        public String getType() {
            return type;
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

        public String getImg() {
            return img;
        }

        public String getQuestionid() {
            return questionid;
        }

        public String getRealname() {
            return realname;
        }

        public String getUrl() {
            return url;
        }

        public String getUserid() {
            return userid;
        }

        public String getViews() {
            return views;
        }
    }
}
