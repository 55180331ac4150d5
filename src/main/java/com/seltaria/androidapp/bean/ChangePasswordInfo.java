/*
 * Holds the reply to a password change; only the status code is kept.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class ChangePasswordInfo implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }
}
