/*
 * Holds an apply-list result: a status code, plus capacity, times, location and registration count
 * as text, and a list of ApiListBean entries. Each entry has a time, a phone number and a user
 * name. Every field is read only and stays null or 0 unless filled from outside.
 */
package com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer;

import java.io.Serializable;
import java.util.List;

public class ActivityorVolunteerApplyListInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;
    private String capacity;
    private String endTime;
    private String location;
    private String registerNum;
    private String startTime;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLocation() {
        return location;
    }

    public String getRegisterNum() {
        return registerNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public static class ApiListBean implements Serializable {
        private String dateTime;
        /**
         * Callers reach this value only through getPohoneNumber, which uses the field's spelling
         * as it stands.
         */
        private String pohoneNumber;
        private String userName;

        public String getDateTime() {
            return dateTime;
        }

        public String getPohoneNumber() {
            return pohoneNumber;
        }

        public String getUserName() {
            return userName;
        }
    }
}
