/*
 * Holds a result code and temple_list of news entries. Each entry has newsID, title, thumb, views,
 * templeName and templeType as strings, and stampTime as a long.
 */
package com.seltaria.androidapp.bean.temple;

import java.io.Serializable;
import java.util.List;

public class TempleNewsInfo implements Serializable {
    private List<TempleListBean> temple_list;
    private int code;

    public List<TempleListBean> getTemple_list() {
        return temple_list;
    }

    public int getCode() {
        return code;
    }

    public static class TempleListBean implements Serializable {
        private String views;
        private String newsID;
        /**
         * This is the only numeric time among these classes, so it can be compared or sorted
         * directly. It defaults to 0 when absent, and that must be told apart from a real value
         * before formatting.
         */
        private long stampTime;
        private String templeName;
        private String templeType;
        private String thumb;
        private String title;

        public String getViews() {
            return views;
        }

        public String getNewsID() {
            return newsID;
        }

        public long getStampTime() {
            return stampTime;
        }

        public String getTempleName() {
            return templeName;
        }

        public String getTempleType() {
            return templeType;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }
    }
}
