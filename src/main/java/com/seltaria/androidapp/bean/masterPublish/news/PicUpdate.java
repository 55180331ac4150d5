/*
 * Holds only an int status code, which is 0 until filled from outside.
 */
package com.seltaria.androidapp.bean.masterPublish.news;

import java.io.Serializable;

public class PicUpdate implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }
}
