/*
 * Mutable record of one member's group id and names, filled through setters; SearchResult keeps
 * lists of it under String keys in its two maps.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;

public class GroupMember implements Serializable {
    private String groupId;
    private String displayName;
    private String name;
    /**
     * groupName and groupPortraitUri have setters but no getters, so once set they are not read
     * back through this class.
     */
    private String groupName;
    private String groupPortraitUri;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupPortraitUri(String groupPortraitUri) {
        this.groupPortraitUri = groupPortraitUri;
    }
}
