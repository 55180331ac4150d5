/*
 * Holds a result code and master_list of entries, each with img, avatar, datetime and message
 * strings. Any list or string may be null when not filled. Because code is a primitive int, it
 * reads 0 in that case rather than null.
 */
package com.seltaria.androidapp.bean.monk;

import java.io.Serializable;
import java.util.List;

public class FusionInfo implements Serializable {
    private List<MasterListBean> master_list;
    private int code;

    public List<MasterListBean> getMaster_list() {
        return master_list;
    }

    public int getCode() {
        return code;
    }

    public static class MasterListBean implements Serializable {
        private String img;
        private String avatar;
        private String datetime;
        private String message;

        public String getImg() {
            return img;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getMessage() {
            return message;
        }
    }
}
