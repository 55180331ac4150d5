/*
 * Holds a reward-list result: a status code, start time, end time and location as text, plus a
 * list of ApiListBean entries. Each entry has total, avatar, dateTime, level and useName, all as
 * read-only Strings.
 */
package com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer;

import java.io.Serializable;
import java.util.List;

public class ActivityorVolunteerRewardListInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;
    private String endTime;
    private String location;
    private String startTime;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLocation() {
        return location;
    }

    public String getStartTime() {
        return startTime;
    }

    public static class ApiListBean implements Serializable {
        /**
         * total is text, so summing or sorting entries by it needs a parse; null or non-numeric
         * values are not handled here.
         */
        private String total;
        private String avatar;
        private String dateTime;
        private String level;
        private String useName;

        public String getTotal() {
            return total;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getLevel() {
            return level;
        }

        public String getUseName() {
            return useName;
        }
    }
}
