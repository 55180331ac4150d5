/*
 * Mutable holder that groups a filter string with a friend list, a list of group ids and two maps
 * of member lists. The setters store the passed collections by reference, so a caller that later
 * changes a list also changes what this object returns.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SearchResult implements Serializable {
    private String filterStr;
    private List<FriendsInfo.ApiListBean> filterFriendList;
    private List<String> filterGroupId;
    /**
     * Both maps have the same String-to-GroupMember-list shape; which keys go in which map is left
     * to the code that fills them. Serializing this object works only if the assigned List and Map
     * implementations are serializable.
     */
    private Map<String,List<GroupMember>> filterGroupMemberNameListMap;
    private Map<String,List<GroupMember>> filterGroupNameListMap;

    public String getFilterStr() {
        return filterStr;
    }

    public void setFilterStr(String filterStr) {
        this.filterStr = filterStr;
    }

    public List<FriendsInfo.ApiListBean> getFilterFriendList() {
        return filterFriendList;
    }

    public void setFilterFriendList(List<FriendsInfo.ApiListBean> filterFriendList) {
        this.filterFriendList = filterFriendList;
    }

    public List<String> getFilterGroupId() {
        return filterGroupId;
    }

    public void setFilterGroupId(List<String> filterGroupId) {
        this.filterGroupId = filterGroupId;
    }

    public Map<String,List<GroupMember>> getFilterGroupMemberNameListMap() {
        return filterGroupMemberNameListMap;
    }

    public void setFilterGroupMemberNameListMap(Map<String,List<GroupMember>> filterGroupMemberNameListMap) {
        this.filterGroupMemberNameListMap = filterGroupMemberNameListMap;
    }

    public Map<String,List<GroupMember>> getFilterGroupNameListMap() {
        return filterGroupNameListMap;
    }

    public void setFilterGroupNameListMap(Map<String,List<GroupMember>> filterGroupNameListMap) {
        this.filterGroupNameListMap = filterGroupNameListMap;
    }
}
