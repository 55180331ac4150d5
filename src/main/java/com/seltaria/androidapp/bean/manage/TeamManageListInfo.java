/*
 * Holds a code and a list of team entries, each with one master's id, role, mark, name and avatar
 * plus closed and visible values that callers may change.
 */
package com.seltaria.androidapp.bean.manage;

import java.io.Serializable;
import java.util.List;

public class TeamManageListInfo implements Serializable {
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
        private String masterRole;
        private String masterMark;
        private String masterName;
        private String masterAvatar;
        /**
         * closed and visible are the only fields with setters, so a caller can change them in
         * place, and the change is seen wherever the same entry is held. Both are Strings, not
         * booleans.
         */
        private String closed;
        private String visible;

        public String getMasterId() {
            return masterId;
        }

        public String getMasterRole() {
            return masterRole;
        }

        public String getMasterMark() {
            return masterMark;
        }

        public String getMasterName() {
            return masterName;
        }

        public String getMasterAvatar() {
            return masterAvatar;
        }

        public String getClosed() {
            return closed;
        }

        public void setClosed(String closed) {
            this.closed = closed;
        }

        public String getVisible() {
            return visible;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }
    }
}
