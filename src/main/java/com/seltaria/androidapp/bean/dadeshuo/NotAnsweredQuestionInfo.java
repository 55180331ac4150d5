/*
 * Holds a code and a count; the count is a string that callers parse, null if absent.
 */
package com.seltaria.androidapp.bean.dadeshuo;

import java.io.Serializable;

public class NotAnsweredQuestionInfo implements Serializable {
    private String count;
    private int code;

    public String getCount() {
        return count;
    }

    public int getCode() {
        return code;
    }
}
