// Stand-in for the Hyphenate chat SDK (com.hyphenate): no server, no native code.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Conversations per peer id, in memory; callers synchronise on getAllConversations(). */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** No server: answers with the conversations held in memory. */
    public void asyncFetchConversationsFromServer(EMValueCallBack<Map<String, EMConversation>> callBack) {
        Map<String, EMConversation> copy;
        synchronized (conversations) {
            copy = new LinkedHashMap<>(conversations);
        }
        EMClient.runOnMain(() -> callBack.onSuccess(copy));
    }

    /** Null when there is no conversation with this peer. */
    public EMConversation getConversation(String id) {
        synchronized (conversations) {
            return conversations.get(id);
        }
    }

    /** As at a start: each conversation keeps only its last message in memory. */
    public void loadAllConversations() {
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) conversation.keepLastInMemory();
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Stores the message in the conversation with its receiver, then reports success. */
    public void sendMessage(EMMessage message) {
        message.status = EMMessage.Status.INPROGRESS;
        conversationWith(message.getUserName()).add(message);
        message.status = EMMessage.Status.SUCCESS;
        if (message.callBack != null) EMClient.runOnMain(message.callBack::onSuccess);
    }

    /**
     * Hands the signed-in user a message from {@code from}: a chat partner's text
     * ({@link EMTextMessageBody}) or a notice from a system sender ({@link EMCustomMessageBody}
     * with params "content"). Stores it unread and tells every message listener on the main
     * thread. A sender on the blacklist is dropped: returns null.
     */
    public EMMessage deliver(String from, EMMessageBody body) {
        if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(from)) return null;
        EMMessage message = new EMMessage(from, EMClient.getInstance().getCurrentUser(), true, body);
        message.unread = true;
        message.status = EMMessage.Status.SUCCESS;
        conversationWith(from).add(message);
        EMClient.runOnMain(() -> {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        });
        return message;
    }

    private EMConversation conversationWith(String peer) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(peer);
            if (conversation == null) {
                conversation = new EMConversation(peer);
                conversations.put(peer, conversation);
            }
            return conversation;
        }
    }

    void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
    }
}
