/*
 * Holds a code with group id, sample text, image, status and payment_id, all read-only Strings
 * that stay null until set from outside, while code reads 0 until then.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;

public class MsgInfo implements Serializable {
    private int code;
    private String groupId;
    private String sample;
    private String img;
    private String status;
    private String payment_id;

    public int getCode() {
        return code;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSample() {
        return sample;
    }

    public String getImg() {
        return img;
    }

    public String getStatus() {
        return status;
    }

    public String getPayment_id() {
        return payment_id;
    }
}
