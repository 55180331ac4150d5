/*
 * Carries a news-list result made of an int status code, news and view counts as text, and a list
 * of NewsListBean entries. The two counts are the only fields with setters. The rest are only
 * read, so they get their values from outside through reflection or deserialization.
 */
package com.seltaria.androidapp.bean.masterPublish;

import java.io.Serializable;
import java.util.List;

public class MyNewsListInfo implements Serializable {
    private int code;
    /**
     * Counts are Strings, so a caller doing arithmetic must parse them and handle null or
     * non-numeric text itself.
     */
    private String news_count;
    private List<NewsListBean> news_list;
    private String views_count;

    public int getCode() {
        return code;
    }

    public String getNews_count() {
        return news_count;
    }

    public void setNews_count(String news_count) {
        this.news_count = news_count;
    }

    public List<NewsListBean> getNews_list() {
        return news_list;
    }

    public String getViews_count() {
        return views_count;
    }

    public void setViews_count(String views_count) {
        this.views_count = views_count;
    }

    /**
     * Each entry holds only text fields with getters, including a link in news_url, and no field
     * is parsed or checked here.
     */
    public static class NewsListBean implements Serializable {
        private String newsID;
        private String thumb;
        private String title;
        private String views;
        private String catID;
        private String datetime;
        private String description;
        private String news_url;
        private String templeName;

        public String getNewsID() {
            return newsID;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getViews() {
            return views;
        }

        public String getCatID() {
            return catID;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getDescription() {
            return description;
        }

        public String getNews_url() {
            return news_url;
        }

        public String getTempleName() {
            return templeName;
        }
    }
}
