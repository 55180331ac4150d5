/*
 * Holds one list of news entries together with a result code, and each entry keeps newsID, title,
 * description, thumb and templename as strings. Neither class has a constructor or setters, so
 * nothing here assigns the fields, and they keep their defaults unless filled by reflection or
 * deserialization.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class NewsInfo implements Serializable {
    private List<UserListBean> user_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        private String newsID;
        private String description;
        private String templename;
        private String thumb;
        private String title;

        public String getNewsID() {
            return newsID;
        }

        public String getDescription() {
            return description;
        }

        public String getTemplename() {
            return templename;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }
    }
}
