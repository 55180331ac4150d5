/*
 * Mutable list entry holding a name, avatar, id, RongCloud conversation type and user count,
 * filled through setters.
 */
package com.seltaria.androidapp.rongyun.bean;

import io.rong.imlib.model.Conversation;
import java.io.Serializable;

public class ShareListInfo implements Serializable {
    private String name;
    private String avatar;
    private String userId;
    /**
     * The only field that is not a String; an unset entry holds null here, so callers comparing
     * types should handle that.
     */
    private Conversation.ConversationType type;
    /**
     * The count is text, not a number.
     */
    private String userCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Conversation.ConversationType getType() {
        return type;
    }

    public void setType(Conversation.ConversationType type) {
        this.type = type;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
