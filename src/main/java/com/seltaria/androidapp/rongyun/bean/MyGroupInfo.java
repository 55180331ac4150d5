/*
 * Models a server reply that lists groups: a numeric code, a message and a list of per-group
 * entries. Each entry holds the group's id, name, image, member count and related flags as text,
 * plus a local isSelect flag and a nameSpelling value. pinyinToLetter ties the spelling to a name:
 * it converts the name to pinyin through PinyinHelper, stores the spelling on the entry, and
 * returns the initial letter.
 */
package com.seltaria.androidapp.rongyun.bean;

import android.text.TextUtils;

import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;

import java.io.Serializable;
import java.util.List;

public class MyGroupInfo implements Serializable {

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

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public void setApi_list(List<ApiListBean> api_list) {
        this.api_list = api_list;
    }

    public static class ApiListBean {

        private String groupName;
        private String groupId;
        private String groupUserid;
        private String groupImg;
        /**
         * redPacket and silenced are flags kept as text; this class does not interpret their
         * values.
         */
        private String redPacket;
        private String silenced;
        private String nickName;
        private String userAmount;
        private String nameSpelling;

        /**
         * Not part of the group data. It records whether this entry is selected and is read and
         * written only through isSelect and setSelect.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getNameSpelling() {
            return nameSpelling;
        }

        public void setNameSpelling(String nameSpelling) {
            this.nameSpelling = nameSpelling;
        }

        //获取名字拼音的大写首字母
        public String pinyinToLetter(String name) {
            // As a side effect, every call overwrites nameSpelling. An empty name, or a name whose
            // pinyin comes back empty, yields "#" both as the stored spelling and as the returned
            // letter. Otherwise the full pinyin is stored and its first character is returned in
            // upper case: a pinyin of "zhangsan" returns "Z".
            String nameSpell = null;
            String currentLetter;
            if (!TextUtils.isEmpty(name)) {
                nameSpell = PinyinHelper.getInstance().toPinyin(name); // 获取姓名拼音
            }

            if (!TextUtils.isEmpty(nameSpell)) {
                // substring(0, 1) needs at least one character, which the isEmpty check above
                // guarantees.
                currentLetter = nameSpell.substring(0, 1);
                setNameSpelling(nameSpell); // 保存名字拼音
                currentLetter = currentLetter.toUpperCase();
            } else {
                setNameSpelling("#");
                currentLetter = "#";
            }
            return currentLetter;

        }

        public String getSilenced() {
            return silenced;
        }

        public void setSilenced(String silenced) {
            this.silenced = silenced;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupUserid() {
            return groupUserid;
        }

        public void setGroupUserid(String groupUserid) {
            this.groupUserid = groupUserid;
        }

        public String getGroupImg() {
            return groupImg;
        }

        public void setGroupImg(String groupImg) {
            this.groupImg = groupImg;
        }

        public String getRedPacket() {
            return redPacket;
        }

        public void setRedPacket(String redPacket) {
            this.redPacket = redPacket;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserAmount() {
            return userAmount;
        }

        public void setUserAmount(String userAmount) {
            this.userAmount = userAmount;
        }
    }
}
