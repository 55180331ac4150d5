// Stand-in for the RongCloud SDK (io.rong.imkit.model.Event): the kit's events that the conversation list handles.
package io.rong.imkit.model;

public class Event {
    public static class DraftEvent {
        private final String content;

        public DraftEvent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public static class CreateDiscussionEvent {
        private final String discussionName;

        public CreateDiscussionEvent(String discussionName) {
            this.discussionName = discussionName;
        }

        public String getDiscussionName() {
            return discussionName;
        }
    }
}
