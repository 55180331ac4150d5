/*
 * Holds a result code and api_list of TempleMonkListBeanInfo entries. The element type is a class
 * of this package rather than one nested here.
 */
package com.seltaria.androidapp.bean.temple;

import java.io.Serializable;
import java.util.List;

public class TempleMonkInfo implements Serializable {
    private List<TempleMonkListBeanInfo> api_list;
    private int code;

    public List<TempleMonkListBeanInfo> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }
}
