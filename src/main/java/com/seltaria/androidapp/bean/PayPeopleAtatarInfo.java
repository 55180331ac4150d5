/*
 * Holds a reply with a status code, a count kept as a string and a list of entries that each carry
 * only an avatar.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;
import java.util.List;

public class PayPeopleAtatarInfo implements Serializable {
    private int code;
    private List<ApiListBean> api_list;
    private String count;

    public int getCode() {
        return code;
    }

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    /**
     * The count is a string and may differ from the size of api_list.
     */
    public String getCount() {
        return count;
    }

    public static class ApiListBean implements Serializable {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
