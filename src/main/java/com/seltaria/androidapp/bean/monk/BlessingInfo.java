/*
 * Holds a result code and temple_list of entries. Each entry has userId, userType, realname,
 * avatar, level, location, content and datetime, plus an optional ResponseBean reply. The nested
 * classes are Serializable too, which serializing the whole graph needs, since any element that
 * isn't makes writing fail with NotSerializableException.
 */
package com.seltaria.androidapp.bean.monk;

import java.io.Serializable;
import java.util.List;

public class BlessingInfo implements Serializable {
    private List<TempleListBean> temple_list;
    private int code;

    public List<TempleListBean> getTemple_list() {
        return temple_list;
    }

    public int getCode() {
        return code;
    }

    public static class TempleListBean implements Serializable {
        private String userType;
        private String userId;
        private String location;
        private String avatar;
        private String content;
        private String datetime;
        private String level;
        private String realname;
        /**
         * Stays null unless a reply was filled in, so check it before calling its getters.
         */
        private ResponseBean response;

        public String getUserType() {
            return userType;
        }

        public String getUserId() {
            return userId;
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

        public String getDatetime() {
            return datetime;
        }

        public String getLevel() {
            return level;
        }

        public String getRealname() {
            return realname;
        }

        public ResponseBean getResponse() {
            return response;
        }

        /**
         * This has the same fields as PersonalBlessInfo.UserListBean.ResponseBean but is a
         * separate type. One can't be passed where the other is expected without copying it field
         * by field.
         */
        public static class ResponseBean implements Serializable {
            private String realName;
            private String replyContent;
            private String replyTime;
            private String masterId;

            public String getRealName() {
                return realName;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public String getReplyTime() {
                return replyTime;
            }

            public String getMasterId() {
                return masterId;
            }
        }
    }
}
