/*
 * Holds a reply with a status code and a point value kept as a string.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class IntegralInfo implements Serializable {
    private int code;
    private String point;

    public int getCode() {
        return code;
    }

    public String getPoint() {
        return point;
    }
}
