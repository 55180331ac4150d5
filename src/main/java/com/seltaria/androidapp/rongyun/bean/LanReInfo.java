/*
 * Plain holder that pairs a gift order id with its total amount, with a getter and setter for each
 * and no other logic.
 */
package com.seltaria.androidapp.rongyun.bean;

public class LanReInfo {
    private String gift_order_id;
    private double total;

    public String getGift_order_id() {
        return gift_order_id;
    }

    public void setGift_order_id(String gift_order_id) {
        this.gift_order_id = gift_order_id;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
