/*
 * Holds a single int code from a likes response, 0 when the key is absent.
 */
package com.seltaria.androidapp.bean.comment;

import java.io.Serializable;

public class CommentLikesCodeInfo implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }
}
