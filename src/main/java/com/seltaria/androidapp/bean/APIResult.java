/*
 * Treats the reply as successful only when code equals CODE_SUCCESS.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class APIResult implements Serializable {
    private int code;

    public boolean success() {
        return code == ResultCodeMsg.CODE_SUCCESS;
    }
}
