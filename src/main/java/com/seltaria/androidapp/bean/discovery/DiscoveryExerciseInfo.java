/*
 * Holds a code and a list of activity entries. Their fields are a subset of
 * ActivityAndVolunteerInfo.ApiListBean, lacking type, distance, label and volunteerID, so the two
 * types cannot be used in place of each other.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class DiscoveryExerciseInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    /**
     * All fields are strings with no setters; starttime is not parsed as a date and money is not
     * parsed as a number.
     */
    public static class ApiListBean implements Serializable {
        private String activityID;
        private String img;
        private String location;
        private String mastername;
        private String money;
        private String starttime;
        private String templename;
        private String title;

        public String getActivityID() {
            return activityID;
        }

        public String getImg() {
            return img;
        }

        public String getLocation() {
            return location;
        }

        public String getMastername() {
            return mastername;
        }

        public String getMoney() {
            return money;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getTemplename() {
            return templename;
        }

        public String getTitle() {
            return title;
        }
    }
}
