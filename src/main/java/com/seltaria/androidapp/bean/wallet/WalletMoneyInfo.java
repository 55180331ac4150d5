/*
 * Holds the wallet amounts for the personal, temple and group wallets, as strings, together with a
 * result code and message. Every member is a plain getter or setter, with no conversion or
 * checking.
 */
package com.seltaria.androidapp.bean.wallet;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed one and breaks
 * reading objects serialized earlier.
 */
public class WalletMoneyInfo implements Serializable{

    private int code;
    private String temple_wallet;
    private String wallet;
    private String group_wallet;
    private String msg;

    public String getTemple_wallet() {
        return temple_wallet;
    }

    public void setTemple_wallet(String temple_wallet) {
        this.temple_wallet = temple_wallet;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getGroup_wallet() {
        return group_wallet;
    }

    public void setGroup_wallet(String group_wallet) {
        this.group_wallet = group_wallet;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
