/*
 * Holds the detail of one gift: name, temple, prices, postage, stock and sold counts, origin
 * province and city, and three lists for past orders, comments and slider images. Every scalar
 * except code is a String, including prices and counts, so callers parse them and must cope with
 * null. The lists are returned as stored and may be null.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class KarmaDetailInfo implements Serializable {
    private int code;
    private String giftName;
    private String templeName;
    private List<GiftOrderBean> gift_order;
    /**
     * kucunCount and soldCount are text, not numbers. Comparing or adding them needs parsing
     * first, and a parse of null or empty text fails.
     */
    private String kucunCount;
    /**
     * includePostage and onlyOne are Strings, not booleans. This class defines no set of allowed
     * values, so any check against them lives in the caller.
     */
    private String includePostage;
    private String postage;
    /**
     * price and originPrice are both Strings. Any difference between them can only be worked out
     * after both are parsed.
     */
    private String price;
    private String city;
    private String giftId;
    private List<KarmaDetailInfo.GiftCommentBean> gift_comment;
    private String onlyOne;
    private String originPrice;
    private String province;
    private String soldCount;
    private List<GiftSliderBean> gift_slider;

    public int getCode() {
        return code;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getTempleName() {
        return templeName;
    }

    public List<GiftOrderBean> getGift_order() {
        return gift_order;
    }

    public String getKucunCount() {
        return kucunCount;
    }

    public String getIncludePostage() {
        return includePostage;
    }

    public String getPostage() {
        return postage;
    }

    public String getPrice() {
        return price;
    }

    public String getCity() {
        return city;
    }

    public String getGiftId() {
        return giftId;
    }

    public List<KarmaDetailInfo.GiftCommentBean> getGift_comment() {
        return gift_comment;
    }

    public String getOnlyOne() {
        return onlyOne;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getProvince() {
        return province;
    }

    public String getSoldCount() {
        return soldCount;
    }

    public List<GiftSliderBean> getGift_slider() {
        return gift_slider;
    }

    /**
     * amount and dateTime are kept as text like the rest, so ordering by time or summing amounts
     * needs parsing.
     */
    public static class GiftOrderBean implements Serializable {
        private String amount;
        private String avatar;
        private String city;
        private String dateTime;
        private String realName;

        public String getAmount() {
            return amount;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCity() {
            return city;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getRealName() {
            return realName;
        }
    }

    /**
     * Pairs comment text with a count that is also a String.
     */
    public static class GiftCommentBean implements Serializable {
        private String content;
        private String count;

        public String getContent() {
            return content;
        }

        public String getCount() {
            return count;
        }
    }

    /**
     * Wraps a single img String, so gift_slider is a list of objects rather than a List<String>
     * like ExerciseAndVolunteerDetailsInfo's slider.
     */
    public static class GiftSliderBean implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
