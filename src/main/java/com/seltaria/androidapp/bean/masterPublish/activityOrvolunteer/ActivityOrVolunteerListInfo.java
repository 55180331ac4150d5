/*
 * Holds a list result of activity or volunteer items: a status code, count and register_count as
 * text, and a list of ApiListBean entries. Each entry carries its own slider of SliderBean images,
 * so the data forms three levels: the outer result, its entries, then the slider images. All three
 * levels are Serializable so the whole tree can be written with the outer object. Only the two
 * counts have setters, and everything else is read only.
 */
package com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer;

import java.io.Serializable;
import java.util.List;

public class ActivityOrVolunteerListInfo implements Serializable {
    private String count;
    private String register_count;
    /**
     * Null until filled; the getter hands back this same list, so any change the caller makes
     * alters this object.
     */
    private List<ApiListBean> api_list;
    private int code;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRegister_count() {
        return register_count;
    }

    public void setRegister_count(String register_count) {
        this.register_count = register_count;
    }

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String aid;
        private String img;
        private String title;
        /**
         * Coordinates are kept as Strings, so using them as numbers needs a parse that copes with
         * null or empty text.
         */
        private String lat;
        private String lng;
        /**
         * Start, end and registration times are all plain text, so any comparison or ordering
         * between them must parse them first.
         */
        private String starttime;
        private String catid;
        private String content;
        private String detail;
        private String endtime;
        private String location;
        private String masterName;
        private String people_number;
        private String register_endtime;
        private String register_starttime;
        /**
         * The fully qualified nested type names the same SliderBean declared at the bottom of this
         * class.
         */
        private List<ActivityOrVolunteerListInfo.ApiListBean.SliderBean> slider;
        private String source;
        private String activityCost;
        private String give_total_num;
        private String register_num;

        public String getAid() {
            return aid;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getCatid() {
            return catid;
        }

        public String getContent() {
            return content;
        }

        public String getDetail() {
            return detail;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getLocation() {
            return location;
        }

        public String getMasterName() {
            return masterName;
        }

        public String getPeople_number() {
            return people_number;
        }

        public String getRegister_endtime() {
            return register_endtime;
        }

        public String getRegister_starttime() {
            return register_starttime;
        }

        public List<ActivityOrVolunteerListInfo.ApiListBean.SliderBean> getSlider() {
            return slider;
        }

        public String getSource() {
            return source;
        }

        public String getActivityCost() {
            return activityCost;
        }

        public String getGive_total_num() {
            return give_total_num;
        }

        public String getRegister_num() {
            return register_num;
        }

        /**
         * Innermost level, holding one img string per slider item.
         */
        public static class SliderBean implements Serializable {
            private String img;

            public String getImg() {
                return img;
            }
        }
    }
}
