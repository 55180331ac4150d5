package com.seltaria.androidapp.rongyun.utils.search;

/**
 * 搜索结果中的群组信息：id、名称和头像；groupId/groupName/groupImg 与 id/name/portraitUri 是同一字段
 */
public class GroupInfo {
    private String id;
    private String name;
    private String portraitUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return id;
    }

    public void setGroupId(String groupId) {
        this.id = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return name;
    }

    public void setGroupName(String groupName) {
        this.name = groupName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getGroupImg() {
        return portraitUri;
    }

    public void setGroupImg(String groupImg) {
        this.portraitUri = groupImg;
    }
}
