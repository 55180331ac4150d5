/*
 * Holds a name and a nested data record with paymentid and sourceId; unlike the sibling responses
 * it has no code field.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;

public class RedPacketInfo implements Serializable {
    private String name;
    /**
     * Stays null unless filled, so check it before reading the ids.
     */
    private DataBean data;

    public String getName() {
        return name;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String paymentid;
        private String sourceId;

        public String getPaymentid() {
            return paymentid;
        }

        public String getSourceId() {
            return sourceId;
        }
    }
}
