/*
 * Holds a result code and a list of VoiceListBean entries under the name voice, which is also what
 * its getter is called.
 */
package com.seltaria.androidapp.bean.monk;

import java.io.Serializable;
import java.util.List;

public class VoiceInfo implements Serializable {
    private List<VoiceListBean> voice;
    private int code;

    public List<VoiceListBean> getVoice() {
        return voice;
    }

    public int getCode() {
        return code;
    }
}
