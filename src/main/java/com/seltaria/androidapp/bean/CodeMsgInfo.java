/*
 * Base class for replies such as CodeInfo. Every field can only be read through its getter,
 * because there are no setters. The string fields hold null whenever the reply did not fill them.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

/**
 * The common server answer: a status code (1 = success, see ResultCodeMsg) with an optional
 * message, error message, image and logistics text.
 */
public class CodeMsgInfo implements Serializable {
    private int code;
    private String msg;
    private String errorMsg;
    private String img;
    private String wuliu;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getImg() {
        return img;
    }

    public String getWuliu() {
        return wuliu;
    }
}
