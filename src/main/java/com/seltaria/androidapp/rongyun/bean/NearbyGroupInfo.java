/*
 * Holds an int code and a list of nearby groups, each reduced to id, image and name.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;
import java.util.List;

public class NearbyGroupInfo implements Serializable {
    private int code;
    private List<NearbyGroupInfo.ApiListBean> api_list;

    public int getCode() {
        return code;
    }

    public List<NearbyGroupInfo.ApiListBean> getApi_list() {
        return api_list;
    }

    /**
     * Entries are Serializable too, so the whole list can go through Java serialization when the
     * list implementation itself is serializable.
     */
    public static class ApiListBean implements Serializable {
        private String groupId;
        private String groupImg;
        private String groupName;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupImg() {
            return groupImg;
        }

        public String getGroupName() {
            return groupName;
        }
    }
}
