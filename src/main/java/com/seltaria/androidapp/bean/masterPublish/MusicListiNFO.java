/*
 * Holds a code and a list of background music entries, each with artist, name, id and url as
 * Strings plus a play flag that callers can read and change.
 */
package com.seltaria.androidapp.bean.masterPublish;

import java.io.Serializable;
import java.util.List;

public class MusicListiNFO implements Serializable {
    private List<BgmusicListBean> bgmusic_list;
    private int code;

    public List<BgmusicListBean> getBgmusic_list() {
        return bgmusic_list;
    }

    public int getCode() {
        return code;
    }

    public static class BgmusicListBean implements Serializable {
        private String artist;
        private String musicName;
        private String musicID;
        private String musicUrl;
        /**
         * Starts false and is not transient, so its current value is written out with the entry
         * when serialized. Nothing here keeps only one entry playing at a time.
         */
        private boolean play;

        public String getArtist() {
            return artist;
        }

        public String getMusicName() {
            return musicName;
        }

        public String getMusicID() {
            return musicID;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }
    }
}
