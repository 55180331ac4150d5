/*
 * Holds the response for a single voice item: a code and message together with that item's
 * description, length, user id, two title fields, url, id and date-time. Every accessor stores or
 * returns its field as given, with no validation or conversion.
 */
package com.seltaria.androidapp.bean.masterPublish.voice;

import java.io.Serializable;

public class VoiceDetailInfo implements Serializable {

    /**
     * Primitive int, so it reads 0 on a fresh object, while the String fields read null.
     */
    private int code;
    private String msg;
    private String Description;
    private String length;
    private String userid;
    /**
     * voiceTitle and voicetitle are two distinct fields that differ only in letter case.
     * getVoiceTitle/setVoiceTitle and getVoicetitle/setVoicetitle each touch only their own field,
     * so writing one never fills the other.
     */
    private String voiceTitle;
    private String voicetitle;
    private String voiceurl;
    private String voiceid;
    /**
     * Read and written through getDatetime and setDatetime, not through accessors named after the
     * field.
     */
    private String datetime_new;

    public String getVoiceid() {
        return voiceid;
    }

    public void setVoiceid(String voiceid) {
        this.voiceid = voiceid;
    }

    public String getDatetime() {
        return datetime_new;
    }

    public void setDatetime(String datetime) {
        this.datetime_new = datetime;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        // Assigns without this because the lowercase parameter description does not clash with the
        // field Description.
        Description = description;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVoiceTitle() {
        return voiceTitle;
    }

    public String getVoicetitle() {
        return voicetitle;
    }

    public void setVoicetitle(String voicetitle) {
        this.voicetitle = voicetitle;
    }

    public void setVoiceTitle(String voiceTitle) {
        this.voiceTitle = voiceTitle;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
