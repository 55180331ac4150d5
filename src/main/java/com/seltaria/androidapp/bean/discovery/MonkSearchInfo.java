/*
 * Pairs a code with a list of DiscoverySearchResult.MasterListBean, reusing that type so a change
 * there changes what this list holds.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class MonkSearchInfo implements Serializable {
    private List<DiscoverySearchResult.MasterListBean> api_list;
    private int code;

    public List<DiscoverySearchResult.MasterListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }
}
