/*
 * Holds an activity-list result: an int status code and UserListBean entries with money, an id, a
 * description, times, an image, a location and a title. All values are read only and kept as text.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class ActivityInfo implements Serializable {
    /**
     * The getter returns this list itself, not a copy.
     */
    private List<UserListBean> user_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        /**
         * money is text, so summing or formatting it needs a parse that handles null or
         * non-numeric input.
         */
        private String money;
        private String activityID;
        private String description;
        private String endtime;
        private String img;
        private String location;
        private String starttime;
        private String title;

        public String getMoney() {
            return money;
        }

        public String getActivityID() {
            return activityID;
        }

        public String getDescription() {
            return description;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getImg() {
            return img;
        }

        public String getLocation() {
            return location;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getTitle() {
            return title;
        }
    }
}
