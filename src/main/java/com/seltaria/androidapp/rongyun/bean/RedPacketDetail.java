/*
 * Holds an int code and one nested record with receive and status values, both Strings read
 * through getters.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;

public class RedPacketDetail implements Serializable {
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
         * Neither value is parsed here, so callers compare their text directly.
         */
        private String receive;
        private String status;

        public String getReceive() {
            return receive;
        }

        public String getStatus() {
            return status;
        }
    }
}
