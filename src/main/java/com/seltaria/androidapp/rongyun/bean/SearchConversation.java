/*
 * Plain holder filled field by field through setters. It keeps no link between its fields, so
 * title, id and portrait are not derived from the stored Conversation.
 */
package com.seltaria.androidapp.rongyun.bean;

import io.rong.imlib.model.Conversation;

/**
 * One conversation found by the chat search: the RongCloud conversation with the shown title,
 * id, portrait and the number of matching messages.
 */
public class SearchConversation {
    /**
     * Stays 0 until set.
     */
    private int matchCount;
    private String title;
    private String id;
    private String portraitUri;
    /**
     * The class is not Serializable, so it cannot travel as a Serializable Intent extra; the
     * Conversation is held by reference.
     */
    private Conversation conversation;

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }
}
