/*
 * Holds a result code and api_list of search results. Each result has templeId, templeName,
 * englishName, abborName, address, province, city, verified_status and a lat/lng pair, all as
 * strings.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class TempleRegisterSearchInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String templeName;
        private String address;
        private String abborName;
        private String city;
        private String province;
        private String templeId;
        /**
         * This is kept as a string, so any check on it compares text.
         */
        private String verified_status;
        private String englishName;
        /**
         * lat and lng are coordinate strings and must be parsed before any map or distance use.
         * Double.parseDouble throws NullPointerException on null and NumberFormatException on an
         * empty or malformed string.
         */
        private String lat;
        private String lng;

        public String getTempleName() {
            return templeName;
        }

        public String getAddress() {
            return address;
        }

        public String getAbborName() {
            return abborName;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }

        public String getTempleId() {
            return templeId;
        }

        public String getVerified_status() {
            return verified_status;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
