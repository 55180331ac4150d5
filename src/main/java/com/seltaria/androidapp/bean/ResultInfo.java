/*
 * Reduces a response to one check: success means code equals ResultCodeMsg.CODE_SUCCESS.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class ResultInfo implements Serializable {
    private int code;

    public boolean isApiSuccess() {
        return code == ResultCodeMsg.CODE_SUCCESS;
    }
}
