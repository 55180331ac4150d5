/*
 * Holds a reply with a status code, an ispass string and one bank account record. Here api_list is
 * a single object, not a list. The record gives the account number, bank name, holder name and an
 * account image path.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class MasterPublicAccountInfo implements Serializable {
    private int code;
    private String ispass;
    private ApiListBean api_list;

    public int getCode() {
        return code;
    }

    public String getIspass() {
        return ispass;
    }

    public ApiListBean getApi_list() {
        return api_list;
    }

    public static class ApiListBean implements Serializable {
        private String bankaccount;
        private String bankname;
        private String bankusername;
        private String accountimg;

        public String getBankaccount() {
            return bankaccount;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBankusername() {
            return bankusername;
        }

        public String getAccountimg() {
            return accountimg;
        }
    }
}
