/*
 * Holds a result code and master_list of MasterListEntity entries, each with masterid, realname,
 * name, intro, avatar and level as strings. NearbyMonkInfo.MasterListBean has these same fields
 * plus favourite. The two types are unrelated, though, so one can't stand in for the other.
 */
package com.seltaria.androidapp.bean.monk;

import java.io.Serializable;
import java.util.List;

public class MonksBaseInfo implements Serializable {
    private List<MasterListEntity> master_list;
    private int code;

    public List<MasterListEntity> getMaster_list() {
        return master_list;
    }

    public int getCode() {
        return code;
    }

    public static class MasterListEntity implements Serializable {
        private String masterid;
        private String avatar;
        private String realname;
        private String name;
        private String intro;
        private String level;

        public String getMasterid() {
            return masterid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRealname() {
            return realname;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getLevel() {
            return level;
        }
    }
}
