/*
 * Holds a code and a list of detail records, each carrying one item's text, schedule, location and
 * counts as Strings, plus two lists of people: those who registered and those who paid. Both
 * person types extend the shared ImageListBean, and each subclass constructor fixes its type to
 * "payment" or "register". Code holding a mixed list of ImageListBean can therefore branch on
 * getType(). Nothing here parses the numeric, coordinate or time strings; callers convert them and
 * must cope with null.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class ExerciseAndVolunteerDetailsInfo implements Serializable {
    /**
     * Reads as 0 until set from outside.
     */
    private int code;
    private List<ExerciseAndVolunteerDetailsInfo.TempleListBean> temple_list;

    public int getCode() {
        return code;
    }

    public List<ExerciseAndVolunteerDetailsInfo.TempleListBean> getTemple_list() {
        return temple_list;
    }

    /**
     * A person shown in the sign-up and donation rows; type tells the two kinds apart.
     */
    public static class ImageListBean implements Serializable {
        /**
         * userType and userId have no setter and no constructor parameter, so they stay null
         * unless filled from outside.
         */
        private String userType;
        /**
         * Set only through the protected constructor.
         */
        private String type;
        private String userId;

        /**
         * Leaves type null, so a bare ImageListBean reports no kind. Only the subclasses get a
         * non-null type this way.
         */
        public ImageListBean() {
        }

        /**
         * Protected, so only subclasses and same-package code can fix the kind. PaymentListBean
         * passes "payment" and RegisterListBean passes "register".
         */
        protected ImageListBean(String type) {
            this.type = type;
        }

        public String getUserType() {
            return userType;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static class TempleListBean implements Serializable {
        private String templeid;
        /**
         * register_count and payment_count are Strings held apart from register_list and
         * payment_list. Nothing here keeps a count in step with its list's size.
         */
        private String register_count;
        private String money;
        /**
         * A plain list of image Strings that may be null. It is returned as stored.
         */
        private List<String> slider;
        private String payment_count;
        private String title;
        private String activityID;
        private String capacity;
        private String endtime;
        private String img;
        private String templeType;
        private String templename;
        private String description;
        private String location;
        private String starttime;
        private String volunteerID;
        /**
         * lat and lng are text, so they must be parsed before any map or distance use, and a null
         * or non-numeric value has to be handled by the caller.
         */
        private String lat;
        private String like;
        private String lng;
        private List<PaymentListBean> payment_list;
        private String regist;
        private List<RegisterListBean> register_list;
        private String views;

        public String getTempleid() {
            return templeid;
        }

        public String getRegister_count() {
            return register_count;
        }

        public String getMoney() {
            return money;
        }

        public List<String> getSlider() {
            return slider;
        }

        public String getPayment_count() {
            return payment_count;
        }

        public String getTitle() {
            return title;
        }

        public String getActivityID() {
            return activityID;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getImg() {
            return img;
        }

        public String getTempleType() {
            return templeType;
        }

        public String getTemplename() {
            return templename;
        }

        public String getDescription() {
            return description;
        }

        public String getLocation() {
            return location;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getVolunteerID() {
            return volunteerID;
        }

        public String getLat() {
            return lat;
        }

        public String getLike() {
            return like;
        }

        public String getLng() {
            return lng;
        }

        public List<PaymentListBean> getPayment_list() {
            return payment_list;
        }

        public String getRegist() {
            return regist;
        }

        public List<RegisterListBean> getRegister_list() {
            return register_list;
        }

        public String getViews() {
            return views;
        }

        /**
         * Nested in TempleListBean yet extends the outer ImageListBean. super("payment") runs
         * before this class's own fields are set up, which does no harm because they have no
         * initializers. Under Java deserialization, constructors of Serializable classes are not
         * run, so type is restored from the stream rather than from this call.
         */
        public static class PaymentListBean extends ImageListBean {
            public PaymentListBean() {
                super("payment");
            }

            private String avatar;
            private String realname;
            private String total;

            public String getAvatar() {
                return avatar;
            }

            public String getRealname() {
                return realname;
            }

            public String getTotal() {
                return total;
            }
        }

        /**
         * Same pattern as PaymentListBean with "register". A stream-restored instance takes its
         * type from the stream.
         */
        public static class RegisterListBean extends ImageListBean {
            public RegisterListBean() {
                super("register");
            }

            private String applicant;
            private String avatar;
            private String registertime;

            public String getApplicant() {
                return applicant;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getRegistertime() {
                return registertime;
            }
        }
    }
}
