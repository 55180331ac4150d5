/*
 * Holds a result code and a list of volunteer entries, each with volunteerID, title, description,
 * img, location and a starttime/endtime pair, all as strings.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class VolunteerInfo implements Serializable {
    private List<UserListBean> user_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        private String description;
        /**
         * starttime and endtime are unparsed strings, so comparing them needs parsing first.
         * Nothing here checks that the end comes after the start.
         */
        private String endtime;
        private String img;
        private String location;
        private String starttime;
        private String title;
        private String volunteerID;

        public String getDescription() {
            return description;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getImg() {
            return img;
        }

        public String getLocation() {
            return location;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getTitle() {
            return title;
        }

        public String getVolunteerID() {
            return volunteerID;
        }
    }
}
