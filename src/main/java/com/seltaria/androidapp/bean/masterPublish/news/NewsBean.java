/*
 * Holds one editable news item in which every field is a String. Unlike the response holders
 * nearby, each field has a setter, so callers build or change the item directly.
 */
package com.seltaria.androidapp.bean.masterPublish.news;

import java.io.Serializable;

public class NewsBean implements Serializable {
    /**
     * hasdonation is a flag kept as text, so any check compares its string value.
     */
    private String hasdonation;
    private String bgmusicid;
    private String content;
    private String id;
    private String thumb;
    private String title;
    private String bgmusicartist;
    private String bgmusicname;
    private String datatime;

    public String getHasdonation() {
        return hasdonation;
    }

    public void setHasdonation(String hasdonation) {
        this.hasdonation = hasdonation;
    }

    public String getBgmusicid() {
        return bgmusicid;
    }

    public void setBgmusicid(String bgmusicid) {
        this.bgmusicid = bgmusicid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * bgmusicartist, bgmusicname and datatime have setters but no getters in this class, so once
     * set, their values leave the object only through serialization or reflection.
     */
    public void setBgmusicartist(String bgmusicartist) {
        this.bgmusicartist = bgmusicartist;
    }

    public void setBgmusicname(String bgmusicname) {
        this.bgmusicname = bgmusicname;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }
}
