/*
 * Holds a reply with one nested data object that carries a url. getData returns null when the data
 * object was not filled.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class FacebookIncoInfo implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
