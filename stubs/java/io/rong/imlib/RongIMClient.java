// Stand-in for the RongCloud SDK (io.rong.imlib.RongIMClient): the IM server can't be had, so this is a local,
// in-process IM. connect() accepts the token "rong-token-<userid>" (what the backend stand-in's
// /rongcloud/userinfo/get_token issues) and answers <userid>; every other token is refused. Messages are kept in
// memory as their object name and encoded bytes; conversations, unread counts, top and notification flags and the
// blacklist are built over that store. As the IM server would, a message sent is delivered into the store of each
// recipient (the private chat's other user, the group's other members), and the app's server (the backend stand-in)
// delivers its notices through publish(); a recipient not connected gets them at the next connect. Callbacks arrive
// on the main thread, as with the real SDK.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.CommandMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import backend.BackendServer;

public class RongIMClient {
    /** A token is this prefix followed by the user id it was issued for. */
    public static final String TOKEN_PREFIX = "rong-token-";

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();

    static {
        for (Class<? extends MessageContent> type : Arrays.asList(TextMessage.class, ImageMessage.class, VoiceMessage.class,
                LocationMessage.class, InformationNotificationMessage.class, ContactNotificationMessage.class, CommandMessage.class)) {
            registerMessageType(type);
        }
        // The app's server (the backend stand-in) sends its contact notices (from, to, operation, message) through here.
        BackendServer.contactNotice = n -> publish(n[0], n[1], ContactNotificationMessage.obtain(n[2], n[0], n[1], n[3]));
    }

    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener receiveMessageListener;
    private static TypingStatusListener typingStatusListener;
    private static final List<Runnable> STORE_LISTENERS = new CopyOnWriteArrayList<>();

    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    /** Each user's own store, as each user has an own local database with the real SDK. */
    private final Map<String, UserStore> stores = new HashMap<>();
    /** The current user's store: messages kept as object name + bytes, decoded again on every read. */
    private List<Stored> messages = new ArrayList<>();
    private Map<String, State> states = new LinkedHashMap<>();
    private Set<String> blacklist = new HashSet<>();
    private int nextMessageId = 1;

    private static class Stored {
        Message header;
        byte[] data;
    }

    private static class UserStore {
        final List<Stored> messages = new ArrayList<>();
        final Map<String, State> states = new LinkedHashMap<>();
        final Set<String> blacklist = new HashSet<>();
        /** Received while the user was not connected: handed to the receive listener at the next connect. */
        final List<Message> offline = new ArrayList<>();
    }

    private static class State {
        Conversation.ConversationType type;
        String targetId;
        boolean listed;
        boolean top;
        int unread;
        Conversation.ConversationNotificationStatus notification = Conversation.ConversationNotificationStatus.NOTIFY;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    // ---- message types ----

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag != null) {
            synchronized (TYPES) {
                TYPES.put(tag.value(), type);
            }
        }
    }

    public static String objectNameOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    /** Rebuilds a content from its object name and bytes through the registered type's (byte[]) constructor. */
    public static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type;
        synchronized (TYPES) {
            type = TYPES.get(objectName);
        }
        if (type == null || data == null) return null;
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (Exception e) {
            return null;
        }
    }

    private static int flagOf(String objectName) {
        Class<? extends MessageContent> type;
        synchronized (TYPES) {
            type = TYPES.get(objectName);
        }
        MessageTag tag = type == null ? null : type.getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISPERSISTED : tag.flag();
    }

    // ---- connection ----

    public static void connect(final String token, final ConnectCallback callback) {
        final String userId = token != null && token.startsWith(TOKEN_PREFIX) ? token.substring(TOKEN_PREFIX.length()) : "";
        if (userId.isEmpty()) {
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            post(new Runnable() {
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return;
        }
        final List<Message> offline;
        synchronized (INSTANCE) {
            UserStore store = INSTANCE.storeOf(userId);
            offline = new ArrayList<>(store.offline);
            store.offline.clear();
            INSTANCE.messages = store.messages;
            INSTANCE.states = store.states;
            INSTANCE.blacklist = store.blacklist;
            INSTANCE.currentUserId = userId;
        }
        changed();
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess(userId);
                for (int i = 0; i < offline.size(); i++) {
                    if (receiveMessageListener != null) receiveMessageListener.onReceived(offline.get(i), offline.size() - 1 - i);
                }
            }
        });
    }

    private UserStore storeOf(String userId) {
        UserStore store = stores.get(userId);
        if (store == null) stores.put(userId, store = new UserStore());
        return store;
    }

    public void logout() {
        synchronized (this) {
            currentUserId = null;
            messages = new ArrayList<>();
            states = new LinkedHashMap<>();
            blacklist = new HashSet<>();
        }
        changed();
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        post(new Runnable() {
            public void run() {
                if (connectionStatusListener != null) connectionStatusListener.onChanged(newStatus);
            }
        });
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /** Typing status goes to the other members of a conversation; none of them is on this device. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    /** The stand-in's screens listen here for any change of the store. */
    public static void addStoreListener(Runnable listener) {
        STORE_LISTENERS.add(listener);
    }

    public static void removeStoreListener(Runnable listener) {
        STORE_LISTENERS.remove(listener);
    }

    // ---- messages ----

    /** Stores the message as sent by the current user and delivers it; with no connection it is stored as failed. */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final boolean connected = currentUserId != null;
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        store(message, false);
        if (connected) deliver(message);
        post(new Runnable() {
            public void run() {
                if (callback == null) return;
                callback.onAttached(message);
                if (connected) callback.onSuccess(message);
                else callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
            }
        });
    }

    /**
     * Puts a message into the store. One from another user counts as received: it is unread, goes to the
     * receive listener, and is refused when that user is on the blacklist.
     */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, final ResultCallback<Message> callback) {
        final Message message = Message.obtain(targetId, type, content);
        boolean received = senderUserId != null && !senderUserId.equals(currentUserId);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(received ? Message.MessageDirection.RECEIVE : Message.MessageDirection.SEND);
        message.setSentStatus(received ? Message.SentStatus.RECEIVED : Message.SentStatus.SENT);
        synchronized (this) {
            if (received && blacklist.contains(senderUserId)) {
                error(callback, ErrorCode.REJECTED_BY_BLACKLIST);
                return;
            }
        }
        store(message, received);
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess(message);
            }
        });
    }

    private void store(final Message message, final boolean received) {
        synchronized (this) {
            store(messages, states, message, received);
        }
        if (received) {
            post(new Runnable() {
                public void run() {
                    if (receiveMessageListener != null) receiveMessageListener.onReceived(message, 0);
                }
            });
        }
        changed();
    }

    /** Keeps a message in a store: the current user's, or the one of a user it is delivered to. */
    private synchronized void store(List<Stored> messages, Map<String, State> states, Message message, boolean received) {
        if (message.getObjectName() == null) message.setObjectName(objectNameOf(message.getContent()));
        int flag = flagOf(message.getObjectName());
        message.setMessageId(nextMessageId++);
        message.setSentTime(System.currentTimeMillis());
        if ((flag & MessageTag.ISPERSISTED) != 0) {
            Stored stored = new Stored();
            stored.header = message;
            stored.data = message.getContent() == null ? null : message.getContent().encode();
            messages.add(stored);
            State state = state(states, message.getConversationType(), message.getTargetId());
            state.listed = true;
            if (received && (flag & MessageTag.ISCOUNTED) != 0) state.unread++;
        }
    }

    /** As the IM server does: a sent message goes to the private chat's other user, or to the group's other members. */
    private void deliver(Message sent) {
        boolean group = sent.getConversationType() == Conversation.ConversationType.GROUP;
        List<String> to = group ? BackendServer.members(sent.getTargetId()) : Collections.singletonList(sent.getTargetId());
        for (String userId : to) {
            if (userId.equals(sent.getSenderUserId())) continue;
            receive(userId, sent.getConversationType(), group ? sent.getTargetId() : sent.getSenderUserId(), sent.getSenderUserId(), sent.getContent());
        }
    }

    /** A private message from one user to another, such as a notice the app's server sends. */
    public static void publish(String fromUserId, String toUserId, MessageContent content) {
        INSTANCE.receive(toUserId, Conversation.ConversationType.PRIVATE, fromUserId, fromUserId, content);
    }

    /** A message arrives in a user's store: the connected user's at once; another's as an offline message. */
    private void receive(String userId, Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        if (userId.equals(currentUserId)) {
            insertMessage(type, targetId, senderUserId, content, null);
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        synchronized (this) {
            UserStore store = storeOf(userId);
            if (store.blacklist.contains(senderUserId)) return;
            store(store.messages, store.states, message, true);
            store.offline.add(message);
        }
    }

    private Message read(Stored stored) {
        Message h = stored.header;
        Message m = Message.obtain(h.getTargetId(), h.getConversationType(), null);
        m.setMessageId(h.getMessageId());
        m.setMessageDirection(h.getMessageDirection());
        m.setSenderUserId(h.getSenderUserId());
        m.setSentStatus(h.getSentStatus());
        m.setSentTime(h.getSentTime());
        m.setObjectName(h.getObjectName());
        MessageContent content = decode(h.getObjectName(), stored.data);
        m.setContent(content != null ? content : h.getContent());
        return m;
    }

    private static boolean in(Message m, Conversation.ConversationType type, String targetId) {
        return m.getConversationType() == type && m.getTargetId() != null && m.getTargetId().equals(targetId);
    }

    /** Messages of a conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        for (Stored s : messages) {
            if (in(s.header, type, targetId)) result.add(read(s));
        }
        return result;
    }

    /**
     * FRONT: up to count messages older than oldestMessageId (all, when it is 0 or less), newest first;
     * BEHIND: up to count newer ones, oldest first. A null objectName takes every type.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
                                   int oldestMessageId, int count, RongCommonDefine.GetMessageDirection direction,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            boolean front = direction == RongCommonDefine.GetMessageDirection.FRONT;
            for (int i = front ? messages.size() - 1 : 0; front ? i >= 0 : i < messages.size(); i += front ? -1 : 1) {
                Message h = messages.get(i).header;
                if (!in(h, type, targetId) || (objectName != null && !objectName.equals(h.getObjectName()))) continue;
                boolean inRange = front ? (oldestMessageId <= 0 || h.getMessageId() < oldestMessageId) : h.getMessageId() > oldestMessageId;
                if (inRange) result.add(read(messages.get(i)));
                if (count > 0 && result.size() >= count) break;
            }
        }
        success(callback, result);
    }

    /** Messages of a conversation whose searchable words hold the keyword, sent before beginTime (0: any), newest first. */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count,
                               long beginTime, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message h = messages.get(i).header;
                if (!in(h, type, targetId) || (beginTime > 0 && h.getSentTime() >= beginTime)) continue;
                Message m = read(messages.get(i));
                if (matches(m.getContent(), keyword)) result.add(m);
                if (count > 0 && result.size() >= count) break;
            }
        }
        success(callback, result);
    }

    /**
     * Listed conversations of the given types that hold messages of the given object names (any, when none is
     * given) matching the keyword, each with its number of matches.
     */
    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames,
                                    ResultCallback<List<SearchConversationResult>> callback) {
        List<String> names = objectNames == null ? Collections.<String>emptyList() : Arrays.asList(objectNames);
        List<SearchConversationResult> result = new ArrayList<>();
        synchronized (this) {
            for (Conversation c : conversations(types)) {
                int count = 0;
                for (Stored s : messages) {
                    if (in(s.header, c.getConversationType(), c.getTargetId())
                            && (names.isEmpty() || names.contains(s.header.getObjectName()))
                            && matches(read(s).getContent(), keyword)) count++;
                }
                if (count > 0) {
                    SearchConversationResult r = new SearchConversationResult();
                    r.setConversation(c);
                    r.setMatchCount(count);
                    result.add(r);
                }
            }
        }
        success(callback, result);
    }

    private static boolean matches(MessageContent content, String keyword) {
        List<String> words = content == null ? null : content.getSearchableWord();
        if (words == null || keyword == null) return false;
        for (String w : words) {
            if (w != null && w.toLowerCase().contains(keyword.toLowerCase())) return true;
        }
        return false;
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (int id : messageIds) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).header.getMessageId() == id) messages.remove(i);
                }
            }
        }
        changed();
        success(callback, true);
    }

    /** Replaces a stored message's content, keeping its id, time and sender; false when there is no such message. */
    public boolean replaceContent(int messageId, MessageContent content) {
        synchronized (this) {
            for (Stored s : messages) {
                if (s.header.getMessageId() == messageId) {
                    s.header.setContent(content);
                    s.header.setObjectName(objectNameOf(content));
                    s.data = content.encode();
                    changed();
                    return true;
                }
            }
        }
        return false;
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (in(messages.get(i).header, type, targetId)) messages.remove(i);
            }
            State state = states.get(key(type, targetId));
            if (state != null) state.unread = 0;
        }
        changed();
        success(callback, true);
    }

    // ---- conversations ----

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private State state(Conversation.ConversationType type, String targetId) {
        return state(states, type, targetId);
    }

    private static State state(Map<String, State> states, Conversation.ConversationType type, String targetId) {
        State state = states.get(key(type, targetId));
        if (state == null) {
            state = new State();
            state.type = type;
            state.targetId = targetId;
            states.put(key(type, targetId), state);
        }
        return state;
    }

    private Conversation build(State state) {
        Conversation c = new Conversation();
        c.setConversationType(state.type);
        c.setTargetId(state.targetId);
        c.setTop(state.top);
        c.setUnreadMessageCount(state.unread);
        c.setNotificationStatus(state.notification);
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (in(messages.get(i).header, state.type, state.targetId)) {
                Message m = read(messages.get(i));
                c.setLatestMessage(m.getContent());
                c.setLatestMessageId(m.getMessageId());
                c.setObjectName(m.getObjectName());
                c.setSentTime(m.getSentTime());
                c.setSenderUserId(m.getSenderUserId());
                c.setSentStatus(m.getSentStatus());
                break;
            }
        }
        return c;
    }

    /**
     * Listed conversations of the given types (all when none is given) that hold a message: top ones first, then the
     * latest first.
     */
    public synchronized List<Conversation> conversations(Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        for (State state : states.values()) {
            if (!state.listed) continue;
            boolean wanted = types == null || types.length == 0;
            for (int i = 0; !wanted && i < types.length; i++) wanted = types[i] == state.type;
            Conversation c = wanted ? build(state) : null;
            if (c != null && c.getLatestMessage() != null) result.add(c);
        }
        Collections.sort(result, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return result;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        success(callback, conversations(types));
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation result;
        synchronized (this) {
            State state = states.get(key(type, targetId));
            result = state == null || !state.listed ? null : build(state);
        }
        success(callback, result);
    }

    /** Takes the conversation off the list; its messages stay and a new one lists it again. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            State state = states.get(key(type, targetId));
            removed = state != null && state.listed;
            if (state != null) {
                state.listed = false;
                state.top = false;
                state.unread = 0;
            }
        }
        changed();
        success(callback, removed);
    }

    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        for (Conversation c : conversations(types)) {
            clearMessages(c.getConversationType(), c.getTargetId(), null);
            removeConversation(c.getConversationType(), c.getTargetId(), null);
        }
        success(callback, true);
    }

    /** Sets the top flag; a conversation that isn't listed yet is listed by it (shown once it holds a message). */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (this) {
            State state = state(type, targetId);
            state.top = isTop;
            state.listed = true;
        }
        changed();
        success(callback, true);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        success(callback, notificationStatus(type, targetId));
    }

    public synchronized Conversation.ConversationNotificationStatus notificationStatus(Conversation.ConversationType type, String targetId) {
        State state = states.get(key(type, targetId));
        return state == null ? Conversation.ConversationNotificationStatus.NOTIFY : state.notification;
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            state(type, targetId).notification = status;
        }
        changed();
        success(callback, status);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean cleared;
        synchronized (this) {
            State state = states.get(key(type, targetId));
            cleared = state != null && state.unread > 0;
            if (cleared) state.unread = 0;
        }
        if (cleared) changed();
        success(callback, true);
    }

    /** Unread messages over the listed conversations of the given types (all when none is given). */
    public synchronized int unreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation c : conversations(types)) count += c.getUnreadMessageCount();
        return count;
    }

    // ---- blacklist ----

    public void addToBlacklist(String userId, OperationCallback callback) {
        synchronized (this) {
            blacklist.add(userId);
        }
        ok(callback);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        synchronized (this) {
            blacklist.remove(userId);
        }
        ok(callback);
    }

    // ---- delivery ----

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Tells the screens that listen to the store to draw again. */
    public static void changed() {
        for (final Runnable l : STORE_LISTENERS) post(l);
    }

    private static <T> void success(final ResultCallback<T> callback, final T value) {
        if (callback != null) post(new Runnable() {
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    private static void error(final ResultCallback<?> callback, final ErrorCode code) {
        if (callback != null) post(new Runnable() {
            public void run() {
                callback.onError(code);
            }
        });
    }

    private static void ok(final OperationCallback callback) {
        if (callback != null) post(new Runnable() {
            public void run() {
                callback.onSuccess();
            }
        });
    }

    // ---- callback and listener types ----

    public enum ErrorCode {
        /**
         * The SDK's ErrorCode has many more codes, each with a number and a message; this stub has
         * only the two it raises, with neither.
         */
        RC_NET_UNAVAILABLE, REJECTED_BY_BLACKLIST
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        /**
         * The SDK lists more connection states than these five; this stub only ever reports
         * CONNECTED, DISCONNECTED and TOKEN_INCORRECT.
         */
        enum ConnectionStatus {
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(31004, "Token incorrect.");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingMessage.TypingStatus> typingStatusSet);
    }
}
