/*
 * Holds the friend-list reply: a code and a list of ApiListBean rows. Besides the reply's fields,
 * each row carries letters and nameSpelling, which are filled only by setLeeterSpelling.
 * FriendListAdapter uses letters for its group headers and section lookup. Each row also has a
 * select flag with its own setter.
 */
package com.seltaria.androidapp.rongyun.bean;

import android.text.TextUtils;

import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;

import java.io.Serializable;
import java.util.List;

public class FriendsInfo implements Serializable {
    private List<FriendsInfo.ApiListBean> api_list;
    private int code;

    public List<FriendsInfo.ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String rename;
        private String realName;
        private String userId;
        private String avatar;
        /**
         * letters and nameSpelling have no setters, so both stay null until setLeeterSpelling
         * runs.
         */
        private String letters;
        private String nameSpelling;
        private String userType;
        private String level;
        private String templeId;
        private String templeName;
        private String templeType;
        /**
         * Defaults to false.
         */
        private boolean select;

        public String getRename() {
            return rename;
        }

        public void setRename(String rename) {
            this.rename = rename;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLetters() {
            return letters;
        }

        /**
         * Saves the pinyin of the shown name (the remark name, else the real name) into
         * nameSpelling and its upper-case first letter into letters; "#" for both when the name
         * gives no letter, so such friends sort last.
         */
        public void setLeeterSpelling() {
            // An empty remark name falls back to realName, which may itself be null or empty.
            String name = TextUtils.isEmpty(rename) ? realName : rename;
            // Empty names skip the pinyin conversion and take the "#" branch.
            String spelling = TextUtils.isEmpty(name) ? null : PinyinHelper.getInstance().toPinyin(name);
            if (TextUtils.isEmpty(spelling)) {
                nameSpelling = "#";
                letters = "#";
            } else {
                nameSpelling = spelling;
                // For example, the spelling "zhang san" gives letters "Z". A spelling that starts
                // with a digit, such as "3d", gives "#", because only A to Z passes the match.
                String first = spelling.substring(0, 1).toUpperCase();
                letters = first.matches("[A-Z]") ? first : "#";
            }
        }

        public String getNameSpelling() {
            return nameSpelling;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getTempleId() {
            return templeId;
        }

        public void setTempleId(String templeId) {
            this.templeId = templeId;
        }

        public String getTempleName() {
            return templeName;
        }

        public void setTempleName(String templeName) {
            this.templeName = templeName;
        }

        public String getTempleType() {
            return templeType;
        }

        public void setTempleType(String templeType) {
            this.templeType = templeType;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
