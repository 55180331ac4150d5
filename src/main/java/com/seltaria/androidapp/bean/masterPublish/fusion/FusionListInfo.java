/*
 * Holds a list result: a status code and ApiListBean entries carrying text for an image, a voice
 * url, a year, a message, place names and coordinates. Each entry also has two booleans, imageShow
 * and yearShow, which are the only fields here with setters. They can therefore change after the
 * entry is filled, while the text fields stay as they arrived.
 */
package com.seltaria.androidapp.bean.masterPublish.fusion;

import java.io.Serializable;
import java.util.List;

public class FusionListInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String img;
        private String voiceurl;
        private String year;
        private String message;
        private String address;
        private String city;
        private String datetime;
        /**
         * Latitude and longitude are text and need parsing before any numeric use.
         */
        private String lat;
        private String lng;
        private String province;
        private String source;
        private String timelineId;
        /**
         * Both flags stay false until a setter changes them; nothing in this class derives them
         * from year or img.
         */
        private boolean imageShow;
        private boolean yearShow;

        public String getImg() {
            return img;
        }

        public String getVoiceurl() {
            return voiceurl;
        }

        public String getYear() {
            return year;
        }

        public String getMessage() {
            return message;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getProvince() {
            return province;
        }

        public String getSource() {
            return source;
        }

        public String getTimelineId() {
            return timelineId;
        }

        public boolean isImageShow() {
            return imageShow;
        }

        public void setImageShow(boolean imageShow) {
            this.imageShow = imageShow;
        }

        public boolean isYearShow() {
            return yearShow;
        }

        public void setYearShow(boolean yearShow) {
            this.yearShow = yearShow;
        }
    }
}
