/*
 * Holds one response listing news drafts: a numeric code, a message and a list of ApiListBean
 * entries. Each entry carries a news item's id, title, description, thumbnail, counters and the
 * name, type and location of its temple. All members are plain getters and setters that store and
 * return values as given.
 */
package com.seltaria.androidapp.bean.masterPublish.news;

import java.io.Serializable;
import java.util.List;

public class NewsDraftListInfo implements Serializable {

    /**
     * Primitive int, so it reads 0 when never set, while msg and api_list read null.
     */
    private int code;
    private String msg;
    private List<ApiListBean> api_list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public void setApi_list(List<ApiListBean> api_list) {
        this.api_list = api_list;
    }

    /**
     * Static nested class, so each entry is independent of any NewsDraftListInfo instance.
     */
    public static class ApiListBean {

        private String newsID;
        private String templeId;
        /**
         * Field name starts with a capital D and is reached through getDescription/setDescription.
         */
        private String Description;
        private String thumb;
        private String title;
        /**
         * views, like and pos are strings, so a count such as "15" must be parsed before it can be
         * compared numerically.
         */
        private String views;
        private String like;
        private String pos;
        /**
         * No accessor carries this field's name. It is read and written through getDatetime and
         * setDatetime.
         */
        private String datetime_new;
        private String templeName;
        private String templeType;
        private String province;
        private String city;

        public String getNewsID() {
            return newsID;
        }

        public void setNewsID(String newsID) {
            this.newsID = newsID;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTempleId() {
            return templeId;
        }

        public void setTempleId(String templeId) {
            this.templeId = templeId;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        /**
         * Returns datetime_new, the field behind this accessor, despite the shorter method name.
         */
        public String getDatetime() {
            return datetime_new;
        }

        public void setDatetime(String datetime) {
            this.datetime_new = datetime;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public String getTempleName() {
            return templeName;
        }

        public void setTempleName(String templeName) {
            this.templeName = templeName;
        }

        public String getTempleType() {
            return templeType;
        }

        public void setTempleType(String templeType) {
            this.templeType = templeType;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
