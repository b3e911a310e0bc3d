// Stand-in for the Hyphenate chat SDK (com.hyphenate): no server, no native code.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat client. Everything is kept in memory; login always succeeds and callbacks run on the
 * main thread. Usable before init.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser = "";
    private EMOptions options = new EMOptions();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Runs the block now when on the main thread, else posts it to the main looper. */
    static void runOnMain(Runnable block) {
        if (Looper.myLooper() == Looper.getMainLooper()) block.run();
        else new Handler(Looper.getMainLooper()).post(block);
    }

    public void init(Context context, EMOptions options) {
        this.options = options;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void login(String userName, String password, EMCallBack callBack) {
        loginWithToken(userName, password, callBack);
    }

    public void loginWithToken(String userName, String token, EMCallBack callBack) {
        currentUser = userName;
        runOnMain(() -> {
            for (EMConnectionListener listener : connectionListeners) listener.onConnected();
            callBack.onSuccess();
        });
    }

    /** Signs out and drops the signed-in user's conversations and blacklist from memory. */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = "";
        chatManager.clear();
        contactManager.clear();
        runOnMain(callBack::onSuccess);
    }

    /** The signed-in user's chat id, "" when signed out. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }
}
