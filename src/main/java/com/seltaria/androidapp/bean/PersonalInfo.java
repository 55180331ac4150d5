/*
 * Carries one user's profile response: identity and location strings, several counts, and two
 * nested lists, dynamic entries and the visitors in visit_list. Nothing here sets a field, so
 * values can only arrive through reflective deserialization, and each field name is the key that
 * is read. Every getter returns the stored reference or primitive as it is.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalInfo implements Serializable {
    private String avatar;
    /**
     * getDynamic_list hands back this same list, so a caller's edits change the bean; it is null
     * when the response had no such key.
     */
    private List<PersonalDynamicInfo> dynamic_list;
    private String realName;
    private String templeName;
    /**
     * views, master_count and temple_count are strings, so callers needing numbers must parse them
     * and cope with null or non-numeric text.
     */
    private String views;
    private String bgImage;
    private String city;
    /**
     * Reads 0 when the response carries no code, because an unset int stays 0.
     */
    private int code;
    private String level;
    private String master_count;
    private String province;
    private String temple_count;
    private String userId;
    private List<VisitListBean> visit_list;
    private String who;

    public String getAvatar() {
        return avatar;
    }

    public List<PersonalDynamicInfo> getDynamic_list() {
        return dynamic_list;
    }

    public String getRealName() {
        return realName;
    }

    public String getTempleName() {
        return templeName;
    }

    public String getViews() {
        return views;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getCity() {
        return city;
    }

    public int getCode() {
        return code;
    }

    public String getLevel() {
        return level;
    }

    public String getMaster_count() {
        return master_count;
    }

    public String getProvince() {
        return province;
    }

    public String getTemple_count() {
        return temple_count;
    }

    public String getUserId() {
        return userId;
    }

    public List<VisitListBean> getVisit_list() {
        return visit_list;
    }

    public String getWho() {
        return who;
    }

    /**
     * One visitor row with only an id, an avatar and a name; it must stay Serializable for the
     * outer object to serialize along with its visit_list.
     */
    public static class VisitListBean implements Serializable {
        private String userId;
        private String avatar;
        private String realName;

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRealName() {
            return realName;
        }
    }
}
