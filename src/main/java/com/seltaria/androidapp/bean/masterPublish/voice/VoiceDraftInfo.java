/*
 * Holds one response listing voice drafts: a code, a message and a list of ApiListBean entries.
 * Each entry has the same kinds of fields as VoiceDetailInfo's single item: length, description,
 * user id, two title fields, url, id and date-time. Entries are a separate class, though, so one
 * cannot be passed where the other is expected. All members only store and return values.
 */
package com.seltaria.androidapp.bean.masterPublish.voice;

import java.io.Serializable;
import java.util.List;

public class VoiceDraftInfo implements Serializable {

    /**
     * Primitive int, so it reads 0 when unset, while msg and api_list read null.
     */
    private int code;
    private String msg;
    private List<ApiListBean> api_list;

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

    /**
     * Returns the stored list reference, not a copy, and null until setApi_list is called.
     */
    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public void setApi_list(List<ApiListBean> api_list) {
        this.api_list = api_list;
    }

    /**
     * Static nested class, so entries can be built without a VoiceDraftInfo instance.
     */
    public static class ApiListBean {

        /**
         * length is a string, so any numeric use needs parsing by the caller.
         */
        private String length;
        private String Description;
        private String userid;
        /**
         * voiceTitle and voicetitle are separate fields differing only by case. Each has its own
         * accessor pair, and setting one leaves the other as it was.
         */
        private String voiceTitle;
        private String voicetitle;
        private String voiceurl;
        private String voiceid;
        /**
         * Exposed only through getDatetime and setDatetime, whose names drop the _new suffix.
         */
        private String datetime_new;

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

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

        public void setDescription(String Description) {
            this.Description = Description;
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

        public void setVoiceTitle(String voiceTitle) {
            this.voiceTitle = voiceTitle;
        }

        public String getVoicetitle() {
            return voicetitle;
        }

        public void setVoicetitle(String voicetitle) {
            this.voicetitle = voicetitle;
        }
    }
}
