/*
 * Holds one response for an order's tracking: a state, the wuliucorp and wuliuid strings, a code,
 * a message and a list of ApiListBean entries. Each entry pairs an AcceptTime with an
 * AcceptStation. All members only store and return values, with no checks.
 */
package com.seltaria.androidapp.bean.masterPublish.order;

import java.io.Serializable;
import java.util.List;

public class OrderLogisticsInfo implements Serializable {

    private String state;
    private String wuliucorp;
    private String wuliuid;
    /**
     * Primitive int, so it reads 0 when unset, unlike the string fields, which read null.
     */
    private int code;
    private String msg;
    private List<ApiListBean> api_list;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWuliucorp() {
        return wuliucorp;
    }

    public void setWuliucorp(String wuliucorp) {
        this.wuliucorp = wuliucorp;
    }

    public String getWuliuid() {
        return wuliuid;
    }

    public void setWuliuid(String wuliuid) {
        this.wuliuid = wuliuid;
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
     * Returns the list reference directly, and null until setApi_list is called.
     */
    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public void setApi_list(List<ApiListBean> api_list) {
        this.api_list = api_list;
    }

    public static class ApiListBean {

        /**
         * Both fields begin with capital letters. Each entry holds exactly these two strings and
         * nothing ties one entry to another.
         */
        private String AcceptTime;
        private String AcceptStation;

        public String getAcceptTime() {
            return AcceptTime;
        }

        public void setAcceptTime(String AcceptTime) {
            this.AcceptTime = AcceptTime;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }

        public void setAcceptStation(String AcceptStation) {
            this.AcceptStation = AcceptStation;
        }
    }
}
