package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;

/**
 * The outer class has no fields; its nested UserEntity holds the only value, an int code.
 */
public class ChangeNickNamedInfo implements Serializable {

    public static class UserEntity implements Serializable {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
