/*
 * Describes one payment as flat strings: total, transactionNumber, merchantNumber, type,
 * paymentType, paymentTime and refundTime, beside an int code. Because total is text, any sum or
 * comparison must parse it first. refundTime stays null whenever it is not filled, and callers
 * that format it must allow for that.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;

public class PersonalPaymentRecord implements Serializable {
    private String total;
    private String transactionNumber;
    private String type;
    private int code;
    private String merchantNumber;
    private String paymentTime;
    private String paymentType;
    private String refundTime;

    public String getTotal() {
        return total;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getMerchantNumber() {
        return merchantNumber;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getRefundTime() {
        return refundTime;
    }
}
