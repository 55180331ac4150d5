/*
 * Holds fourteen fields: a status code, a message, eight has_ strings, and the index, theme,
 * roll_theme and rolltime values. Each field has one getter and one setter that store and return
 * it unchanged. The has_ values are therefore not booleans, so callers decide how to read them and
 * must treat null as not set.
 */
package com.seltaria.androidapp.bean.manage;

import java.io.Serializable;

public class TempleHomeShowInfo implements Serializable{

    private int code;
    private String msg;
    private String roll_theme;
    private String has_rolllist;
    /**
     * rolltime is a String, so using it as a number needs parsing: Integer.parseInt("3") gives 3,
     * but parseInt(null) throws NumberFormatException.
     */
    private String rolltime;
    private String has_home;
    private String has_donation;
    private String has_plan;
    private String has_news;
    private String has_activity;
    private String has_volunteer;
    private String has_qf;
    /**
     * index is kept as text and is not checked against any range.
     */
    private String index;
    private String theme;

    /**
     * theme and roll_theme are separate fields; setting one leaves the other unchanged.
     */
    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
    public String getHas_home() {
        return has_home;
    }

    public void setHas_home(String has_home) {
        this.has_home = has_home;
    }

    public String getHas_donation() {
        return has_donation;
    }

    public void setHas_donation(String has_donation) {
        this.has_donation = has_donation;
    }

    public String getHas_plan() {
        return has_plan;
    }

    public void setHas_plan(String has_plan) {
        this.has_plan = has_plan;
    }

    public String getHas_news() {
        return has_news;
    }

    public void setHas_news(String has_news) {
        this.has_news = has_news;
    }

    public String getHas_activity() {
        return has_activity;
    }

    public void setHas_activity(String has_activity) {
        this.has_activity = has_activity;
    }

    public String getHas_volunteer() {
        return has_volunteer;
    }

    public void setHas_volunteer(String has_volunteer) {
        this.has_volunteer = has_volunteer;
    }

    public String getHas_qf() {
        return has_qf;
    }

    public void setHas_qf(String has_qf) {
        this.has_qf = has_qf;
    }

    public String getHas_rolllist() {
        return has_rolllist;
    }

    public void setHas_rolllist(String has_rolllist) {
        this.has_rolllist = has_rolllist;
    }

    public String getRolltime() {
        return rolltime;
    }

    public void setRolltime(String rolltime) {
        this.rolltime = rolltime;
    }

    public String getRoll_theme() {
        return roll_theme;
    }

    public void setRoll_theme(String roll_theme) {
        this.roll_theme = roll_theme;
    }

    /**
     * code defaults to 0 until setCode runs, since it is the only primitive field.
     */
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
