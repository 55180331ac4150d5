/*
 * Holds a single-item result: a status code and one ApiListBean, not a list, with content, thumb
 * and title as read-only text.
 */
package com.seltaria.androidapp.bean.masterPublish.news;

import java.io.Serializable;

public class ImportNewsDetail implements Serializable {
    private int code;
    /**
     * Despite the list-style name, this holds one object; it is null until filled.
     */
    private ApiListBean api_list;

    public int getCode() {
        return code;
    }

    public ApiListBean getApi_list() {
        return api_list;
    }

    public static class ApiListBean implements Serializable {
        private String content;
        private String thumb;
        private String title;

        public String getContent() {
            return content;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }
    }
}
