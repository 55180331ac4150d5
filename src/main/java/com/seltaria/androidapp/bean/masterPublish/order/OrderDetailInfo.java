/*
 * Holds an order-detail result: an int status code, errorReason and result text, and a list of
 * ApiListBean entries. Each entry carries the gift name, price, amount and image, the order number
 * and time, the total price, and the buyer's contact and address parts. All of these are read-only
 * Strings with no checks.
 */
package com.seltaria.androidapp.bean.masterPublish.order;

import java.io.Serializable;
import java.util.List;

public class OrderDetailInfo implements Serializable {
    private int code;
    /**
     * errorReason and result are separate texts beside code; nothing here ties them together, so a
     * caller reads whichever it needs.
     */
    private String errorReason;
    private String result;
    private List<ApiListBean> api_list;

    public int getCode() {
        return code;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getResult() {
        return result;
    }

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public static class ApiListBean implements Serializable {
        private String giftAmout;
        /**
         * userMobile and userPhone are two distinct fields that may differ or be null
         * independently.
         */
        private String userMobile;
        private String userPhone;
        private String giftName;
        private String giftPrice;
        private String img;
        private String orderNumber;
        private String orderTime;
        /**
         * totalPrice is stored text, not computed here from giftPrice and giftAmout, so it shows
         * only what was filled in.
         */
        private String totalPrice;
        private String userAddress;
        private String userCity;
        private String userName;
        private String userProvince;

        public String getGiftAmout() {
            return giftAmout;
        }

        public String getUserMobile() {
            return userMobile;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftPrice() {
            return giftPrice;
        }

        public String getImg() {
            return img;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public String getUserCity() {
            return userCity;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserProvince() {
            return userProvince;
        }
    }
}
