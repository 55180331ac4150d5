/*
 * Carries one list entry of six String fields between Android components as a Parcelable. Setters
 * and getters fill and read the fields. writeToParcel writes them in a fixed order and the Parcel
 * constructor reads them back in that same order, so the two must change together. Views and likes
 * are kept as text and must be parsed by whoever counts with them.
 */
package com.seltaria.androidapp.bean.temple;

import android.os.Parcel;
import android.os.Parcelable;

public class TempleMonkListBeanInfo implements Parcelable {
    /**
     * 法师主键id
     */
    private String masterId;

    /**
     * 法师名字
     */
    private String masterName;

    /**
     * 法师头像
     */
    private String masterAvatar;
    /**
     * 浏览量
     */

    private String masterViews;

    /**
     * 点赞量
     */

    private String masterLikes;

    private String level;

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getMasterAvatar() {
        return masterAvatar;
    }

    public void setMasterAvatar(String masterAvatar) {
        this.masterAvatar = masterAvatar;
    }

    public String getMasterViews() {
        return masterViews;
    }

    public void setMasterViews(String masterViews) {
        this.masterViews = masterViews;
    }

    public String getMasterLikes() {
        return masterLikes;
    }

    public void setMasterLikes(String masterLikes) {
        this.masterLikes = masterLikes;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public TempleMonkListBeanInfo() {
    }

    /**
     * Because this constructor is public, code outside CREATOR can also build an instance directly
     * from a Parcel that is positioned at this record's first string.
     */
    public TempleMonkListBeanInfo(Parcel in) {
        masterId = in.readString();
        masterName = in.readString();
        masterAvatar = in.readString();
        masterViews = in.readString();
        masterLikes = in.readString();
        level = in.readString();
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is masterId, masterName, masterAvatar, masterViews, masterLikes, then level.
        // A field added here must be read at the same position in the constructor, or every later
        // value shifts.
        dest.writeString(masterId);
        dest.writeString(masterName);
        dest.writeString(masterAvatar);
        dest.writeString(masterViews);
        dest.writeString(masterLikes);
        dest.writeString(level);
    }

    /**
     * Required by the Parcelable contract; the framework finds it by name through reflection. It
     * hands each parcel to the public Parcel constructor.
     */
    public static final Creator<TempleMonkListBeanInfo> CREATOR = new Creator<TempleMonkListBeanInfo>() {
        @Override
        public TempleMonkListBeanInfo createFromParcel(Parcel in) {
            return new TempleMonkListBeanInfo(in);
        }

        @Override
        public TempleMonkListBeanInfo[] newArray(int size) {
            return new TempleMonkListBeanInfo[size];
        }
    };
}
