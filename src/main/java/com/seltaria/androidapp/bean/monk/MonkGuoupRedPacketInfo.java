/*
 * Holds api_list of groups, each with groupId, groupName and is_members as strings. Unlike most
 * classes beside it, there is no code field.
 */
package com.seltaria.androidapp.bean.monk;

import java.io.Serializable;
import java.util.List;

public class MonkGuoupRedPacketInfo implements Serializable {
    private List<ApiListBean> api_list;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public static class ApiListBean implements Serializable {
        private String groupId;
        private String groupName;
        /**
         * Membership is kept as text, so checks on it compare strings.
         */
        private String is_members;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getIs_members() {
            return is_members;
        }
    }
}
