/*
 * Holds a code and a list of people records in one flat type that carries both registration fields
 * (applicant, registertime) and payment fields (realname, total) alongside avatar, userType and
 * userId.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class SignAndPayInfo implements Serializable {
    private int code;
    private List<TempleListBean> temple_list;

    public int getCode() {
        return code;
    }

    public List<TempleListBean> getTemple_list() {
        return temple_list;
    }

    /**
     * Unlike ImageListBean in ExerciseAndVolunteerDetailsInfo, this type has no type field, and
     * any field not set stays null. total is a String that callers parse.
     */
    public static class TempleListBean implements Serializable {
        private String avatar;
        private String userType;
        private String applicant;
        private String realname;
        private String registertime;
        private String total;
        private String userId;

        public String getAvatar() {
            return avatar;
        }

        public String getUserType() {
            return userType;
        }

        public String getApplicant() {
            return applicant;
        }

        public String getRealname() {
            return realname;
        }

        public String getRegistertime() {
            return registertime;
        }

        public String getTotal() {
            return total;
        }

        public String getUserId() {
            return userId;
        }
    }
}
