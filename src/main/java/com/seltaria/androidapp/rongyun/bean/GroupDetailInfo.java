/*
 * Holds one group response: an int code, a nested record of group fields such as name, notice and
 * image, and the member list as UserListBean items. Two getter spellings return the same fields,
 * and isApiSuccess turns the code into a yes/no check.
 */
package com.seltaria.androidapp.rongyun.bean;

import com.seltaria.androidapp.bean.ResultCodeMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupDetailInfo implements Serializable {
    /**
     * Declared as ArrayList, which is serializable, rather than as List; getUser_list and
     * getUserList both return this same instance.
     */
    private ArrayList<UserListBean> user_list;
    private GroupDetailInfo.ApiListBean api_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public GroupDetailInfo.ApiListBean getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public GroupDetailInfo.ApiListBean getApiList() {
        return api_list;
    }

    public ArrayList<UserListBean> getUserList() {
        return user_list;
    }

    /**
     * Compares against ResultCodeMsg.CODE_SUCCESS. An unfilled code stays 0, so it passes only if
     * that constant is 0.
     */
    public boolean isApiSuccess() {
        return code == ResultCodeMsg.CODE_SUCCESS;
    }

    public static class ApiListBean implements Serializable {
        private String groupUserid;
        private String groupName;
        private String nickName;
        private String redPacket;
        private String silenced;
        private String groupImg;
        private String notice;
        private String userid;

        public String getGroupUserid() {
            return groupUserid;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRedPacket() {
            return redPacket;
        }

        public String getSilenced() {
            return silenced;
        }

        public String getGroupImg() {
            return groupImg;
        }

        public String getNotice() {
            return notice;
        }

        public String getUserid() {
            return userid;
        }
    }
}
