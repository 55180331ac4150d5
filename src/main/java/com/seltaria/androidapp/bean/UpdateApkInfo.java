/*
 * Holds an update check result as three ints, code, is_open and forced_updating; each reads 0 when
 * its key is absent.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class UpdateApkInfo implements Serializable {
    private int code;
    private int is_open;
    private int forced_updating;

    public int getCode() {
        return code;
    }

    public int getIs_open() {
        return is_open;
    }

    public int getForced_updating() {
        return forced_updating;
    }
}
