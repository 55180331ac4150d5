/*
 * Holds one group member as Strings plus a selection flag, and writes and reads itself through a
 * Parcel in a fixed field order. setLeeterSpelling fills nameSpelling from whichever name is
 * shown.
 */
package com.seltaria.androidapp.rongyun.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;

import java.io.Serializable;

/**
 * One member of a group (the user_list of rongcloud/groupinfo/setup_info). Passed between the
 * group screens in Intents, so it is Parcelable. nameSpelling and select are screen state.
 */
public class UserListBean implements Parcelable, Serializable {
    private String userId;
    private String type;
    private String realName;
    private String avatar;
    private String nickName;
    private String nameSpelling;
    private boolean select;

    public UserListBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one place but not the other shifts every later value.
     */
    protected UserListBean(Parcel in) {
        userId = in.readString();
        type = in.readString();
        realName = in.readString();
        avatar = in.readString();
        nickName = in.readString();
        nameSpelling = in.readString();
        // The boolean travels as a byte, and any non-zero byte reads back as true.
        select = in.readByte() != 0;
    }

    /**
     * Android requires this static CREATOR for the Parcelable contract. It builds beans from a
     * Parcel and sizes arrays when lists are unparcelled.
     */
    public static final Creator<UserListBean> CREATOR = new Creator<UserListBean>() {
        @Override
        public UserListBean createFromParcel(Parcel in) {
            return new UserListBean(in);
        }

        @Override
        public UserListBean[] newArray(int size) {
            return new UserListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(type);
        dest.writeString(realName);
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeString(nameSpelling);
        // Writes 1 for selected and 0 otherwise, which matches the non-zero check on read.
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Saves the pinyin of the shown name (the group nickname, else the real name) into
     * nameSpelling, "#" when there is none.
     */
    public void setLeeterSpelling() {
        // Example: with nickName null and realName "Wang", the pinyin of "Wang" is used. If both
        // names are empty, name is empty, spelling is null and nameSpelling becomes "#".
        String name = TextUtils.isEmpty(nickName) ? realName : nickName;
        String spelling = TextUtils.isEmpty(name) ? null : PinyinHelper.getInstance().toPinyin(name);
        // A non-empty name whose pinyin comes back empty also ends as "#", so nameSpelling is
        // never null or empty after this call.
        nameSpelling = TextUtils.isEmpty(spelling) ? "#" : spelling;
    }
}
