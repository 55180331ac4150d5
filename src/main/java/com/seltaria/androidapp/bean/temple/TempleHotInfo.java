/*
 * Holds a result code and temple_list of TempleListEntity entries with templeid, templeType, name,
 * province, city, homeimg, website and favourite, all as strings.
 */
package com.seltaria.androidapp.bean.temple;

import java.io.Serializable;
import java.util.List;

public class TempleHotInfo implements Serializable {
    private List<TempleListEntity> temple_list;
    private int code;

    public List<TempleListEntity> getTemple_list() {
        return temple_list;
    }

    public int getCode() {
        return code;
    }

    /**
     * This has the same fields as bean.mine.TempleBaseInfo.UserListBean, but it is a separate type
     * that gives a getter for favourite instead of a setter. Moving data between the two means
     * copying it field by field.
     */
    public static class TempleListEntity implements Serializable {
        private String templeid;
        private String templeType;
        private String city;
        private String favourite;
        private String homeimg;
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

        public String getFavourite() {
            return favourite;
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
