/*
 * Holds an int status code plus is_finance and verified as text; all three are read only and
 * default to 0 or null.
 */
package com.seltaria.androidapp.bean.masterPublish;

import java.io.Serializable;

public class StatusCodeInfo implements Serializable {
    private int code;
    private String is_finance;
    private String verified;

    public int getCode() {
        return code;
    }

    public String getIs_finance() {
        return is_finance;
    }

    public String getVerified() {
        return verified;
    }
}
