/*
 * Holds a single int code, 0 when the response omits it.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class ValidateTokenInfo implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }
}
