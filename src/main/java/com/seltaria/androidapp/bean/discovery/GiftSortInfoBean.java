/*
 * Wraps one list of gift entries, each an id, url and name as Strings; unlike its neighbours it
 * has no code field, and the list stays null until set from outside.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class GiftSortInfoBean implements Serializable {
    private List<GiftListBean> giftList;

    public List<GiftListBean> getGiftList() {
        return giftList;
    }

    public static class GiftListBean implements Serializable {
        private String id;
        private String url;
        private String name;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
