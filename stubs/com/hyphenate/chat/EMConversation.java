// Stand-in for the Hyphenate chat SDK (com.hyphenate): no server, no native code.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one peer, oldest first. All are kept (the "database"); the newest
 * {@code loaded} of them are "in memory", as the SDK holds them: getAllMessages() answers those,
 * loadMoreMsgFromDB() brings older ones in, and the client's loadAllConversations() keeps only the
 * last one, as after a restart.
 */
public class EMConversation {
    public enum EMConversationType { Chat, ChatRoom }

    private final String id;
    private final List<EMMessage> messages = new ArrayList<>();
    private int loaded;

    EMConversation(String id) {
        this.id = id;
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
        loaded++;
    }

    synchronized void keepLastInMemory() {
        loaded = Math.min(1, messages.size());
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return EMConversationType.Chat;
    }

    /** Not pinned. */
    public String getExtField() {
        return "";
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages.subList(messages.size() - loaded, messages.size()));
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /**
     * Up to pageSize messages older than startMsgId (the newest when null), oldest first; they are
     * in memory from then on.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(startMsgId)) end = i;
        }
        int from = Math.max(0, end - pageSize);
        loaded = Math.max(loaded, messages.size() - from);
        return new ArrayList<>(messages.subList(from, end));
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) count++;
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) message.unread = false;
    }

    public synchronized void markMessageAsRead(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) message.unread = false;
        }
    }
}
