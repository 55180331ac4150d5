/*
 * Holds a dadeshuo page response: a code, a feed list and a slider list. DadeshuoListBean here is
 * a different type from the nested classes of the same name in DadeshuoAskInfo and
 * DadeshuoSortInfo. Imports and references must name the enclosing class to pick the right one.
 */
package com.seltaria.androidapp.bean.dadeshuo;

import java.io.Serializable;
import java.util.List;

public class DadeshuoPageInfo implements Serializable {
    private List<DadeshuoListBean> dadeshuo_list;
    private int code;
    private List<DadeshuoPageInfo.SliderBean> slider;

    public List<DadeshuoListBean> getDadeshuo_list() {
        return dadeshuo_list;
    }

    public int getCode() {
        return code;
    }

    public List<DadeshuoPageInfo.SliderBean> getSlider() {
        return slider;
    }

    /**
     * One feed row pairing question_id and question_content with a user's content, realname and
     * action_object; isanonymous and verified are strings, not booleans.
     */
    public static class DadeshuoListBean implements Serializable {
        private String avatar;
        private String question_content;
        private String user_type;
        private String dynamic_id;
        private String isanonymous;
        private String verified;
        private String action_object;
        private String content;
        private String question_id;
        private String realname;
        /**
         * The field keeps its capitals because the field name is the key that is read; renaming it
         * would leave the value null.
         */
        private String YMDHIS_datetime;

        public String getAvatar() {
            return avatar;
        }

        public String getQuestion_content() {
            return question_content;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getDynamic_id() {
            return dynamic_id;
        }

        public String getIsanonymous() {
            return isanonymous;
        }

        public String getVerified() {
            return verified;
        }

        public String getAction_object() {
            return action_object;
        }

        public String getContent() {
            return content;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getRealname() {
            return realname;
        }

        public String getYMDHIS_datetime() {
            return YMDHIS_datetime;
        }
    }

    /**
     * A slider entry of an image string with an id and a templeId, all strings and null when
     * absent.
     */
    public static class SliderBean implements Serializable {
        private String id;
        private String img;
        private String templeId;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTempleId() {
            return templeId;
        }
    }
}
