/*
 * Holds one voice item as a flat object with no list, code or message: a name, a numeric time, an
 * id, a title, a description and a date-time string. Getters return the stored fields and setters
 * overwrite them.
 */
package com.seltaria.androidapp.bean.masterPublish.voice;

import java.io.Serializable;

public class VoiceBean implements Serializable {

    private String voiceName;
    /**
     * The only numeric field here. As a primitive int it reads 0 when never set, while every
     * String field reads null.
     */
    private int voiceTime;
    private String id;
    /**
     * A separate title field with its own accessors. It is not linked to voiceName or voiceDesc.
     */
    private String publish_voicetitle;
    private String voiceDesc;
    private String voiceDataTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublish_voicetitle() {
        return publish_voicetitle;
    }

    public void setPublish_voicetitle(String publish_voicetitle) {
        this.publish_voicetitle = publish_voicetitle;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getVoiceDesc() {
        return voiceDesc;
    }

    public void setVoiceDesc(String voiceDesc) {
        this.voiceDesc = voiceDesc;
    }

    public String getVoiceDataTime() {
        return voiceDataTime;
    }

    public void setVoiceDataTime(String voiceDataTime) {
        this.voiceDataTime = voiceDataTime;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }
}
