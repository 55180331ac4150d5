/*
 * Holds an int code and one nested record whose only field, wallet, is a String.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;

public class PersonalWalletMoneyInfo implements Serializable {
    private int code;
    private ApiListBean api_list;

    public int getCode() {
        return code;
    }

    public ApiListBean getApi_list() {
        return api_list;
    }

    public static class ApiListBean implements Serializable {
        /**
         * Kept as text; callers parse it before any arithmetic.
         */
        private String wallet;

        public String getWallet() {
            return wallet;
        }
    }
}
