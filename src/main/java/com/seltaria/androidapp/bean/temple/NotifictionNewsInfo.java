/*
 * Holds a result code and a single temple_list entry. That entry carries templeId, templeName,
 * templeType, favourite, title, description, content, thumb, a hasDonation marker and a
 * musicID/musicName pair.
 */
package com.seltaria.androidapp.bean.temple;

import java.io.Serializable;

public class NotifictionNewsInfo implements Serializable {
    private int code;
    /**
     * Despite its name, this is one object and not a List. It is null when not filled.
     */
    private TempleListBean temple_list;

    public int getCode() {
        return code;
    }

    public TempleListBean getTemple_list() {
        return temple_list;
    }

    public static class TempleListBean implements Serializable {
        private String description;
        private String favourite;
        /**
         * hasDonation and favourite are strings, so these flags are tested by comparing text.
         */
        private String hasDonation;
        private String templeId;
        private String templeName;
        private String templeType;
        private String thumb;
        private String title;
        private String content;
        /**
         * Either musicID or musicName may be null independently of the other, so check both before
         * using them together.
         */
        private String musicID;
        private String musicName;

        public String getDescription() {
            return description;
        }

        public String getFavourite() {
            return favourite;
        }

        public String getHasDonation() {
            return hasDonation;
        }

        public String getTempleId() {
            return templeId;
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

        public String getContent() {
            return content;
        }

        public String getMusicID() {
            return musicID;
        }

        public String getMusicName() {
            return musicName;
        }
    }
}
