/*
 * Holds a result code and temple_list, whose single entry type carries both an activityID and a
 * volunteerID. Alongside those it has type, title, templename, mastername, img, location,
 * starttime and money, all as strings.
 */
package com.seltaria.androidapp.bean.temple;

import java.io.Serializable;
import java.util.List;

public class TempleExerciseOrVolunteer implements Serializable {
    private int code;
    private List<TempleListBean> temple_list;

    public int getCode() {
        return code;
    }

    public List<TempleListBean> getTemple_list() {
        return temple_list;
    }

    public static class TempleListBean implements Serializable {
        /**
         * Telling entries apart means comparing type as text. Nothing here ties its value to which
         * of the two ids is filled.
         */
        private String type;
        private String templename;
        private String activityID;
        private String img;
        private String location;
        private String mastername;
        /**
         * money is a string here, so any sum or numeric format needs parsing first.
         */
        private String money;
        private String starttime;
        private String title;
        private String volunteerID;

        public String getType() {
            return type;
        }

        public String getTemplename() {
            return templename;
        }

        public String getActivityID() {
            return activityID;
        }

        public String getImg() {
            return img;
        }

        public String getLocation() {
            return location;
        }

        public String getMastername() {
            return mastername;
        }

        public String getMoney() {
            return money;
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
