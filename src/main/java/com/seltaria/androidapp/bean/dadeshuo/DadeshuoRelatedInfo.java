/*
 * Holds a code and a list of related entries that also act as rows on the answer page through
 * DadeshuoReplyType. Each entry works out its own row kind from question_id and img.
 */
package com.seltaria.androidapp.bean.dadeshuo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class DadeshuoRelatedInfo implements Serializable {
    private int code;
    private List<ApiListBean> api_list;

    public int getCode() {
        return code;
    }

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public static class ApiListBean implements DadeshuoAskReplyInfo.DadeshuoReplyType, Serializable {
        /**
         * answers and views are counts kept as strings.
         */
        private String answers;
        private String content;
        private String img;
        private String question_id;
        private String url;
        private String views;
        /**
         * Has no setter, so it reads false unless the response supplies showTitle.
         */
        private boolean showTitle;

        public String getAnswers() {
            return answers;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getUrl() {
            return url;
        }

        public String getViews() {
            return views;
        }

        public boolean isShowTitle() {
            return showTitle;
        }

        /**
         * An entry without a question but with an image is an advertisement (2), else a related
         * question (1).
         */
        @Override
        public int getDadeshuoType() {
            // Trace: question_id null with img "a.png" gives 2; question_id "15" with img "a.png"
            // gives 1; both null or empty gives 1, since TextUtils.isEmpty treats null and ""
            // alike.
            return TextUtils.isEmpty(question_id) && !TextUtils.isEmpty(img) ? 2 : 1;
        }
    }
}
