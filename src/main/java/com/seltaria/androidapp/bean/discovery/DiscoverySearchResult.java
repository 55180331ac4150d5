/*
 * Holds one combined search result: a code plus seven separate lists, one per kind of hit
 * (activities, gifts, masters, news, temples, voices, volunteer items), each typed by its own
 * nested class. Every field is private with only a getter and no setter or constructor, so all
 * values are set from outside the class; unset lists read as null and code reads as 0. The nested
 * classes are independent static types holding only Strings, so ids and image references pass
 * through as text and are never parsed.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or renaming a field makes earlier serialized forms unreadable.
 */
public class DiscoverySearchResult implements Serializable {
    /**
     * Each list holds one kind of hit and may be null or empty. Nothing here assigns them, so
     * callers must check for both.
     */
    private List<ActivityListBean> activity_list;
    private List<GiftListBean> gift_list;
    private List<MasterListBean> master_list;
    private List<NewsListBean> news_list;
    private List<TempleListBean> temple_list;
    private List<VoiceListBean> voice_list;
    private List<VolunteerListBean> volunteer_list;
    /**
     * Reads as 0 unless set from outside. The class gives no particular value a meaning.
     */
    private int code;

    /**
     * Getters return the stored list itself, not a copy. A change a caller makes to it is seen by
     * everyone holding this object.
     */
    public List<ActivityListBean> getActivity_list() {
        return activity_list;
    }

    public List<GiftListBean> getGift_list() {
        return gift_list;
    }

    public List<MasterListBean> getMaster_list() {
        return master_list;
    }

    public List<NewsListBean> getNews_list() {
        return news_list;
    }

    public List<TempleListBean> getTemple_list() {
        return temple_list;
    }

    public List<VoiceListBean> getVoice_list() {
        return voice_list;
    }

    public List<VolunteerListBean> getVolunteer_list() {
        return volunteer_list;
    }

    public int getCode() {
        return code;
    }

    /**
     * Static and Serializable, so an instance can be built without an outer object and is
     * serialized along with it as an element of the enclosing list.
     */
    public static class ActivityListBean implements Serializable {
        private String activityID;
        private String img;
        private String title;

        public String getActivityID() {
            return activityID;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class GiftListBean implements Serializable {
        private String giftId;
        private String giftName;
        private String img;
        private String templeId;

        public String getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getImg() {
            return img;
        }

        public String getTempleId() {
            return templeId;
        }
    }

    /**
     * Also the element type of MonkSearchInfo's list, so any change here changes both.
     */
    public static class MasterListBean implements Serializable {
        private String avatar;
        private String masterid;
        private String realname;

        public String getAvatar() {
            return avatar;
        }

        public String getMasterid() {
            return masterid;
        }

        public String getRealname() {
            return realname;
        }
    }

    public static class NewsListBean implements Serializable {
        private String newsID;
        private String thumb;
        private String title;

        public String getNewsID() {
            return newsID;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class TempleListBean implements Serializable {
        private String templeid;
        private String homeimg;
        private String templeName;
        private String templeType;

        public String getTempleid() {
            return templeid;
        }

        public String getHomeimg() {
            return homeimg;
        }

        public String getTempleName() {
            return templeName;
        }

        public String getTempleType() {
            return templeType;
        }
    }

    /**
     * Repeats MasterListBean's avatar, masterid and realname and adds temple and voice fields. The
     * two types share no supertype, so neither can stand in for the other.
     */
    public static class VoiceListBean implements Serializable {
        private String avatar;
        private String masterid;
        private String realname;
        private String templeName;
        private String templeid;
        private String voiceId;
        private String voiceTitle;

        public String getAvatar() {
            return avatar;
        }

        public String getMasterid() {
            return masterid;
        }

        public String getRealname() {
            return realname;
        }

        public String getTempleName() {
            return templeName;
        }

        public String getTempleid() {
            return templeid;
        }

        public String getVoiceId() {
            return voiceId;
        }

        public String getVoiceTitle() {
            return voiceTitle;
        }
    }

    public static class VolunteerListBean implements Serializable {
        private String img;
        private String title;
        private String volunteerID;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getVolunteerID() {
            return volunteerID;
        }
    }
}
