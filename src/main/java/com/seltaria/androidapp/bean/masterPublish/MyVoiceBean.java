/*
 * Holds a voice-list result with a status code, several totals kept as text and a list of
 * VoiceListBean entries. listen_num and voice_num can be overwritten through setters after the
 * object is filled. likes, views and the list are read only.
 */
package com.seltaria.androidapp.bean.masterPublish;

import java.io.Serializable;
import java.util.List;

public class MyVoiceBean implements Serializable {
    private String listen_num;
    private List<VoiceListBean> voice_list;
    private String voice_num;
    private int code;
    private String likes;
    private String views;

    public String getListen_num() {
        return listen_num;
    }

    public void setListen_num(String listen_num) {
        this.listen_num = listen_num;
    }

    /**
     * Returns the stored list reference directly, so it may be null, and edits made through it
     * show in this object.
     */
    public List<VoiceListBean> getVoice_list() {
        return voice_list;
    }

    public String getVoice_num() {
        return voice_num;
    }

    public void setVoice_num(String voice_num) {
        this.voice_num = voice_num;
    }

    public int getCode() {
        return code;
    }

    public String getLikes() {
        return likes;
    }

    public String getViews() {
        return views;
    }

    public static class VoiceListBean implements Serializable {
        private String voiceid;
        private String description;
        private String voicetitle;
        private String datetime;
        private String listen;
        /**
         * Java names are case-sensitive, so voiceTitle and voicetitle above are two separate
         * fields that can hold different values; use the getter that matches the one that was
         * filled.
         */
        private String voiceTitle;
        private String voiceurl;
        private String YMD_datetime;

        public String getVoiceid() {
            return voiceid;
        }

        public String getDescription() {
            return description;
        }

        public String getVoicetitle() {
            return voicetitle;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getListen() {
            return listen;
        }

        public String getVoiceTitle() {
            return voiceTitle;
        }

        public String getVoiceurl() {
            return voiceurl;
        }

        public String getYMD_datetime() {
            return YMD_datetime;
        }
    }
}
