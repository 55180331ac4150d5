/*
 * Holds a gift-list result: an int status code and UserListBean entries describing gifts with
 * price, postage, amount, image, temple and type fields. Every entry field is a read-only String,
 * so numbers and flags must be parsed by the caller before use.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class KarmaInfo implements Serializable {
    private List<UserListBean> user_list;
    /**
     * Defaults to 0 if never filled.
     */
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        private String amount;
        private String giftorderId;
        private String giftId;
        private String gifttype;
        /**
         * postage and includePostage are separate fields, and nothing here adds postage to price,
         * so any total must be worked out by the caller.
         */
        private String postage;
        private String price;
        private String img;
        private String templeId;
        private String visible;
        private String giftName;
        private String templeName;
        private String type;
        private String datetime;
        private String includePostage;
        /**
         * kucunCount and onlyOne are text, so a numeric or yes-no test on them needs a null check
         * and parsing first.
         */
        private String kucunCount;
        private String onlyOne;

        public String getAmount() {
            return amount;
        }

        public String getGiftorderId() {
            return giftorderId;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getGifttype() {
            return gifttype;
        }

        public String getPostage() {
            return postage;
        }

        public String getPrice() {
            return price;
        }

        public String getImg() {
            return img;
        }

        public String getTempleId() {
            return templeId;
        }

        public String getVisible() {
            return visible;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getTempleName() {
            return templeName;
        }

        public String getType() {
            return type;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getIncludePostage() {
            return includePostage;
        }

        public String getKucunCount() {
            return kucunCount;
        }

        public String getOnlyOne() {
            return onlyOne;
        }
    }
}
