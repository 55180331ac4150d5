/*
 * Holds a code and a list of master entries, each with ids, name, avatar, level, temple name, url
 * and voice id as Strings that stay null until set from outside.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class MonkShowInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String masterId;
        private String avatar;
        private String level;
        private String realname;
        private String templeId;
        private String templeName;
        private String url;
        private String voiceId;

        public String getMasterId() {
            return masterId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public String getRealname() {
            return realname;
        }

        public String getTempleId() {
            return templeId;
        }

        public String getTempleName() {
            return templeName;
        }

        public String getUrl() {
            return url;
        }

        public String getVoiceId() {
            return voiceId;
        }
    }
}
