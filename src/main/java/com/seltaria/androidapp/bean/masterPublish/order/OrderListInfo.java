/*
 * Holds an order-list result: a status code and ApiListBean entries, each a shorter order summary
 * that has orderId as well as orderNumber. Every field is a read-only String except the int code.
 */
package com.seltaria.androidapp.bean.masterPublish.order;

import java.io.Serializable;
import java.util.List;

public class OrderListInfo implements Serializable {
    /**
     * Returned as is, so it is null when absent.
     */
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String giftAmout;
        private String orderNumber;
        private String img;
        private String giftName;
        /**
         * orderId and orderNumber are separate fields, each with its own getter, and nothing here
         * links one to the other.
         */
        private String orderId;
        private String orderTime;
        private String totalPrice;
        private String userMobile;

        public String getGiftAmout() {
            return giftAmout;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getImg() {
            return img;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getUserMobile() {
            return userMobile;
        }
    }
}
