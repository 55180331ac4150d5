/*
 * Holds a contacts reply: a numeric code plus api_list, which has two lists of contact rows named
 * yes and no. Each Bean row carries the reply's fields as strings. It also has showTitle and
 * title, which have setters and are read by ContactsAdapter to draw section headers.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;
import java.util.List;

public class ContactsContractInfo implements Serializable {
    private ContactsContractInfo.ApiListBean api_list;
    private int code;

    public ContactsContractInfo.ApiListBean getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        /**
         * Neither list has a default value, so each stays null unless it is set during
         * deserialization.
         */
        private List<ContactsContractInfo.ApiListBean.Bean> no;
        private List<ContactsContractInfo.ApiListBean.Bean> yes;

        public List<ContactsContractInfo.ApiListBean.Bean> getNo() {
            return no;
        }

        public List<ContactsContractInfo.ApiListBean.Bean> getYes() {
            return yes;
        }

        public static class Bean implements Serializable {
            private String mobile;
            private String mobileName;
            /**
             * Stored as a string. ContactsAdapter treats only "1" as true, and it does the same
             * with register_status.
             */
            private String is_friend;
            private String realName;
            private String register_status;
            private String userAvatar;
            private String userId;
            /**
             * Defaults to false, so the row's header stays hidden unless setShowTitle(true) is
             * called.
             */
            private boolean showTitle;
            private String title;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMobileName() {
                return mobileName;
            }

            public void setMobileName(String mobileName) {
                this.mobileName = mobileName;
            }

            public String getIs_friend() {
                return is_friend;
            }

            public void setIs_friend(String is_friend) {
                this.is_friend = is_friend;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getRegister_status() {
                return register_status;
            }

            public void setRegister_status(String register_status) {
                this.register_status = register_status;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public boolean isShowTitle() {
                return showTitle;
            }

            public String getTitle() {
                return title;
            }

            public void setShowTitle(boolean showTitle) {
                this.showTitle = showTitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
