/*
 * Holds a code and a list of volunteer entries, each with image, location, master name, temple
 * name, title and id as Strings plus a start time kept as a long.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class VolunteerInfo implements Serializable {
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
        private String location;
        private String mastername;
        /**
         * A primitive long, so a missing value reads as 0. ExerciseAndVolunteerDetailsInfo keeps
         * its start time as the String starttime instead.
         */
        private long starttime_new;
        private String templename;
        private String title;
        private String volunteerID;

        public String getImg() {
            return img;
        }

        public String getLocation() {
            return location;
        }

        public String getMastername() {
            return mastername;
        }

        public long getStarttime_new() {
            return starttime_new;
        }

        public String getTemplename() {
            return templename;
        }

        public String getTitle() {
            return title;
        }

        public String getVolunteerID() {
            return volunteerID;
        }
    }
}
