/*
 * Holds one member's details as a status code, a message and a nested ApiListBean. ApiListBean has
 * nineteen String fields, each read and written through a matching getter and setter pair. Nothing
 * here interprets the strings, so any on/off meaning is decided by callers, and an absent value
 * reads as null. Unlike the other two holders in this package it does not implement Serializable,
 * and neither does ApiListBean, so it cannot pass through Java object serialization as is.
 */
package com.seltaria.androidapp.bean.manage;

public class MemberDetail {

    private int code;
    private String msg;
    /**
     * api_list stays null until setApi_list is called, so callers must check it before reading any
     * nested field.
     */
    private ApiListBean api_list;

    /**
     * Returns the stored ApiListBean itself, not a copy, so setter calls on the result change this
     * MemberDetail as well.
     */
    public ApiListBean getApi_list() {
        return api_list;
    }

    public void setApi_list(ApiListBean api_list) {
        this.api_list = api_list;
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

    /**
     * Each field is an independent String; none is derived from another, and setting role or
     * masterid does not change any of the other seventeen.
     */
    public static class ApiListBean {

        private String edit;
        private String dadeshuo;
        private String manage;
        private String timeline;
        private String zhongchou;
        private String voice;
        private String news;
        private String volunteer;
        private String activity;
        private String user;
        /**
         * visible and closed are separate strings, so both may be set at once; no method here
         * makes them exclusive.
         */
        private String visible;
        private String finance;
        private String closed;
        private String qf;
        private String gift;
        private String donation;
        private String posintemple;
        private String role;
        /**
         * masterid is a plain string like the rest; nothing here ties it to role or to any user
         * field.
         */
        private String masterid;

        /**
         * Putting a literal on the left, as in "x".equals(getMasterid()), returns false on null
         * instead of throwing NullPointerException, which matters because every getter here can
         * return null.
         */
        public String getMasterid() {
            return masterid;
        }

        public void setMasterid(String masterid) {
            this.masterid = masterid;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getManage() {
            return manage;
        }

        public void setManage(String manage) {
            this.manage = manage;
        }


        public String getEdit() {
            return edit;
        }

        public void setEdit(String edit) {
            this.edit = edit;
        }

        public String getQf() {
            return qf;
        }

        public void setQf(String qf) {
            this.qf = qf;
        }

        public String getFinance() {
            return finance;
        }

        public void setFinance(String finance) {
            this.finance = finance;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }
        public String getGift() {
            return gift;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }

        public String getTimeline() {
            return timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public String getZhongchou() {
            return zhongchou;
        }

        public void setZhongchou(String zhongchou) {
            this.zhongchou = zhongchou;
        }


        public String getVolunteer() {
            return volunteer;
        }

        public void setVolunteer(String volunteer) {
            this.volunteer = volunteer;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }
        public String getNews() {
            return news;
        }

        public void setNews(String news) {
            this.news = news;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }




        public String getDadeshuo() {
            return dadeshuo;
        }

        public void setDadeshuo(String dadeshuo) {
            this.dadeshuo = dadeshuo;
        }

        public String getDonation() {
            return donation;
        }

        public void setDonation(String donation) {
            this.donation = donation;
        }

        public String getVisible() {
            return visible;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }
        public String getPosintemple() {
            return posintemple;
        }

        public void setPosintemple(String posintemple) {
            this.posintemple = posintemple;
        }


        public String getClosed() {
            return closed;
        }

        public void setClosed(String closed) {
            this.closed = closed;
        }
      }
}
