/*
 * Holds an int code and one nested record of a single user's id, nick name, real name and avatar,
 * as one object rather than a list.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;

public class PersonalInGroupInfo implements Serializable {
    private int code;
    private ApiListBean api_list;

    public int getCode() {
        return code;
    }

    public ApiListBean getApi_list() {
        return api_list;
    }

    public static class ApiListBean implements Serializable {
        private String userId;
        /**
         * nickName and realName are kept separate, so the caller decides which one to show.
         */
        private String nickName;
        private String realName;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRealName() {
            return realName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
