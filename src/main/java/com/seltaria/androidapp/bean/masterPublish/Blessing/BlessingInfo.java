/*
 * Holds a code, a result String and a list of entries, each with the writer's name, avatar, level,
 * location, temple, time, content and donation content. An entry may carry a nested ResponseBean
 * with a master's name, avatar and reply. That reference stays null when absent, so callers must
 * check it before reading the reply. Every value except code is a String.
 */
package com.seltaria.androidapp.bean.masterPublish.Blessing;

import java.io.Serializable;
import java.util.List;

public class BlessingInfo implements Serializable {
    private List<BlessingInfo.TempleListBean> temple_list;
    /**
     * code and result are separate fields. The class ties no code value to any result text.
     */
    private int code;
    private String result;

    public List<BlessingInfo.TempleListBean> getTemple_list() {
        return temple_list;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public static class TempleListBean implements Serializable {
        private String realname;
        private String donationcontent;
        private String location;
        private String avatar;
        private String content;
        private String id;
        private String datetime;
        private String level;
        private String templeName;
        private String templeid;
        private String userType;
        /**
         * A single object, not a list, so an entry holds at most one reply.
         */
        private ResponseBean response;

        public String getRealname() {
            return realname;
        }

        public String getDonationcontent() {
            return donationcontent;
        }

        public String getLocation() {
            return location;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getLevel() {
            return level;
        }

        public String getTempleName() {
            return templeName;
        }

        public String getTempleid() {
            return templeid;
        }

        public String getUserType() {
            return userType;
        }

        public ResponseBean getResponse() {
            return response;
        }

        /**
         * Serializable like its enclosing types. Java serialization requires this because the
         * object is reachable from every entry that has a reply.
         */
        public static class ResponseBean implements Serializable {
            private String realName;
            private String masterAvatar;
            private String replyContent;

            public String getRealName() {
                return realName;
            }

            public String getMasterAvatar() {
                return masterAvatar;
            }

            public String getReplyContent() {
                return replyContent;
            }
        }
    }
}
