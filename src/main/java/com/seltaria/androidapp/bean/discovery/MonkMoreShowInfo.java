/*
 * Holds a code and a list of master entries, each with id, name, avatar, level, temple and voice
 * id as Strings plus a play flag. play is the only field a caller can change here, through
 * setPlay; it starts false.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class MonkMoreShowInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String masterid;
        private String avatar;
        private String level;
        private String realname;
        private String templeName;
        private String templeid;
        private String voiceId;
        /**
         * A plain boolean with no getter in this class. Because it is not transient, it is written
         * out with the rest when serialized.
         */
        private boolean play;

        public String getMasterid() {
            return masterid;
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

        public String getTempleName() {
            return templeName;
        }

        public String getTempleid() {
            return templeid;
        }

        public String getVoiceId() {
            return voiceId;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }
    }
}
