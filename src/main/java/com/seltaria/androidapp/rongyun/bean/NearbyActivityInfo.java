/*
 * Holds an int code and a list of nearby activity entries, each carrying id, distance, image,
 * title and type as Strings read through getters only.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;
import java.util.List;

public class NearbyActivityInfo implements Serializable {
    private int code;
    private List<NearbyActivityInfo.ApiListBean> api_list;

    public int getCode() {
        return code;
    }

    public List<NearbyActivityInfo.ApiListBean> getApi_list() {
        return api_list;
    }

    public static class ApiListBean implements Serializable {
        private String activityId;
        /**
         * distance is text, so ordering entries by it needs parsing first; comparing the strings
         * puts "10" before "9".
         */
        private String distance;
        private String img;
        private String title;
        private String type;

        public String getActivityId() {
            return activityId;
        }

        public String getDistance() {
            return distance;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
