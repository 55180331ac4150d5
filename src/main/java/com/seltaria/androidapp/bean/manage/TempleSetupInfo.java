/*
 * Carries only an int code, which reads 0 unless set from outside.
 */
package com.seltaria.androidapp.bean.manage;

import java.io.Serializable;

public class TempleSetupInfo implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }
}
