/*
 * Holds a result code and a list of temples, each with templeid, templeType, name, province, city,
 * homeimg and website as strings. favourite is the only field with a setter, so it is the one
 * value that can be changed after the object is filled.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class TempleBaseInfo implements Serializable {
    private List<UserListBean> user_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        private String templeid;
        private String templeType;
        private String city;
        private String homeimg;
        private String name;
        private String province;
        private String website;
        private String favourite;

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

        /**
         * Overwrites the value in place. List entries are object references, so every holder of
         * this entry sees the change.
         */
        public void setFavourite(String favourite) {
            this.favourite = favourite;
        }
    }
}
