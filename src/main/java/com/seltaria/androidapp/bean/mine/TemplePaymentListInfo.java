/*
 * Holds a result code, two amounts expenses and total, and api_list of payment records. Each
 * record has itemType, dateTime, paytype, userName, userAvatar, recordId, status and an amount.
 * Unlike the string amounts in the other records, the money values here are doubles.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class TemplePaymentListInfo implements Serializable {
    private int code;
    private List<TemplePaymentListInfo.ApiListBean> api_list;
    /**
     * Both expenses and total default to 0.0 when not filled, which can't be told apart from a
     * real zero.
     */
    private double expenses;
    private double total;

    public int getCode() {
        return code;
    }

    public List<TemplePaymentListInfo.ApiListBean> getApi_list() {
        return api_list;
    }

    public double getExpenses() {
        return expenses;
    }

    public double getTotal() {
        return total;
    }

    public static class ApiListBean implements Serializable {
        private String itemType;
        private String dateTime;
        private String paytype;
        private String userName;
        /**
         * money is the only double in a record, so it can be summed directly. status and paytype
         * are strings and are compared as text.
         */
        private double money;
        private String recordId;
        private String userAvatar;
        private String status;

        public String getItemType() {
            return itemType;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getUserName() {
            return userName;
        }

        public double getMoney() {
            return money;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getStatus() {
            return status;
        }
    }
}
