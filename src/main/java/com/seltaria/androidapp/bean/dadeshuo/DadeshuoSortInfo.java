/*
 * Holds a code and a ranked list of masters, each with temple and master ids, counts and names as
 * strings. position is the one writable field, an int with a setter that stays 0 until a caller
 * assigns it after parsing.
 */
package com.seltaria.androidapp.bean.dadeshuo;

import java.io.Serializable;
import java.util.List;

public class DadeshuoSortInfo implements Serializable {
    private List<DadeshuoSortInfo.DadeshuoListBean> dadeshuo_list;
    private int code;

    public List<DadeshuoSortInfo.DadeshuoListBean> getDadeshuo_list() {
        return dadeshuo_list;
    }

    public int getCode() {
        return code;
    }

    public static class DadeshuoListBean implements Serializable {
        private String templeId;
        private String masterId;
        private String answer_num;
        private String avatar;
        private String level;
        private String likes;
        private String masterName;
        /**
         * Read back exactly as set, with no range check, so negative values are kept.
         */
        private int position;
        /**
         * suixi, likes, answer_num and level are all strings; parse them before arithmetic.
         */
        private String suixi;
        private String templeName;

        public String getMasterId() {
            return masterId;
        }

        public String getAnswer_num() {
            return answer_num;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public String getLikes() {
            return likes;
        }

        public String getMasterName() {
            return masterName;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getSuixi() {
            return suixi;
        }

        public String getTempleName() {
            return templeName;
        }

        public String getTempleId() {
            return templeId;
        }
    }
}
