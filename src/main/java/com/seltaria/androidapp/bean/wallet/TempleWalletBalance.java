/*
 * Holds a temple wallet balance reply: a result code, a message, and several amount and day fields
 * kept as strings. Each field has only a plain getter and setter, so no parsing, rounding or
 * checking happens here; callers convert the strings themselves.
 */
package com.seltaria.androidapp.bean.wallet;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding, removing
 * or renaming a field breaks deserializing objects written before the change.
 */
public class TempleWalletBalance implements Serializable {

    /**
     * An int that defaults to 0 when never set, unlike the string fields, which default to null.
     */
    private int code;
    private String independent_day;
    private String temple_wallet;
    private String app;
    private String been_extract;
    private String total_money;
    private String independent_money;
    /**
     * Held as a plain string; this class gives its values no meaning.
     */
    private String type;
    private String other_money;
    private String msg;

    public String getIndependent_day() {
        return independent_day;
    }

    public void setIndependent_day(String independent_day) {
        this.independent_day = independent_day;
    }

    public String getTemple_wallet() {
        return temple_wallet;
    }

    public void setTemple_wallet(String temple_wallet) {
        this.temple_wallet = temple_wallet;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getBeen_extract() {
        return been_extract;
    }

    public void setBeen_extract(String been_extract) {
        this.been_extract = been_extract;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getIndependent_money() {
        return independent_money;
    }

    public void setIndependent_money(String independent_money) {
        this.independent_money = independent_money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOther_money() {
        return other_money;
    }

    public void setOther_money(String other_money) {
        this.other_money = other_money;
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
