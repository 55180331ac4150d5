/*
 * Holds a code and a list of gift entries, each tying a gift to a temple through templeId and
 * templeName and carrying a description, image and ratio, all as Strings. Nothing here assigns the
 * fields, so they stay null, and code stays 0, until filled from outside.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class GlobalKarmarInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String description;
        private String giftId;
        private String giftName;
        private String img;
        /**
         * Stored as text, so callers must parse it and handle a null or non-numeric value
         * themselves.
         */
        private String ratio;
        private String templeId;
        private String templeName;

        public String getDescription() {
            return description;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getImg() {
            return img;
        }

        public String getRatio() {
            return ratio;
        }

        public String getTempleId() {
            return templeId;
        }

        public String getTempleName() {
            return templeName;
        }
    }
}
