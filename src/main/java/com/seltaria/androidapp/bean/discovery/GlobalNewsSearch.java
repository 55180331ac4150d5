/*
 * Holds a code and a list of news entries; each entry keeps views as a String but stampTime as a
 * long, and keeps its pictures as a List<String>.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class GlobalNewsSearch implements Serializable {
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String views;
        /**
         * A list rather than one image, and it may be null or empty, so a caller showing the first
         * picture must check its size first.
         */
        private List<String> img;
        private String newsID;
        /**
         * A primitive long, so a missing value reads as 0 rather than null. The class does not fix
         * the unit.
         */
        private long stampTime;
        private String templeName;
        private String title;

        public String getViews() {
            return views;
        }

        public List<String> getImg() {
            return img;
        }

        public String getNewsID() {
            return newsID;
        }

        public long getStampTime() {
            return stampTime;
        }

        public String getTempleName() {
            return templeName;
        }

        public String getTitle() {
            return title;
        }
    }
}
