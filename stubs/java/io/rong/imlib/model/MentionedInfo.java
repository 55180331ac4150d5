// Stand-in for the RongCloud SDK (io.rong.imlib.model.MentionedInfo): who a message mentions.
package io.rong.imlib.model;

import java.util.List;

/**
 * Unlike the SDK, this stub has no getters.
 */
public class MentionedInfo {
    public enum MentionedType { NONE, ALL, PART }

    private final MentionedType type;
    private final List<String> userIdList;
    private final String mentionedContent;

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        this.type = type;
        this.userIdList = userIdList;
        this.mentionedContent = mentionedContent;
    }
}
