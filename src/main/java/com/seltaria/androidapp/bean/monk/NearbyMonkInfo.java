/*
 * Holds a result code and master_list of entries with masterid, name, realname, avatar, intro,
 * level and favourite as strings. There are no setters, so once filled an entry is read-only
 * through this class.
 */
package com.seltaria.androidapp.bean.monk;

import java.io.Serializable;
import java.util.List;

public class NearbyMonkInfo implements Serializable {
    private List<MasterListBean> master_list;
    private int code;

    public List<MasterListBean> getMaster_list() {
        return master_list;
    }

    public int getCode() {
        return code;
    }

    public static class MasterListBean implements Serializable {
        /**
         * This can only be read here, unlike the favourite in bean.mine.TempleBaseInfo, which has
         * a setter. A change of state can't be recorded on this object.
         */
        private String favourite;
        private String avatar;
        private String intro;
        private String level;
        private String masterid;
        private String name;
        private String realname;

        public String getFavourite() {
            return favourite;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntro() {
            return intro;
        }

        public String getLevel() {
            return level;
        }

        public String getMasterid() {
            return masterid;
        }

        public String getName() {
            return name;
        }

        public String getRealname() {
            return realname;
        }
    }
}
