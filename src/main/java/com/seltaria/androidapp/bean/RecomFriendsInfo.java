/*
 * Mutable holder of one recommended-friends entry: a content string, an int id and a platform
 * string, each with an unchecked getter and setter, so null content or platform is stored as
 * given.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class RecomFriendsInfo implements Serializable {
    private String content;
    private int id;
    private String platform;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
