/*
 * Holds a code and a list of temple entries, each with id, type, name, province, city, home image
 * and website as Strings that stay null until set from outside.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class TempleMoreSearchInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String templeid;
        private String templeType;
        private String city;
        private String homeimg;
        /**
         * Held as name, whereas DiscoverySearchResult.TempleListBean uses templeName. Code moving
         * data between the two types must map fields one by one.
         */
        private String name;
        private String province;
        private String website;

        public String getTempleid() {
            return templeid;
        }

        public String getTempleType() {
            return templeType;
        }

        public String getCity() {
            return city;
        }

        public String getHomeimg() {
            return homeimg;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getWebsite() {
            return website;
        }
    }
}
