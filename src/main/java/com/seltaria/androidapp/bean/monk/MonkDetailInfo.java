/*
 * Holds one detail record as mutable fields, each set and read through a plain setter and getter
 * with no checks or conversion. Apart from the int code, every value is kept as a String,
 * including counts such as views, likes and voiceNum, so a caller that compares or adds them must
 * parse them first and cope with null or non-numeric text. Serializable is implemented without a
 * serialVersionUID, so Java computes one from the class shape. Adding, removing or retyping a
 * field changes that value, and bytes written under the old shape can then no longer be read back.
 */
package com.seltaria.androidapp.bean.monk;

import java.io.Serializable;

public class MonkDetailInfo implements Serializable {

    private String level;

    private String groupNum;

    //禅音数
    private String voiceNum;

    private String masterid;
    private String realname;
    private String avatar;
    /**
     * Counts such as views and likes stay as text here. Integer.parseInt("12") gives 12, but a
     * null or empty value makes that call throw, so callers must guard before converting.
     */
    private String views;
    private String likes;
    private String intro;
    private String name;
    private String templeid;
    private String favourite;
    private String zhuce;
    private String niming;
    /**
     * This is the only primitive field, so when the source never sets it, getCode returns 0 rather
     * than null, and a real 0 cannot be told apart from a missing value.
     */
    private int code;
    private String msg;

    public String getVoiceNum() {
        return voiceNum;
    }

    public void setVoiceNum(String voiceNum) {
        this.voiceNum = voiceNum;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMasterid(String masterid) {
        this.masterid = masterid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTempleid(String templeid) {
        this.templeid = templeid;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public void setZhuce(String zhuce) {
        this.zhuce = zhuce;
    }

    public void setNiming(String niming) {
        this.niming = niming;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMasterid() {
        return masterid;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getViews() {
        return views;
    }

    public String getLikes() {
        return likes;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getTempleid() {
        return templeid;
    }

    public String getFavourite() {
        return favourite;
    }

    public String getZhuce() {
        return zhuce;
    }

    public String getNiming() {
        return niming;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
