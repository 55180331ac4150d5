/*
 * Carries one voice entry between Android components as a Parcelable. Setters and getters fill and
 * read the fields, writeToParcel flattens them, and the Parcel constructor, reached through
 * CREATOR, rebuilds them. A Parcel stores values without names, so the constructor must read the
 * same types in the same order that writeToParcel writes them. All twenty-two fields, the UI flags
 * included, go through that path. The order in which fields are declared has no bearing on that
 * layout, and several fields are declared between methods.
 */
package com.seltaria.androidapp.bean.monk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语音播放列表
 */
public class VoiceListBean implements Parcelable{

    //是否正在播放
    private boolean isPlay;
    //附近法师/关注法师是否选中
    private boolean isSelect;

    /**
     * This field is separate from voiceTitle further down; the two names differ only in letter
     * case and each has its own getter and setter. Both are parceled, so setting one never changes
     * the other.
     */
    private String voicetitle;


    private String level;
    /**
     * These four flags, like isPlay and isSelect, start false and are parceled as single bytes, so
     * their values survive being passed to another component.
     */
    private boolean isDown;
    private boolean isDownCancel;
    private boolean isSdFile;
    private boolean isCheck;

    private String pos;

    private String nextId;

    //评论数
    private String commentNum;

    /**
     * This field is read and written through getDateTime and setDateTime rather than accessors
     * named after it, so search by those names when tracing where it is filled.
     */
    private String dateTime_new;

    public String getVoicetitle() {
        return voicetitle;
    }

    public void setVoicetitle(String voicetitle) {
        this.voicetitle = voicetitle;
    }

    //音频背景时间长度
    private String length;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isDownCancel() {
        return isDownCancel;
    }

    public void setDownCancel(boolean downCancel) {
        isDownCancel = downCancel;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public boolean isSdFile() {
        return isSdFile;
    }

    public void setSdFile(boolean sdFile) {
        isSdFile = sdFile;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    //法师编号
    private String masterId;
    private String masterAvatar;
    private String templeName;
    private String templeId;
    private String masterName;
    private String voiceId;
    private String voiceText;
    private String voiceUrl;
    private String voiceTitle;

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterAvatar() {
        return masterAvatar;
    }

    public void setMasterAvatar(String masterAvatar) {
        this.masterAvatar = masterAvatar;
    }

    public String getTempleName() {
        return templeName;
    }

    public void setTempleName(String templeName) {
        this.templeName = templeName;
    }

    public String getTempleId() {
        return templeId;
    }

    public void setTempleId(String templeId) {
        this.templeId = templeId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getDateTime() {
        return dateTime_new;
    }

    public void setDateTime(String dateTime) {
        this.dateTime_new = dateTime;
    }

    public String getVoiceTitle() {
        return voiceTitle;
    }

    public void setVoiceTitle(String voiceTitle) {
        this.voiceTitle = voiceTitle;
    }

    /**
     * Leaves every String null and every boolean false; callers fill what they need through the
     * setters.
     */
    public VoiceListBean() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: two flag bytes, eleven strings, four flag
     * bytes, then five strings. Inserting or reordering one read without the matching write shifts
     * every later value into the wrong field.
     */
    protected VoiceListBean(Parcel in) {
        // Any non-zero byte counts as true, which matches the 1 or 0 that writeToParcel stores.
        isPlay = in.readByte() != 0;
        isSelect = in.readByte() != 0;
        masterId = in.readString();
        masterAvatar = in.readString();
        templeName = in.readString();
        templeId = in.readString();
        masterName = in.readString();
        voiceId = in.readString();
        voiceText = in.readString();
        voiceUrl = in.readString();
        dateTime_new = in.readString();
        voiceTitle = in.readString();
        voicetitle = in.readString();
        isSdFile = in.readByte() != 0;
        isDown = in.readByte() != 0;
        isDownCancel = in.readByte() != 0;
        isCheck = in.readByte() != 0;
        level = in.readString();
        pos = in.readString();
        nextId = in.readString();
        commentNum = in.readString();
        length = in.readString();
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    /**
     * Returns 0 because only bytes and strings are written into the parcel, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes below are the wire layout. A new field must be written here and read at the
        // same position in the Parcel constructor.
        dest.writeByte((byte) (isPlay ? 1 : 0));
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(masterId);
        dest.writeString(masterAvatar);
        dest.writeString(templeName);
        dest.writeString(templeId);
        dest.writeString(masterName);
        dest.writeString(voiceId);
        dest.writeString(voiceText);
        dest.writeString(voiceUrl);
        dest.writeString(dateTime_new);
        dest.writeString(voiceTitle);
        // The lower-case voicetitle follows voiceTitle. Because both are strings, swapping only
        // these two writes would silently exchange their values on the receiving side without any
        // error.
        dest.writeString(voicetitle);
        dest.writeByte((byte) (isSdFile ? 1 : 0));
        dest.writeByte((byte) (isDown ? 1 : 0));
        dest.writeByte((byte) (isDownCancel ? 1 : 0));
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(level);
        dest.writeString(pos);
        dest.writeString(nextId);
        dest.writeString(commentNum);
        dest.writeString(length);
    }

    /**
     * The Parcelable framework looks up this static CREATOR field to rebuild instances, so it must
     * stay public static final. It only delegates to the Parcel constructor and allocates arrays.
     */
    public static final Creator<VoiceListBean> CREATOR = new Creator<VoiceListBean>() {
        @Override
        public VoiceListBean createFromParcel(Parcel in) {
            return new VoiceListBean(in);
        }

        @Override
        public VoiceListBean[] newArray(int size) {
            // Returns an array of the given size filled with nulls, as the framework expects when
            // it reads typed arrays.
            return new VoiceListBean[size];
        }
    };
}
