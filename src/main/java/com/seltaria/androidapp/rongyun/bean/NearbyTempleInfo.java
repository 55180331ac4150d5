/*
 * Holds an int code and a list of nearby temple entries with distance, image, name, id and type,
 * all Strings read through getters.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;
import java.util.List;

public class NearbyTempleInfo implements Serializable {
    private int code;
    private List<NearbyTempleInfo.ApiListBean> api_list;

    public int getCode() {
        return code;
    }

    public List<NearbyTempleInfo.ApiListBean> getApi_list() {
        return api_list;
    }

    public static class ApiListBean implements Serializable {
        /**
         * distance arrives as text; numeric sorting needs parsing, since string order puts "10"
         * before "9".
         */
        private String distance;
        private String img;
        private String name;
        private String templeId;
        private String type;

        public String getDistance() {
            return distance;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getTempleId() {
            return templeId;
        }

        public String getType() {
            return type;
        }
    }
}
